package com.valvovia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DealerServer;

/** Runs each test against a fresh stand-in server, on a device with its own id. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String DEVICE = "device-1";
	DealerServer server;

	@Before
	public void startServer() throws Exception {
		server = DealerServer.start();
		Screens.pauseTasks();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Registers this device with the service the way RegisterActivity does. */
	protected void register(String city, String model, String regNo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "Asha Patel"));
		params.add(new BasicNameValuePair("contact", "9876543210"));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("model_no", model));
		params.add(new BasicNameValuePair("reg_no", regNo));
		params.add(new BasicNameValuePair("model_year", "2015"));
		params.add(new BasicNameValuePair("device", DEVICE));
		new JSONParser().makeHttpRequest(RuntimeEnvironment.getApplication().getString(R.string.register), params);
	}

	/** Starts the app from its launcher. */
	protected Activity start() throws Exception {
		return Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	/** A registered user of Surat with a Swift starts the app and lands on Home. */
	protected Activity home() throws Exception {
		register("SURAT", "Swift", "GJ-05-XY-1234");
		return start();
	}

	/** Scrolls a button into view, as a user must to reach it, and taps it. */
	protected static void press(Activity screen, int button) {
		View view = screen.findViewById(button);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		assertTrue(view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
		view.performClick();
	}

	/** Taps a button and opens the screen it starts. */
	protected static Activity tap(Activity screen, int button) throws Exception {
		press(screen, button);
		return Screens.next(screen);
	}

	protected getData app() {
		return (getData) RuntimeEnvironment.getApplication();
	}
}
