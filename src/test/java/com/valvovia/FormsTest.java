/*
 * Runs each dealer form end to end from the home screen. A test taps the form's button, fills
 * fields with type and choose, then submit taps save, asserts the app came back Home and returns
 * the last form the server recorded. sms hands back the last text message sent. The tests then
 * compare the recorded fields and the text's destination and content, and cover missing fields, a
 * refused device, long summaries, the edited profile, the reminder and a missing network.
 */
package com.valvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** The dealer's forms: each posts to the service, texts its summary to the branch and goes Home. */
public class FormsTest extends AppTestBase {

	/**
	 * Sets the text directly, with no focus or keystrokes.
	 */
	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * Selects by item text; a missing item leaves the selection unchanged, and when an item
	 * appears twice the last match is kept.
	 */
	static void choose(Activity screen, int spinner, String item) {
		Spinner view = (Spinner) screen.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++)
			if (view.getItemAtPosition(i).equals(item))
				view.setSelection(i);
	}

	/** The last text sent; it names no service centre, so the SIM's default one carries it. */
	static TextSmsParams sms() {
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Null when nothing was sent; otherwise the service centre address must be null.
		assertNull(sent == null ? null : sent.getScAddress());
		return sent;
	}

	/** Submits the form and checks that it lands Home; the form the service recorded. */
	Map<String, String> submit(Activity form, int save) throws Exception {
		// tap opens whatever screen the save starts, which must be Home.
		Activity next = tap(form, save);
		// On failure the latest toast becomes the message, so a rejected form shows why.
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), next instanceof HomeActivity);
		// server.forms keeps every post in order; the last entry is the one this save made.
		return server.forms.get(server.forms.size() - 1);
	}

	@Test
	public void newCarInquiry() throws Exception {
		// The form is prefilled from the registration that home() made.
		Activity form = tap(home(), R.id.bt1);
		assertEquals("Asha Patel", ((EditText) form.findViewById(R.id.inq_name)).getText().toString());
		choose(form, R.id.inq_model, "Dzire");
		Map<String, String> sent = submit(form, R.id.inq_save);
		assertEquals("inquiry_new", sent.get("form"));
		assertEquals("sales.surat@dealer.example", sent.get("send_email"));
		assertEquals("9825000201", sms().getDestinationAddress());
		// The whole text is compared, field order included; the remark left empty appears as N/F.
		assertEquals("SLS\nName: Asha Patel\nContact: 9876543210\nCity: SURAT\nModel: Dzire\nRemarks: N/F\nExchange?: No", sms().getText());
		// The exit menu item must move the task to the back and kill the process.
		assertTrue(shadowOf(form).clickMenuItem(R.id.exit));
		assertTrue(shadowOf(form).isTaskMovedToBack());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void preOwnedCarInquiry() throws Exception {
		Activity form = tap(home(), R.id.bt2);
		choose(form, R.id.pre_model, "Alto");
		// Ticking cB1 is recorded as check=Yes.
		form.findViewById(R.id.cB1).performClick();
		Map<String, String> sent = submit(form, R.id.pre_save);
		assertEquals("Yes", sent.get("check"));
		assertEquals("truevalue.surat@dealer.example", sent.get("send_email"));
		assertEquals("9825000301", sms().getDestinationAddress());
	}

	@Test
	public void serviceBookingTextsTheChosenCitysBranch() throws Exception {
		Activity form = tap(home(), R.id.bt3);
		// The model spinner starts on the registered model.
		assertEquals("Swift", ((Spinner) form.findViewById(R.id.ser_model)).getSelectedItem());
		// Opens the date picker; the date is then changed with month index 0 and confirmed.
		form.findViewById(R.id.btnchange).performClick();
		((android.app.DatePickerDialog) ShadowAlertDialog.getLatestDialog()).onDateChanged(null, 2027, 0, 5);
		((android.app.DatePickerDialog) ShadowAlertDialog.getLatestDialog()).onClick(ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// The branch follows the city chosen here, not the registered city.
		choose(form, R.id.ser_city, "BARDOLI");
		Map<String, String> sent = submit(form, R.id.ser_save);
		// pdate is day/month/year with the zero-based month shifted up by one, followed by a
		// trailing space.
		assertEquals("5/1/2027 ", sent.get("pdate"));
		assertEquals("service.bardoli@dealer.example", sent.get("send_email"));
		assertEquals("9825000102", sms().getDestinationAddress());
	}

	@Test
	public void insurance() throws Exception {
		Activity form = tap(home(), R.id.bt4);
		// Insurance uses the ser_save id for its save button.
		Map<String, String> sent = submit(form, R.id.ser_save);
		assertEquals("insurance", sent.get("form"));
		// regno comes from the registration and is left as it is on the form.
		assertEquals("GJ-05-XY-1234", sent.get("regno"));
		assertEquals("9825000401", sms().getDestinationAddress());
	}

	@Test
	public void warranty() throws Exception {
		Activity form = tap(home(), R.id.bt5);
		choose(form, R.id.ser_city, "UDHNA");
		Map<String, String> sent = submit(form, R.id.ser_save);
		assertEquals("sales.udhna@dealer.example", sent.get("send_email"));
		assertEquals("9825000203", sms().getDestinationAddress());
	}

	@Test
	public void emergencyCallsAndTextsTheBreakdownTeam() throws Exception {
		Activity form = tap(home(), R.id.bt6);
		// The call button starts a direct call intent, to a number other than the one texted.
		form.findViewById(R.id.buttonCall1).performClick();
		Intent call = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9825000502", call.getDataString());
		type(form, R.id.em_remark, "Flat tyre");
		Map<String, String> sent = submit(form, R.id.em_save);
		assertEquals("Flat tyre", sent.get("problem"));
		assertEquals("9825000501", sms().getDestinationAddress());
	}

	@Test
	public void accidentRepairTextsOnlyItsOwnCities() throws Exception {
		Activity form = tap(home(), R.id.bt7);
		choose(form, R.id.inq_model, "Swift");
		Map<String, String> sent = submit(form, R.id.inq_save);
		// For the registered city the form is posted with no email and no text is sent; choosing
		// AHMEDABAD makes it text that city's branch.
		assertNull(sent.get("send_email"));
		assertNull(sms());
		// home() registers again and restarts the app, giving a fresh form.
		form = tap(home(), R.id.bt7);
		choose(form, R.id.inq_city, "AHMEDABAD");
		submit(form, R.id.inq_save);
		assertEquals("9825000602", sms().getDestinationAddress());
	}

	@Test
	public void learnDriving() throws Exception {
		Activity form = tap(home(), R.id.bt8);
		type(form, R.id.ld_comment, "Weekend batch");
		Map<String, String> sent = submit(form, R.id.ld_save);
		assertEquals("drivingschool@dealer.example", sent.get("send_email"));
		assertEquals("9825000701", sms().getDestinationAddress());
		assertEquals("MDS\nName: Asha Patel\nContact: 9876543210\nCity: SURAT\nMessage: Weekend batch", sms().getText());
	}

	@Test
	public void feedbackGoesToTheChosenDepartment() throws Exception {
		Activity form = tap(home(), R.id.bt9);
		type(form, R.id.feed_comment, "Good service");
		// Sales is the default department.
		assertEquals("Sales", submit(form, R.id.feed_save).get("department"));
		assertEquals("9825000201", sms().getDestinationAddress());
		form = tap(home(), R.id.bt9);
		((RadioButton) form.findViewById(R.id.feed_services)).setChecked(true);
		type(form, R.id.feed_comment, "Quick delivery");
		// With the services department checked, the post carries no email and the text goes to the
		// service branch.
		Map<String, String> sent = submit(form, R.id.feed_save);
		assertNull(sent.get("send_email"));
		assertEquals("9825000101", sms().getDestinationAddress());
	}

	@Test
	public void formsWithoutTheirRequiredFieldsPostNothing() throws Exception {
		// Each row holds the home button, the required field to clear and the save button.
		int[][] forms = { { R.id.bt1, R.id.inq_name, R.id.inq_save }, { R.id.bt3, R.id.ser_regs, R.id.ser_save },
				{ R.id.bt9, R.id.feed_comment, R.id.feed_save } };
		for (int[] f : forms) {
			Activity form = tap(home(), f[0]);
			type(form, f[1], "");
			form.findViewById(f[2]).performClick();
			Screens.settle();
			// Each attempt must show the toast and start no screen.
			assertEquals("Please enter all required fields.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(form).getNextStartedActivity());
		}
		// No post reached the server across all three forms.
		assertEquals(0, server.forms.size());
	}

	@Test
	public void aRefusedFormStaysOpenAndTextsNobody() throws Exception {
		Activity form = tap(home(), R.id.bt2);
		// With the stored registration id set to 99 the service refuses the post; the form stays
		// open and no text goes out.
		app().setRegid("99");
		choose(form, R.id.pre_model, "Alto");
		form.findViewById(R.id.pre_save).performClick();
		Screens.settle();
		assertEquals("Device not registered", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertNull(sms());
	}

	@Test
	public void longSummariesAreCutToOneText() throws Exception {
		// The remark is long enough to push the summary past one 160-character text.
		String remark = "The car pulls to the left when braking and the air conditioner makes a loud noise on start, please check both";
		Activity form = tap(home(), R.id.bt1);
		choose(form, R.id.inq_model, "Swift");
		type(form, R.id.inq_remark, remark);
		submit(form, R.id.inq_save);
		// The server gets the whole remark; only the text is cut.
		assertEquals(remark, server.forms.get(0).get("remark"));
		assertTrue(sms().getText().length() < 160);
		// In a cut text Exchange?: comes before Remarks, unlike the full layout in newCarInquiry,
		// and the text ends with |||.
		assertTrue(sms().getText().startsWith("SLS\nName: Asha Patel\nContact: 9876543210\nCity: SURAT\nModel: Swift\nExchange?: No\nRemarks: The car"));
		assertTrue(sms().getText().endsWith("|||"));
		form = tap(home(), R.id.bt3);
		// A long name and two reg numbers force a cut; the reg line and the date label must still
		// be kept.
		type(form, R.id.ser_name, "Asha Patel Desai of Adajan");
		type(form, R.id.ser_regs, "GJ-05-XY-1234 and GJ-05-XY-5678");
		submit(form, R.id.ser_save);
		assertTrue(sms().getText().length() < 160);
		assertTrue(sms().getText().contains("Reg No.: GJ-05-XY-1234 and GJ-05-XY-5678\nPreffered Date: "));
		assertTrue(sms().getText().endsWith("|||"));
	}

	@Test
	public void editedProfileIsWhatTheFormsPrefill() throws Exception {
		Activity edit = tap(home(), R.id.bt10);
		// A profile with a model selects yes; after registering with an empty model and reg
		// number, no is selected instead.
		assertTrue(((RadioButton) edit.findViewById(R.id.yes)).isChecked());
		type(edit, R.id.name, "Asha Desai");
		choose(edit, R.id.city, "UDHNA");
		Activity home = tap(edit, R.id.register);
		assertTrue(home instanceof HomeActivity);
		// The edit is stored in the app object and prefills the next form, city included.
		assertEquals("Asha Desai", app().getName());
		Activity form = tap(home, R.id.bt5);
		assertEquals("Asha Desai", ((EditText) form.findViewById(R.id.ser_name)).getText().toString());
		assertEquals("UDHNA", ((Spinner) form.findViewById(R.id.ser_city)).getSelectedItem());
		// Registering again without model or reg number changes what the profile shows.
		register("SURAT", "", "");
		edit = tap(start(), R.id.bt10);
		assertTrue(((RadioButton) edit.findViewById(R.id.no)).isChecked());
		tap(edit, R.id.register);
		// Saving with no selected keeps the model year empty.
		assertEquals("", app().getModelYear());
	}

	@Test
	public void reminderIsSavedAndLoadedAgain() throws Exception {
		Activity reminder = tap(home(), R.id.bt11);
		// The reminder starts empty.
		assertEquals("", ((EditText) reminder.findViewById(R.id.editText1)).getText().toString());
		type(reminder, R.id.editText1, "Renew insurance in March");
		reminder.findViewById(R.id.startSetDialog).performClick();
		Screens.settle();
		assertEquals("Reminder saved", ShadowToast.getTextOfLatestToast());
		// Saving shows a toast and closes the reminder screen; reopening it loads the saved text.
		assertTrue(reminder.isFinishing());
		reminder = tap(home(), R.id.bt11);
		assertEquals("Renew insurance in March", ((EditText) reminder.findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void aFullReminderOffersToBeCleared() throws Exception {
		Activity reminder = tap(home(), R.id.bt11);
		// 900 characters fill the reminder; reopening it asks whether to clear it, and accepting
		// empties the field.
		type(reminder, R.id.editText1, new String(new char[900]).replace('\0', 'x'));
		reminder.findViewById(R.id.startSetDialog).performClick();
		reminder = tap(home(), R.id.bt11);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(900, ((EditText) reminder.findViewById(R.id.editText1)).length());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals(0, ((EditText) reminder.findViewById(R.id.editText1)).length());
	}

	@Test
	public void offlineFormsOpenTheConnectionScreenOnTop() throws Exception {
		Activity home = home();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so ConnectionDetector reports offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity form = tap(home, R.id.bt1);
		// The form still opens, and the connection screen opens on top of it.
		assertTrue(form instanceof Inquiry_new_Activity);
		Activity offline = Screens.next(form);
		assertTrue(offline instanceof connectionTest);
		assertTrue(Screens.texts(offline).get(0).startsWith("No Internet Connection"));
	}
}
