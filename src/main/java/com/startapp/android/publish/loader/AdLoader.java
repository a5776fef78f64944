package com.startapp.android.publish.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.util.AdRequestUtils;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdRequest;

/**
 * Subclasses supply fetchAdResult and isResultValid. loadAsync runs them off the main thread and
 * reports the outcome back on it.
 */
public abstract class AdLoader {

	protected final Context context;
	protected final Ad ad;
	protected final AdPreferences adPreferences;
	protected final AdEventListener adListener;
	protected AdPreferences.Placement placement;

	protected String errorMessage = null;

	public AdLoader(Context context, Ad ad, AdPreferences adPreferences,
			AdEventListener listener, AdPreferences.Placement placement) {
		this.context = context;
		this.ad = ad;
		this.adPreferences = adPreferences;
		this.adListener = listener;
		this.placement = placement;
	}

	/**
	 * Checks whether the given package is installed with at least the given
	 * version code.
	 */
	protected static boolean isPackageVersionAtLeast(Context context,
			String pname, int versionCode) {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(pname,
					PackageManager.GET_META_DATA);
			// Inclusive: an installed 5 against a required 5 passes. A missing package gives
			// false.
			return (packageInfo.versionCode >= versionCode);
		} catch (PackageManager.NameNotFoundException nnfe) {
			return false;
		}
	}

	protected GetAdRequest buildAdRequest() {
		GetAdRequest request = new GetAdRequest();
		request.fillApplicationDetails(this.context, this.adPreferences);
		request.fillAdPreferences(this.context, this.adPreferences,
				this.placement, AdRequestUtils.getRequestInfo(this.context));

		return request;
	}

	/**
	 * Fetches ad result
	 * 
	 * @return the result of the ad related data request
	 */
	protected abstract Object fetchAdResult();

	/**
	 * This method should perform validations over the fetched result to assure
	 * the result is ok.
	 * 
	 * @param result
	 * @return true if result is valid
	 */
	protected abstract boolean isResultValid(Object result);

	/**
	 * Loads the ad asynchronously.
	 */
	public void loadAsync() {
		new Thread(new Runnable() {

			public void run() {
				// Keeps the network fetch from competing with the UI thread.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				final Boolean result = loadSync();
				// Posting to the main looper makes onResultReceived and the listener run on the UI
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						onResultReceived(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Loads the ad synchronously.
	 */
	protected Boolean loadSync() {
		Object fetchResult = fetchAdResult();
		return isResultValid(fetchResult);
	}

	/**
	 * Success only sets READY and does not call the listener here. Failure sets UN_INITIALIZED,
	 * copies errorMessage, which subclasses may set, and notifies a non-null listener.
	 */
	protected void onResultReceived(Boolean result) {
		// Update ad state
		ad.setState(result ? Ad.AdState.READY : Ad.AdState.UN_INITIALIZED);

		// If there was a failure
		if (!result) {
			// ..set the error message
			ad.setErrorMessage(errorMessage);
			// ..and notify listener (if provided)
			if (adListener != null) {
				adListener.onFailedToReceiveAd(ad);
			}
		}

	}
}
