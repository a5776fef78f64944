/*
 * Starts the wallpaper service under Robolectric with saved preferences. It checks that the
 * service exposes itself and the display, that libGDX runs as a live wallpaper, and that
 * LWPEngine's static settings take the saved values.
 */
package com.gartafen.flowerslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class LWPServiceTest {

	@Test
	public void wallpaperStartsWithSavedSettings() {
		// commit writes at once, so the values are stored before the service reads them; list
		// values are kept as strings, and "7" must arrive as the int 7.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("fly_count", "7")
				.putBoolean("water_enable", false)
				.putString("background_img", "2")
				.commit();

		WallpaperService.Engine engine = WallpaperStart.startWallpaper();

		assertNotNull(LWPService.instance);
		assertNotNull(LWPService.display);
		assertTrue(Gdx.app instanceof AndroidLiveWallpaper);
		assertEquals(7, LWPEngine.fly_count);
		assertFalse(LWPEngine.water_enable);
		assertEquals(2, LWPEngine.background_img);
		// fly_obj_img was never saved, so 1 is the default the start-up falls back to.
		assertEquals(1, LWPEngine.fly_obj_img);
		// mWindowFlags is the engine's private window flag field; a clear FLAG_NOT_TOUCHABLE bit
		// means the wallpaper window receives touch events.
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}
}
