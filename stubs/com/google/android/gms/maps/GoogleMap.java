package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map renderer, which is not served: it draws nothing and keeps what is set on
 * it (camera, type, lines and markers) for a run to read.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public CameraUpdate camera;
	public int mapType = MAP_TYPE_NORMAL;
	private final UiSettings uiSettings = new UiSettings();

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void clear() {
		polylines.clear();
		markers.clear();
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void setMapType(int type) {
		mapType = type;
	}
}
