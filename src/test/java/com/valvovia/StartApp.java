package com.valvovia;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DealerServer;

/**
 * Starts the app from its launcher for the device -Ddevice=ID and prints the screen that opens;
 * with -Dregister=NAME,CONTACT an unknown device goes on through the registration form. Uses the
 * stand-in server on 127.0.0.1:8080, started here unless one runs there already. Not a test: the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		DealerServer server = null;
		try {
			server = new DealerServer(8080);
		} catch (BindException e) {
			System.out.println("Using the server already on 127.0.0.1:8080");
		}
		Screens.pauseTasks();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "8080");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				System.getProperty("device", "new-device"));
		Activity screen = Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		String register = System.getProperty("register");
		if (register != null && screen instanceof introductionActivity) {
			print(screen);
			screen.findViewById(R.id.intro).performClick();
			screen = Screens.next(screen);
			print(screen);
			String[] values = register.split(",");
			((EditText) screen.findViewById(R.id.name)).setText(values[0]);
			((EditText) screen.findViewById(R.id.contact)).setText(values[1]);
			((android.widget.Spinner) screen.findViewById(R.id.model_no)).setSelection(1);
			screen.findViewById(R.id.terms).performClick();
			screen.findViewById(R.id.register).performClick();
			screen = Screens.next(screen);
		}
		print(screen);
		if (server != null)
			server.stop();
	}

	private static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : Screens.texts(screen))
			System.out.println("  " + text);
	}
}
