/*
 * Checks the used-car listing, which the home screen's bt12 button opens: how many rows it loads,
 * what a tapped row's details screen shows, how search narrows the list by model and price, and
 * what happens with no network. The search helper picks the model, moves both price bars and
 * clicks search, settling background work between steps so that each assertion reads a finished
 * list.
 */
package com.valvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The used-car listing, its search and a car's details. */
public class ListingTest extends AppTestBase {

	static ListView list(Activity listing) {
		return (ListView) listing.findViewById(R.id.lvListData);
	}

	static void search(Activity listing, String model, int min, int max) {
		FormsTest.choose(listing, R.id.spModels, model);
		// Settling after the model choice lets any work the spinner starts finish before the price
		// bars move and the search runs.
		Screens.settle();
		((SeekBar) listing.findViewById(R.id.seMinPrice)).setProgress(min);
		((SeekBar) listing.findViewById(R.id.seMaxPrice)).setProgress(max);
		// The prices are seek bar progress values, so the search sends whatever the app derives
		// from these positions.
		listing.findViewById(R.id.btnSearch).performClick();
		Screens.settle();
	}

	@Test
	public void listingLoadsAndATapShowsTheCar() throws Exception {
		Activity listing = tap(home(), R.id.bt12);
		// With no search yet, the listing holds every car the service returns, which is six rows
		// here.
		assertEquals(6, list(listing).getCount());
		// Position 2 is the third row. A null view and id 0 are enough for performItemClick to
		// reach the list's item listener.
		list(listing).performItemClick(null, 2, 0);
		Activity details = Screens.next(listing);
		assertTrue(details instanceof showDetails);
		assertEquals("Maruti Swift ZXi", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("CERTIFIED: YES", ((TextView) details.findViewById(R.id.txtCertified)).getText().toString());
		assertEquals("REG NO.: GJ-19-EF-5678", ((TextView) details.findViewById(R.id.txtRegNo)).getText().toString());
		assertEquals("Call 9825000301 For more details.", ((TextView) details.findViewById(R.id.callnow)).getText().toString());
		// Back on the listing starts HomeActivity, rather than only finishing. The details intent
		// was already taken by the earlier next call, so the next started activity is this one.
		assertTrue(listing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(Screens.next(listing) instanceof HomeActivity);
	}

	@Test
	public void searchFiltersByModelAndPrice() throws Exception {
		Activity listing = tap(home(), R.id.bt12);
		search(listing, "Swift", 4, 20);
		// The minimum label echoes the bar's progress, so 4 shows as "4".
		assertEquals("4", ((TextView) listing.findViewById(R.id.txtMinPrice)).getText().toString());
		assertEquals(1, list(listing).getCount());
		assertEquals("Maruti Swift ZXi", ((DataModel) list(listing).getItemAtPosition(0)).getTitle());
		// Choosing "All" drops the model filter, leaving only the 2 to 5 price range, which three
		// cars pass.
		search(listing, "All", 2, 5);
		assertEquals(3, list(listing).getCount());
		search(listing, "Baleno", 0, 20);
		// A search with no match shows a toast.
		assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineListingSaysSo() throws Exception {
		Activity home = home();
		// Clearing the active network has to happen before the listing opens, because the app
		// checks connectivity as the listing starts.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity listing = tap(home, R.id.bt12);
		assertEquals("Please Connect To internet", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(listing).getCount());
	}
}
