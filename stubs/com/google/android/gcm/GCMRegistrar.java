package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the GCM client library (the push service is not served here): register keeps a
 * registration id on the device at once instead of asking the push service for one.
 */
public final class GCMRegistrar {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** The id given by register, or "" before it. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString("regId", "gcm-" + java.util.UUID.randomUUID()).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	public static void onDestroy(Context context) {
	}
}
