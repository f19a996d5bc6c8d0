/*
 * Drives the route screen through Robolectric. locate decides which location provider is on, and
 * with which last fix, before the screen opens; map reads the shown map's state, and the tests
 * check the drawn polyline, markers, step list, totals text and map type. getDirection is also
 * called directly on a fetched document, and the step adapter is fed hand-made rows to check the
 * icon chosen for each turn.
 */
package com.example.maproute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maproute.util.CommonUtilities;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valvovia.AppTestBase;
import com.valvovia.R;
import com.valvovia.Screens;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Locate us: the position, the route to a branch, its steps and the map type. */
public class RouteTest extends AppTestBase {

	/**
	 * Turns both providers off first so state from an earlier call can't leak in; a null provider
	 * leaves none on, which makes GPSTracker report that it cannot locate.
	 */
	static void locate(String provider, double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		if (provider != null) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			shadowOf(manager).setLastKnownLocation(provider, location);
		}
	}

	/**
	 * Reaches the map inside the fragment with id chandkhedamap; the screen must be a
	 * FragmentActivity for the cast to hold.
	 */
	static GoogleMap map(Activity screen) {
		return ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.chandkhedamap)).getMap();
	}

	@Test
	public void aBranchButtonDrawsTheRouteAndListsItsSteps() throws Exception {
		// The fix is set before the screen opens because GPSTracker reads the last known location
		// only in its constructor.
		locate(LocationManager.GPS_PROVIDER, 21.17, 72.83);
		Activity screen = tap(home(), R.id.bt19);
		assertTrue(screen instanceof MainActivity);
		GoogleMap map = map(screen);
		// A camera centred on the fix shows the screen used it.
		assertEquals(21.17, map.camera.target.latitude, 0);
		screen.findViewById(R.id.kankriabutton).performClick();
		Screens.settle();
		// Five points: the start of each of the four steps plus the last step's end, as
		// getDirection builds them.
		assertEquals(5, map.polylines.get(0).points.size());
		assertEquals(23.0060, map.polylines.get(0).points.get(4).latitude, 1e-9);
		// Two markers; the second sits at the device's own position, longitude 72.83.
		assertEquals(2, map.markers.size());
		assertEquals(72.83, map.markers.get(1).position.longitude, 0);
		// One list row per step.
		assertEquals(4, ((android.widget.ListView) screen.findViewById(R.id.datalistView)).getCount());
		// The totals line is matched exactly, spelling included, apart from the numbers.
		assertTrue(((TextView) screen.findViewById(R.id.totaldist)).getText().toString()
				.matches("Total dur :\\d+ mins Toltal dis \\d+\\.\\d km"));
		shadowOf(screen).clickMenuItem(R.id.satellite_map);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType);
	}

	@Test
	public void withNoProviderOnTheSettingsAreOffered() throws Exception {
		// With no provider on, opening the screen shows the settings dialog.
		locate(null, 0, 0);
		Activity screen = tap(home(), R.id.bt19);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// Confirming the dialog must start the location settings screen.
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// Once a provider is on, a new tracker reads its fix; an older tracker would not, since it
		// reads only at construction.
		locate(LocationManager.NETWORK_PROVIDER, 22.3, 73.2);
		assertEquals(73.2, new GPSTracker(screen).getLongitude(), 0);
	}

	@Test
	public void getDirectionReadsPointsStepsAndTotals() {
		// Route from (21.0, 72.8) to (23.0, 72.6) by car; the document is read into points and
		// into CommonUtilities.
		ArrayList<LatLng> points = new GMapV2GetRouteDirection().getDirection(
				GMapV2GetRouteDirection.getDocument(new LatLng(21.0, 72.8), new LatLng(23.0, 72.6), "driving"));
		// Four steps give five points: four step starts plus the final end location.
		assertEquals(5, points.size());
		assertEquals(22.0, points.get(1).latitude, 1e-9);
		assertEquals(72.7, points.get(3).longitude, 1e-9);
		assertEquals(4, CommonUtilities.list_audio.size());
		// cityname is the instruction with tags stripped, while direction keeps the raw markup, as
		// row 1 shows with Turn <b>left</b>.
		assertEquals("Head north", CommonUtilities.list_audio.get(0).get("cityname"));
		assertEquals("Turn <b>left</b>", CommonUtilities.list_audio.get(1).get("direction"));
		assertEquals("At the roundabout, turn right", CommonUtilities.list_audio.get(2).get("cityname"));
		// Each step's distance and duration are the text children of its own elements, kept as
		// written.
		assertEquals("111.2 km", CommonUtilities.list_audio.get(0).get("kilometer"));
		assertEquals("167 mins", CommonUtilities.list_audio.get(0).get("duration"));
		// Totals come from the first leg, not from adding up the steps.
		assertEquals("242.9 km", CommonUtilities.total_distance);
		assertEquals("364 mins", CommonUtilities.total_duration);
	}

	@Test
	public void eachStepGetsTheIconOfItsTurn() {
		// Built directly, without tapping through Home, since only its adapter is exercised.
		MainActivity screen = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] directions = { "At the roundabout, take the exit on the left", "Make a <b>U-turn</b> and turn left",
				"Turn <b>Left</b>", "Turn <b>right</b>", "Head north" };
		int[] icons = { R.drawable.roundabout, R.drawable.u_turn, R.drawable.left, R.drawable.right, R.drawable.ic_launcher };
		// A fresh list replaces the shared static one so rows left by other tests don't shift the
		// positions.
		CommonUtilities.list_audio = new ArrayList<HashMap<String, String>>();
		for (String direction : directions) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("direction", direction);
			CommonUtilities.list_audio.add(row);
		}
		// MyAdapter is an inner class, so it is created through the screen instance.
		MainActivity.MyAdapter adapter = screen.new MyAdapter(screen);
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) adapter.getView(i, null, null).findViewById(R.id.list_image);
			// The direction text is the failure message, naming the row whose icon differs; Head
			// north, with no turn word, gets the launcher icon, and Left in capitals still gets
			// the left icon.
			assertEquals(directions[i], icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
		}
	}
}
