/*
 * Initialises the StartApp and AppBrain ad SDKs once, when the application process starts and
 * before any activity or service is created.
 */
package com.gartafen.flowerslivewallpaper;

import android.app.Application;

import com.appbrain.AppBrain;
import com.startapp.android.publish.StartAppSDK;

public class AppStart extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		
		StartAppSDK.init( this, Constants.STARTAPP_DEV_ID, Constants.STARTAPP_APP_ID, BuildConfig.DEBUG);
		
		AppBrain.initApp(this);
	}
}
