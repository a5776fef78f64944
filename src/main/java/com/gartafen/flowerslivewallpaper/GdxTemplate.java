/*
 * Base for libGDX application listeners that must say whether they need GL20.
 */
package com.gartafen.flowerslivewallpaper;

import com.badlogic.gdx.ApplicationListener;

public abstract class GdxTemplate implements ApplicationListener {

	public abstract boolean needsGL20();

	@Override public void dispose () {
	}
}
