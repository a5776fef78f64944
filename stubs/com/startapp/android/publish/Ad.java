// Stand-in for the StartApp ad SDK's ad: its load state and error message.
package com.startapp.android.publish;

public class Ad {

	public enum AdState {
		READY, UN_INITIALIZED
	}

	private AdState state = AdState.UN_INITIALIZED;
	private String errorMessage = null;

	public void setState(AdState state) {
		this.state = state;
	}

	public AdState getState() {
		return state;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
