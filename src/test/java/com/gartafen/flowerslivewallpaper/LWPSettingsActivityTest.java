package com.gartafen.flowerslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appnext.appnextsdk.Appnext;
import com.startapp.android.publish.StartAppAd;

@RunWith(RobolectricTestRunner.class)
public class LWPSettingsActivityTest {

	/**
	 * Clears any interstitial context left by an earlier test, so later checks see only what this
	 * activity's start did; setup() takes the activity through creation to a resumed, visible
	 * state.
	 */
	private LWPSettingsActivity open() {
		AppBrain.getAds().interstitialContext = null;
		return Robolectric.buildActivity(LWPSettingsActivity.class).setup().get();
	}

	@After
	public void noAds() {
		Appnext.adsAvailable = false;
	}

	@Test
	public void screenHoldsEverySettingWithItsDefault() {
		LWPSettingsActivity activity = open();

		for (String key : new String[] { "acc_enable", "fly_enable", "water_enable", "random_drops_enable" })
			assertTrue(key, ((CheckBoxPreference) activity.findPreference(key)).isChecked());
		assertEquals("2", ((ListPreference) activity.findPreference("ripple_size")).getValue());
		assertEquals("5", ((ListPreference) activity.findPreference("fly_count")).getValue());
		assertEquals("1", ((ListPreference) activity.findPreference("background_img")).getValue());
		assertEquals("1", ((ListPreference) activity.findPreference("fly_obj_img")).getValue());
		// Every offered fly count must fit within the engine's MAX_COUNT.
		for (CharSequence count : ((ListPreference) activity.findPreference("fly_count")).getEntryValues())
			assertTrue(Integer.parseInt(count.toString()) <= LWPEngine.MAX_COUNT);
		assertNotNull(activity.findPreference("btnSponsored"));
	}

	@Test
	public void changedSettingReachesTheEngine() {
		LWPSettingsActivity activity = open();
		// Reset first, so the last assertion proves the edit set the flag again.
		LWPEngine.texture_update = false;

		// The assertions right after this rely on the activity's change listener having run by the
		// time commit returns.
		activity.getPreferenceScreen().getSharedPreferences().edit()
				.putBoolean("random_drops_enable", false)
				.putString("ripple_size", "3")
				.putString("fly_count", "10")
				.putString("background_img", "3")
				.putString("fly_obj_img", "4")
				.commit();

		assertFalse(LWPEngine.random_drops_enable);
		// The stored "3" arrives as 6, so the engine keeps a converted size rather than the raw
		// choice.
		assertEquals(6, LWPEngine.ripple_size);
		assertEquals(10, LWPEngine.fly_count);
		assertEquals(3, LWPEngine.background_img);
		assertEquals(4, LWPEngine.fly_obj_img);
		// Changing an image choice must also flag the textures for reloading.
		assertTrue(LWPEngine.texture_update);
	}

	@Test
	public void sponsoredShowsAdAndLoadsNext() {
		LWPSettingsActivity activity = open();
		Preference sponsored = activity.findPreference("btnSponsored");

		// Calls the click listener directly; true means the click was handled.
		assertTrue(sponsored.getOnPreferenceClickListener().onPreferenceClick(sponsored));

		StartAppAd ad = ReflectionHelpers.getField(activity, "startAppAd");
		assertTrue(ad.shown);
		assertTrue(ad.loaded);
	}

	@Test
	public void withoutAppnextAdsAppBrainInterstitialShows() {
		LWPSettingsActivity activity = open();

		// With no Appnext ads, showBubble calls the no-ads callback instead of showing the bubble,
		// and that callback is what shows AppBrain's interstitial on this activity.
		assertSame(activity, AppBrain.getAds().interstitialContext);
		assertFalse(activity.appnext.isBubbleVisible());
	}

	@Test
	public void backHidesBubbleThenCloses() {
		// Set before open() so the bubble shows at start-up and the interstitial context stays as
		// open() cleared it.
		Appnext.adsAvailable = true;
		LWPSettingsActivity activity = open();

		assertTrue(activity.appnext.isBubbleVisible());
		assertNull(AppBrain.getAds().interstitialContext);

		// The first back press only hides the bubble; the second, with no bubble showing, finishes
		// the activity.
		activity.onBackPressed();
		assertFalse(activity.appnext.isBubbleVisible());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerRowRequestsAd() {
		LWPSettingsActivity activity = open();
		PreferenceScreen screen = activity.getPreferenceScreen();
		// The banner is the screen's last preference; getView builds its row, whose last child
		// must be an AppBrainBanner that has asked for an ad.
		Preference banner = screen.getPreference(screen.getPreferenceCount() - 1);

		ViewGroup row = (ViewGroup) banner.getView(null, activity.getListView());

		AppBrainBanner ad = (AppBrainBanner) row.getChildAt(row.getChildCount() - 1);
		assertTrue(ad.adRequested);
	}
}
