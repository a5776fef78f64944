// Stand-in for the StartApp ad SDK's ad listener.
package com.startapp.android.publish;

public interface AdEventListener {
	void onFailedToReceiveAd(Ad ad);
}
