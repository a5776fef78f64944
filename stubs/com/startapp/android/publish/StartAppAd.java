// Stand-in for the StartApp ad SDK's full-screen ad: there is no ad network here, so it shows
// nothing and only keeps what the app asked of it.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public boolean shown = false;
	public boolean loaded = false;

	public StartAppAd(Context context) {
	}

	public void showAd() {
		shown = true;
	}

	public void loadAd() {
		loaded = true;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
