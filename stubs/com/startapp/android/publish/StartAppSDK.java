// Stand-in for the StartApp ad SDK: there is no ad network here; it only keeps how it was started.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static Context context = null;
	public static String devId = null;
	public static String appId = null;
	public static boolean debug = false;

	public static void init(Context ctx, String developerId, String applicationId, boolean debugMode) {
		context = ctx;
		devId = developerId;
		appId = applicationId;
		debug = debugMode;
	}
}
