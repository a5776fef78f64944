/*
 * Holds startWallpaper, which other tests reuse: it builds the wallpaper service, creates its
 * engine and hands it a surface. The start test prints, in order, the application class, the
 * stored settings once the settings screen has opened, the engine fields the wallpaper took, the
 * libGDX backend and the display. It asserts nothing, so only an exception makes it fail.
 */
package com.gartafen.flowerslivewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.Display;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;

/** Starts the app as Android would: the application, the settings screen, then the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperStart {

	/**
	 * Static and package-private so LWPServiceTest can start the wallpaper the same way.
	 */
	static WallpaperService.Engine startWallpaper() {
		// Turns off libGDX's native library loading; it has to be set before the service starts
		// libGDX.
		GdxNativesLoader.disableNativesLoading = true;
		LWPService service = Robolectric.setupService(LWPService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// Nothing here creates a real window, so the surface callback Android would send is called
		// by hand.
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		return engine;
	}

	@Test
	public void start() {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

		LWPSettingsActivity settings = Robolectric.buildActivity(LWPSettingsActivity.class).setup().get();
		// TreeMap sorts the keys so the printed settings come out in a stable order.
		System.out.println("settings screen: " + new TreeMap<String, Object>(settings.getPreferenceScreen().getSharedPreferences().getAll()));

		startWallpaper();
		System.out.println("wallpaper listener took: acc_enable=" + LWPEngine.acc_enable + ", fly_enable=" + LWPEngine.fly_enable
				+ ", water_enable=" + LWPEngine.water_enable + ", random_drops_enable=" + LWPEngine.random_drops_enable
				+ ", ripple_size=" + LWPEngine.ripple_size + ", fly_count=" + LWPEngine.fly_count
				+ ", background_img=" + LWPEngine.background_img + ", fly_obj_img=" + LWPEngine.fly_obj_img);
		System.out.println("libGDX app: " + Gdx.app.getClass().getName());
		Display display = LWPService.display;
		System.out.println("display " + display.getDisplayId() + ": " + display.getWidth() + "x" + display.getHeight()
				+ ", rotation " + display.getRotation());
	}
}
