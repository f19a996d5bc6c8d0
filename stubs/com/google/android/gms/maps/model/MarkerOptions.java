/*
 * The position and draggable settings are kept in public fields. The library's class exposes them
 * through getters instead.
 */
package com.google.android.gms.maps.model;

/** Stand-in for a map marker's settings. */
public class MarkerOptions {
	public LatLng position;
	public boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
