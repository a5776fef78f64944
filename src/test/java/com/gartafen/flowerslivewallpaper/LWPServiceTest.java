package com.gartafen.flowerslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class LWPServiceTest {

	@Test
	public void wallpaperStartsWithSavedSettings() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("fly_count", "7")
				.putBoolean("water_enable", false)
				.putString("background_img", "2")
				.commit();

		LWPService service = WallpaperStart.startWallpaper();

		assertEquals(service, LWPService.instance);
		assertNotNull(LWPService.display);
		assertTrue(Gdx.app instanceof AndroidLiveWallpaper);
		assertEquals(7, LWPEngine.fly_count);
		assertFalse(LWPEngine.water_enable);
		assertEquals(2, LWPEngine.background_img);
		assertEquals(1, LWPEngine.fly_obj_img);
	}

	@Test
	public void randIntStaysWithinItsInclusiveRange() {
		boolean low = false, high = false;
		for (int i = 0; i < 1000; i++) {
			int n = LWPEngine.randInt(3, 5);
			assertTrue(n >= 3 && n <= 5);
			low |= n == 3;
			high |= n == 5;
		}
		assertTrue(low && high);
	}
}
