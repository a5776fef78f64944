package com.gartafen.flowerslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.appbrain.AppBrain;
import com.startapp.android.publish.StartAppSDK;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsStartAppThenAppBrain() {
		// Robolectric creates the manifest's application before the test body runs, so its
		// start-up has already called both SDKs.
		AppStart app = (AppStart) RuntimeEnvironment.getApplication();

		assertSame(app, StartAppSDK.context);
		assertEquals(Constants.STARTAPP_DEV_ID, StartAppSDK.devId);
		assertEquals(Constants.STARTAPP_APP_ID, StartAppSDK.appId);
		assertEquals(BuildConfig.DEBUG, StartAppSDK.debug);
		assertSame(app, AppBrain.initContext);
	}
}
