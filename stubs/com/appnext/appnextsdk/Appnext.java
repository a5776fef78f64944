// Stand-in for the Appnext ad SDK: there is no ad network here, so it has no ads
// unless a test's own call sets adsAvailable.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

	public static boolean adsAvailable = false;

	public String appID = null;
	private NoAdsInterface noAdsInterface = null;
	private boolean bubbleVisible = false;

	public Appnext(Context context) {
	}

	public void setAppID(String id) {
		appID = id;
	}

	public void setNoAdsInterface(NoAdsInterface noAds) {
		noAdsInterface = noAds;
	}

	public void showBubble() {
		if (adsAvailable)
			bubbleVisible = true;
		else if (noAdsInterface != null)
			noAdsInterface.noAds();
	}

	public boolean isBubbleVisible() {
		return bubbleVisible;
	}

	public void hideBubble() {
		bubbleVisible = false;
	}
}
