// Stand-in for the AppBrain ad SDK: there is no ad network here, so it shows no ads
// and only keeps what the app asked of it.
package com.appbrain;

import android.content.Context;

public class AppBrain {

	public static Context initContext = null;
	private static final Ads ads = new Ads();

	public static void initApp(Context context) {
		initContext = context;
	}

	public static Ads getAds() {
		return ads;
	}

	public static class Ads {

		public Context interstitialContext = null;

		public void showInterstitial(Context context) {
			interstitialContext = context;
		}
	}
}
