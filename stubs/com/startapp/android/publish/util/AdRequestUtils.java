// Stand-in for the StartApp ad SDK's request helper: the device's locale goes with a request.
package com.startapp.android.publish.util;

import android.content.Context;

public class AdRequestUtils {

	public static String getRequestInfo(Context context) {
		return context.getResources().getConfiguration().getLocales().get(0).toString();
	}
}
