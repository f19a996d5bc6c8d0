/*
 * The width, color and points are kept in public fields. The library's class reads them back
 * through getters.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a line's settings on the map. */
public class PolylineOptions {
	public final List<LatLng> points = new ArrayList<LatLng>();
	public float width;
	public int color;

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}
}
