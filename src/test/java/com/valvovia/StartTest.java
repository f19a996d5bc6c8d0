/*
 * Walks the app from its start: an unknown device is sent to the introduction and registration,
 * while a registered one goes home with its profile and the dealer's contacts loaded. The
 * registration form's checks, pushed messages, the home screen's buttons and the plain information
 * screens are covered too. Each test starts from the base class's start, home, tap and press
 * helpers and uses Screens to settle background work.
 */
package com.valvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, introduction, registration, pushed messages, home and the plain screens. */
public class StartTest extends AppTestBase {

	@Test
	public void unknownDeviceIsIntroducedAndRegisteredOneGoesHome() throws Exception {
		// A device the service does not know opens the introduction.
		Activity intro = start();
		assertTrue(intro instanceof introductionActivity);
		// The register helper registers this device directly, so the second start finds the device
		// known and goes home.
		register("BARDOLI", "Alto", "GJ-19-AA-1");
		Activity home = start();
		assertTrue(home instanceof HomeActivity);
		assertEquals("BARDOLI", app().getCity());
		// Regid "1" is the id given to the first device registered in this test.
		assertEquals("1", app().getRegid());
		assertEquals("9825000201", app().getContact_sales());
	}

	@Test
	public void anUnreachableServiceLeadsToTheIntroduction() throws Exception {
		// With the service stopped, start cannot fetch a profile and falls back to the
		// introduction, the same as an unknown device.
		server.stop();
		assertTrue(start() instanceof introductionActivity);
	}

	@Test
	public void introductionOpensRegistrationAndBackLeavesTheApp() throws Exception {
		Activity intro = start();
		assertTrue(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back on the introduction moves the task to the background rather than going to an
		// earlier screen.
		assertTrue(shadowOf(intro).isTaskMovedToBack());
		assertTrue(tap(intro, R.id.intro) instanceof RegisterActivity);
	}

	@Test
	public void registrationStoresTheProfileAndGoesHome() throws Exception {
		// The spinner positions index the form's own lists: city 2 becomes "UDHNA" and model 3
		// becomes "Swift".
		Activity form = tap(start(), R.id.intro);
		((EditText) form.findViewById(R.id.name)).setText("Ravi Shah");
		((EditText) form.findViewById(R.id.contact)).setText("9800011111");
		((Spinner) form.findViewById(R.id.city)).setSelection(2);
		((Spinner) form.findViewById(R.id.model_no)).setSelection(3);
		((EditText) form.findViewById(R.id.reg_no)).setText("GJ-05-ZZ-9");
		form.findViewById(R.id.terms).performClick();
		Activity home = tap(form, R.id.register);
		assertTrue(home instanceof HomeActivity);
		// The toast text keeps a trailing newline, so the comparison must include it.
		assertEquals("Registration successful\n", ShadowToast.getTextOfLatestToast());
		assertEquals("UDHNA", app().getCity());
		assertEquals("Swift", app().getModel());
		assertEquals("9825000701", app().getContact_mds());
		// Starting again shows that the profile was stored, because the name is loaded afresh.
		assertTrue(start() instanceof HomeActivity);
		assertEquals("Ravi Shah", app().getName());
	}

	@Test
	public void registrationWithoutACarSendsNotFound() throws Exception {
		Activity form = tap(start(), R.id.intro);
		((EditText) form.findViewById(R.id.name)).setText("Ravi Shah");
		((EditText) form.findViewById(R.id.contact)).setText("9800011111");
		((RadioButton) form.findViewById(R.id.no)).setChecked(true);
		// Answering "no" hides the car section l1, so no model is sent and the stored model is
		// "N/F".
		assertEquals(android.view.View.GONE, form.findViewById(R.id.l1).getVisibility());
		form.findViewById(R.id.terms).performClick();
		assertTrue(tap(form, R.id.register) instanceof HomeActivity);
		assertEquals("N/F", app().getModel());
	}

	@Test
	public void registrationAsksForTheMissingFieldsAndTheTerms() throws Exception {
		Activity form = tap(start(), R.id.intro);
		((EditText) form.findViewById(R.id.name)).setText("Ravi Shah");
		// The terms are still unaccepted here, so the message asks for both the fields and the
		// terms.
		form.findViewById(R.id.register).performClick();
		Screens.settle();
		assertEquals("Please enter all required fields. And Accept Terms and Conditions.", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.terms).performClick();
		form.findViewById(R.id.register).performClick();
		Screens.settle();
		// With the terms accepted, only the empty contact keeps the form from being sent, and no
		// screen opens.
		assertEquals("Please enter all required fields.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
		assertTrue(form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back on the form returns to the introduction.
		assertTrue(Screens.next(form) instanceof introductionActivity);
	}

	@Test
	public void aPushedMessageIsShownOnTheRegistrationScreen() throws Exception {
		Activity form = tap(start(), R.id.intro);
		// displayMessage is called directly on the open form, as a pushed message would arrive,
		// and the screen shows it as a "New Message: " toast.
		CommonUtilities.displayMessage(form, "Service camp on Sunday");
		Screens.settle();
		assertEquals("New Message: Service camp on Sunday", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeOpensEachScreen() throws Exception {
		Activity home = home();
		// Each row pairs a home button with the activity that button must start.
		Object[][] screens = { { R.id.bt1, Inquiry_new_Activity.class }, { R.id.bt2, Inquiry_preown_Activity.class },
				{ R.id.bt3, ServiceActivity.class }, { R.id.bt4, InsuranceActivity.class }, { R.id.bt5, WarrantyActivity.class },
				{ R.id.bt6, EmergencyActivity.class }, { R.id.bt7, accidentrepair_Activity.class }, { R.id.bt8, LearnActivity.class },
				{ R.id.bt9, feedbackActivity.class }, { R.id.bt10, editprofileActivity.class }, { R.id.bt11, AndroidTimeActivity.class },
				{ R.id.bt12, MainActivity.class }, { R.id.bt15, aboutusActivity.class }, { R.id.bt16, clicktocall.class },
				{ R.id.bt18, marutiquoteActivity.class }, { R.id.bt19, com.example.maproute.MainActivity.class } };
		for (Object[] screen : screens) {
			// press only clicks the button. getNextStartedActivity removes the intent it returns,
			// so each loop pass reads the intent of its own button.
			press(home, (Integer) screen[0]);
			assertEquals(((Class<?>) screen[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutUsShowsTheDealer() throws Exception {
		Activity about = tap(home(), R.id.bt15);
		assertTrue(Screens.texts(about).get(0).contains("Acme Auto, is a MarutiSuzuki Dealer Serving in Surat"));
	}

	@Test
	public void clickToCallListsTheBranchesNumbers() throws Exception {
		// The first text is the whole branch table. Screens.texts replaces tags with spaces and
		// collapses runs of space, so cells read joined by single spaces.
		String table = Screens.texts(tap(home(), R.id.bt16)).get(0);
		assertTrue(table.contains("Sales: 9825000201 Service 9825000101 Breakdown: 9825000501"));
		assertTrue(table.contains("Sample Auto, Bardoli Service: 9825000102 Breakdown: 9825000502"));
	}

	@Test
	public void priceQuoteShowsTheCitysRatesPage() throws Exception {
		Activity quote = tap(home(), R.id.bt18);
		WebView page = (WebView) quote.findViewById(R.id.webView1);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("view-maruti-rates.php?city=SURAT"));
		// The page is never really loaded, so onPageFinished is called by hand. It should close
		// the loading dialog checked on the next line.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		Object js = shadowOf(page).getJavascriptInterface("Android");
		// The interface object's type is not known here, so showToast is reached by reflection.
		js.getClass().getMethod("showToast", String.class).invoke(js, "Rates updated");
		assertEquals("Rates updated", ShadowToast.getTextOfLatestToast());
		shadowOf(page).pushEntryToHistory("http://rates.example/a");
		shadowOf(page).pushEntryToHistory("http://rates.example/b");
		// With two history entries, back steps the page back from b to a and does not leave the
		// screen.
		assertTrue(quote.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("http://rates.example/a", page.getUrl());
	}

	@Test
	public void theReminderAlarmPostsANotificationThatStartsTheApp() {
		Context context = RuntimeEnvironment.getApplication();
		// The "da" extra becomes the notification's title.
		new AlarmReceiver().onReceive(context, new Intent().putExtra("da", "Service due"));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Service due", shadowOf(notification).getContentTitle());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void aNotificationsDetailShowsItsMessage() {
		Activity detail = Robolectric.buildActivity(DetailedNotificationActivity.class,
				new Intent().putExtra("message", "<b>Free</b> check-up")).setup().get();
		// The message is HTML. The bold tag does not appear in the shown text, only its words.
		assertEquals("Free check-up", Screens.texts(detail).get(0));
	}
}
