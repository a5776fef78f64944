// Stand-in for the StartApp ad SDK's ad request: it only keeps what it was filled with.
package com.startapp.android.publish.model;

import android.content.Context;

public class GetAdRequest {

	public String packageName = null;
	public AdPreferences adPreferences = null;
	public AdPreferences.Placement placement = null;
	public String requestInfo = null;

	public void fillApplicationDetails(Context context, AdPreferences adPreferences) {
		this.packageName = context.getPackageName();
	}

	public void fillAdPreferences(Context context, AdPreferences adPreferences, AdPreferences.Placement placement, String requestInfo) {
		this.adPreferences = adPreferences;
		this.placement = placement;
		this.requestInfo = requestInfo;
	}
}
