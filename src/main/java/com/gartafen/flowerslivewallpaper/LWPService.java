/*
 * Runs the wallpaper as a libGDX live wallpaper service. On creation it stores the default display
 * and the service itself in static fields, sets up the libGDX backend, and hands drawing to
 * LWPListener, which is an LWPEngine subclass. The callbacks for wallpaper scroll offsets and
 * preview state are left empty, so the engine does not react to home-screen scrolling.
 */
package com.gartafen.flowerslivewallpaper;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public class LWPService extends AndroidLiveWallpaperService{

	public static Display display = null;
	public static LWPService instance = null;
	public static final String SHARED_PREFS_NAME = "settings_lwp";

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();

		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		instance = this;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		config.useGL20 = false;
		// Without this flag the libGDX backend does not pass touch events on to a live wallpaper.
		config.getTouchEventsForLiveWallpaper = true;

		ApplicationListener listener = new LWPListener(getApplicationContext());
		initialize(listener, config);
	}

	public static class LWPListener extends LWPEngine implements AndroidWallpaperListener
	{
		public LWPListener(Context context){
			super(context);
		}
		@Override
		public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {}

		@Override
		public void previewStateChange(boolean isPreview) {}

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
