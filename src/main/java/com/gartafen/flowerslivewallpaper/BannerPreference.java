/*
 * A settings-screen preference row that shows an AppBrain banner ad below the usual preference
 * content.
 */
package com.gartafen.flowerslivewallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appbrain.AppBrainBanner;

public class BannerPreference extends Preference {
	public BannerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BannerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerPreference(Context context) {
		super(context);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		View root = super.onCreateView(parent);
		
		// The banner is added to the root of the inherited preference layout, which must be a
		// LinearLayout for this cast to work, and is then asked to load an ad.
		AppBrainBanner banner = new AppBrainBanner(getContext());	
		((LinearLayout)root).addView(banner);
		banner.requestAd();
		return root;
	}
}
