/*
 * Ad-network identifiers passed to the StartApp and Appnext SDKs when they are set up.
 */
package com.gartafen.flowerslivewallpaper;

public class Constants {

	public final static String STARTAPP_DEV_ID = "YOUR_STARTAPP_DEV_ID";
	public final static String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";
	public final static String APPNEXT_ID      = "YOUR_APPNEXT_ID";

}
