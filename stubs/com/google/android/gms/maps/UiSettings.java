package com.google.android.gms.maps;

/** Stand-in for the map's controls, which the stand-in map does not draw. */
public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
