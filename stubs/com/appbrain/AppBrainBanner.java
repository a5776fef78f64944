// Stand-in for the AppBrain ad SDK's banner: an empty view that only keeps whether an ad was requested.
package com.appbrain;

import android.content.Context;
import android.view.View;

public class AppBrainBanner extends View {

	public boolean adRequested = false;

	public AppBrainBanner(Context context) {
		super(context);
	}

	public void requestAd() {
		adRequested = true;
	}
}
