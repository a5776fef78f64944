package com.gartafen.flowerslivewallpaper;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of a wallpaper engine: Android attaches each engine it creates and tells it
 * whether it runs as a preview; under Robolectric nothing attaches it, so it answers "not a preview".
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {

	@Implementation
	protected boolean isPreview() {
		return false;
	}
}
