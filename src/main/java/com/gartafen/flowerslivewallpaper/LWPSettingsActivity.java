/*
 * Shows the wallpaper's settings screen along with its ads, and copies the settings into static
 * fields of LWPEngine. The change listener is registered only between onResume and onPause, so
 * edits take effect only while this screen is in front. Each change reloads all eight settings,
 * not just the key that changed. When the screen opens, Appnext shows a bubble ad and falls back
 * to an AppBrain interstitial if it has no ad. The sponsored button shows a StartApp ad.
 */
package com.gartafen.flowerslivewallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.appbrain.AppBrain;
import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.startapp.android.publish.StartAppAd;

public class LWPSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

	Appnext appnext;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		addPreferencesFromResource(R.xml.settings_lwp);

		//---appnext object---
		appnext = new Appnext(this);
		appnext.setAppID(Constants.APPNEXT_ID);
		appnext.setNoAdsInterface(new NoAdsInterface() {
			@Override
			public void noAds() {
				AppBrain.getAds().showInterstitial(LWPSettingsActivity.this);
			}
		});
		appnext.showBubble();
		
		Preference btnSponsored = findPreference("btnSponsored");
		btnSponsored.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				startAppAd.showAd();
				// Loads another ad right after showing one, so the next tap has one to show.
				startAppAd.loadAd();
				return true;
			}
		});
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){

		LWPEngine.acc_enable = sharedPreferences.getBoolean("acc_enable", true);
		LWPEngine.fly_enable = sharedPreferences.getBoolean("fly_enable", true);
		LWPEngine.water_enable = sharedPreferences.getBoolean("water_enable", true);
		LWPEngine.random_drops_enable = sharedPreferences.getBoolean("random_drops_enable", true);		
		// List preferences store their values as strings, which are parsed here. The value is then
		// doubled, so the default "2" gives a ripple size of 4.
		LWPEngine.ripple_size = Integer.parseInt(sharedPreferences.getString("ripple_size", "2")) * 2;
		LWPEngine.fly_count = Integer.parseInt(sharedPreferences.getString("fly_count", "5"));
		LWPEngine.setBackground(Integer.parseInt(sharedPreferences.getString("background_img", "1")));
		LWPEngine.setFlyingObject(Integer.parseInt(sharedPreferences.getString("fly_obj_img", "1")));
	}

	@Override
	public void onBackPressed() {
		// Back first closes a visible Appnext bubble, and only a second press leaves the screen.
		if(appnext.isBubbleVisible())
			appnext.hideBubble();
		else super.onBackPressed();
	}

	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		startAppAd.onResume();		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		
		startAppAd.onPause();
	}
}
