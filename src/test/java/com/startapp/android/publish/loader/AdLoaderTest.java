/*
 * Runs AdLoader's asynchronous load through a subclass whose fetch either builds a request or
 * returns null, then checks the resulting Ad state. A valid result leaves the ad READY with no
 * failure callback. An invalid one resets the ad to UN_INITIALIZED, copies the loader's error
 * message onto it and reports it to the listener.
 */
package com.startapp.android.publish.loader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdRequest;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

	Ad failed = null;

	AdEventListener listener = new AdEventListener() {
		@Override
		public void onFailedToReceiveAd(Ad ad) {
			failed = ad;
		}
	};

	static class RequestLoader extends AdLoader {
		final boolean valid;

		RequestLoader(Ad ad, AdEventListener listener, boolean valid) {
			super(RuntimeEnvironment.getApplication(), ad, new AdPreferences(), listener, null);
			this.valid = valid;
			// errorMessage is the loader's own field; the failing case expects this exact text on
			// the ad.
			errorMessage = "no fill";
		}

		@Override
		protected Object fetchAdResult() {
			// buildAdRequest yields a GetAdRequest, which isResultValid accepts; null fails that
			// instanceof check.
			return valid ? buildAdRequest() : null;
		}

		@Override
		protected boolean isResultValid(Object result) {
			return result instanceof GetAdRequest;
		}
	}

	private void loadAndWait(AdLoader loader) throws InterruptedException {
		loader.loadAsync();
		// Waits up to about five seconds (500 × 10 ms) for the background load to post work to the
		// main looper, then runs that work so the result handling finishes before the asserts.
		for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void validResultMakesAdReady() throws Exception {
		Ad ad = new Ad();
		loadAndWait(new RequestLoader(ad, listener, true));

		assertEquals(Ad.AdState.READY, ad.getState());
		assertNull(failed);
	}

	@Test
	public void invalidResultReportsError() throws Exception {
		Ad ad = new Ad();
		// Starts READY so the test can see the failure path reset the state.
		ad.setState(Ad.AdState.READY);
		loadAndWait(new RequestLoader(ad, listener, false));

		assertEquals(Ad.AdState.UN_INITIALIZED, ad.getState());
		assertEquals("no fill", ad.getErrorMessage());
		assertSame(ad, failed);
	}
}
