/*
 * Reads a position once, in the constructor, and keeps it for the getters; nothing updates it
 * afterwards. canGetLocation tells whether either provider was on, and when it is false
 * showSettingsAlert lets the user open the location settings.
 */
package com.example.maproute;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position from the GPS or the network provider.
 */
public class GPSTracker {
	private final Context mContext;
	/**
	 * Becomes true as soon as either provider is enabled, even when neither has a last known
	 * location; in that case latitude and longitude stay at 0.0.
	 */
	private boolean canGetLocation = false;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried first, so its fix wins when both providers have one; the network fix is
		// used only when GPS is off or has none.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					// Stops at the first fix so a later provider cannot overwrite it.
					return;
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Offers the location settings when no provider is on. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext).setTitle("GPS settings")
				.setMessage("GPS is not enabled. Do you want to go to settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
