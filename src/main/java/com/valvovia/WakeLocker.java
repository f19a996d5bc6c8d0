/*
 * Keeps at most one wake lock, in a static field shared by the whole process.
 */
package com.valvovia;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device while a pushed message is shown.
 */
public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// Releasing first means a second acquire replaces the held lock instead of leaving it
		// held.
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "valvovia:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null)
			wakeLock.release();
		// release may be called when nothing is held.
		wakeLock = null;
	}
}
