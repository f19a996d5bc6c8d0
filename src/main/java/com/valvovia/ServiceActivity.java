/*
 * Takes a vehicle service booking from a form, posts it to a server and, on success, texts the
 * same details to the branch that matches the chosen city. onCreate fills the form from the
 * profile kept on the application object, shows a note with the three branch numbers and sets the
 * preferred date to today. The date picker dialog replaces that date through the shared year,
 * month, day and dateBuilder fields. Save runs ServiceAction: doInBackground posts the fields and
 * builds the SMS text into details, then onPostExecute reads json, sends the SMS and returns to
 * the home screen.
 */
package com.valvovia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ServiceActivity extends Activity {

	/**
	 * Performs the HTTP post in doInBackground; its result is kept in json.
	 */
	JSONParser jParser = new JSONParser();
	Spinner modelSpinner, citySpinner;
	ProgressDialog pDialog;
	EditText nameField, contactField, registrationField, noteField;
	TextView dateLabel, secondLabel;
	Button saveButton, changeDateButton;
	CheckBox pickupCheckBox;
	/**
	 * Written on the background thread and read in onPostExecute; null there means a required
	 * field was empty.
	 */
	JSONObject json;
	/**
	 * details holds the SMS body built in doInBackground and sent from onPostExecute.
	 */
	String name, contact, city, model, registration, email, details, i_city;
	/**
	 * Passed to showDialog and matched in onCreateDialog to pick the date dialog.
	 */
	static final int DATE_DIALOG_ID = 999;
	getData appData;
	private ConnectionDetector mCD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_screen);
		// This cast needs the manifest's application class to be getData, which holds the saved
		// profile and branch contacts.
		appData = (getData) getApplicationContext();
		nameField = (EditText) findViewById(R.id.ser_name);
		contactField = (EditText) findViewById(R.id.ser_contact);
		citySpinner = (Spinner) findViewById(R.id.ser_city);
		modelSpinner = (Spinner) findViewById(R.id.ser_model);
		registrationField = (EditText) findViewById(R.id.ser_regs);
		dateLabel = (TextView) findViewById(R.id.pdate);
		saveButton = (Button) findViewById(R.id.ser_save);
		changeDateButton = (Button) findViewById(R.id.btnchange);
		pickupCheckBox = (CheckBox) findViewById(R.id.chB1);

		// WEBKIT
		String htmlText = " %s ";
		String myData = "<p>Note: Submitting this information ,will charge you for one regular sms.If you want to avoid this,you can call our representative at "
				+ appData.getContact_service()
				+ "(SURAT), "
				+ appData.getContact_service1()
				+ "(BARDOLI), "
				+ appData.getContact_service2() + "(UDHNA)</p>";
		WebView webView = (WebView) findViewById(R.id.webView1);

		// String.format puts myData in place of the %s in htmlText before the WebView renders it.
		webView.loadData(String.format(htmlText, myData), "text/html", "utf-8");

		nameField.setText(appData.getName());
		contactField.setText(appData.getContact());
		i_city = appData.getCity();
		ArrayAdapter my_Adap = (ArrayAdapter) citySpinner.getAdapter();

		// getPosition finds the stored city among the spinner's existing entries, so the spinner
		// opens on the user's saved city.
		int spinner_Position = my_Adap.getPosition(i_city);
		citySpinner.setSelection(spinner_Position);
		
		ArrayAdapter myAdap = (ArrayAdapter) modelSpinner.getAdapter();

		int spinnerPosition = myAdap.getPosition(appData.getModel());
		modelSpinner.setSelection(spinnerPosition);

		
		registrationField.setText(appData.getRegistration());

		// get the current date
		final Calendar c = Calendar.getInstance();
		// The date fields are shared with the picker dialog, so they also set where that dialog
		// opens.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, hence month+1: a month value of 0 is shown as 1. The
		// trailing space becomes part of the posted pdate value.
		dateBuilder = new StringBuilder().append(day).append("/")
				.append(month+1).append("/").append(year).append(" ");

		// set the current date into textview
		dateLabel.setText("Pref Service Date : " + dateBuilder);

		// open the date picker
		changeDateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);

			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ServiceAction().execute();
			}
		});

		// To check Internet Connection
		mCD = new ConnectionDetector(ServiceActivity.this);
		// Opens connectionTest when there is no connection; this activity stays underneath it.
		if (!mCD.isConnectingToInternet()) {
			Intent startIntent = new Intent(ServiceActivity.this,
					connectionTest.class);
			startActivity(startIntent);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.splash_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.exit:
			// Sends the task to the background and then ends the whole process, not just this
			// screen.
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;

		default:

			// Returning false lets other handlers process items this menu does not know.
			return false;
		}

	}

	// sends the service request to the server
	class ServiceAction extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancellable, so the form cannot be used until onPostExecute dismisses it.
			pDialog = new ProgressDialog(ServiceActivity.this);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Posts the service request and builds the SMS text
		 * */
		protected String doInBackground(String... args) {

			// The endpoint URL comes from a string resource, as does dealerid below.
			String url_post = getResources()
					.getString(R.string.serviceAct);
			String pick = "No";
			if (pickupCheckBox.isChecked()) {
				pick = "Yes";
			}

			// Building Parameters
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("name", nameField.getText()
					.toString()));
			para.add(new BasicNameValuePair("cont", contactField.getText()
					.toString()));
			para.add(new BasicNameValuePair("city", (String) citySpinner
					.getSelectedItem()));
			para.add(new BasicNameValuePair("model", (String) modelSpinner
					.getSelectedItem()));
			para.add(new BasicNameValuePair("regno", registrationField
					.getText().toString()));
			para.add(new BasicNameValuePair("pdate", dateBuilder.toString()));
			para.add(new BasicNameValuePair("check", pick));
			para.add(new BasicNameValuePair("regid", appData.getRegid()));
			para.add(new BasicNameValuePair("dealerid", getResources().getString(R.string.dealerid)));
			// Re-reads the city from the spinner, so a changed selection wins over the profile
			// value loaded in onCreate.
			i_city = (String) citySpinner.getSelectedItem();

			// send_email is added only for these three cities; any other city posts without it.
			if (i_city.equalsIgnoreCase("SURAT")) {
				para.add(new BasicNameValuePair("send_email", appData
						.getEmail_service()));
			} else if (i_city.equalsIgnoreCase("BARDOLI")) {
				para.add(new BasicNameValuePair("send_email", appData
						.getEmail_service1()));
			} else if (i_city.equalsIgnoreCase("UDHNA")) {
				para.add(new BasicNameValuePair("send_email", appData
						.getEmail_service2()));
			}

			// City is not checked here; model is checked by the length of its selected text.
			if ((nameField.getText().length() > 0)
					&& (contactField.getText().length() > 0)
					&& (((String) modelSpinner.getSelectedItem()).length() > 0)
					&& (registrationField.getText().length() > 0)) {
				// getting JSON Object
				json = jParser.makeHttpRequest(url_post, para);

				// check log cat for response
				Log.i("JSON", json.toString());

				// Create Details
				details = "SRVC" + "\nName: " + nameField.getText().toString()
						+ "\nContact: " + contactField.getText().toString()
						+ "\nCity: " + citySpinner.getSelectedItem()
						+ "\nModel: "
						+ modelSpinner.getSelectedItem()
						+ "\nReg No.: "
						+ registrationField.getText().toString()
						+ "\nPref Date: " + dateBuilder.toString()
						+ "\nNeed pick & drop ?: " + pick;
				// shorten the text when it does not fit in one SMS
				if (details.length() >= 160) {
					// When the full text reaches 160 characters, the fixed fields are kept whole
					// and only the date and pick-up part is cut down.
					String fr = "SRVC" + "\nName: "
							+ nameField.getText().toString() + "\nContact: "
							+ contactField.getText().toString() + "\nCity: "
							+ citySpinner.getSelectedItem()
							+ "\nModel: "
							+ modelSpinner.getSelectedItem()
							+ "\nReg No.: "
							+ registrationField.getText().toString();
					int l = fr.length();
					// Space left for the tail: if fr is 120 long, size is 33, and details ends up
					// as 120 + 1 + 33 + 3 = 157 characters.
					int size = 160 - l - 7;
					String re = "Preffered Date: " + dateBuilder.toString()
							+ "\nNeed pick up & drop off ?: " + pick;
					StringBuilder sb1 = new StringBuilder();
					// Caps size at the tail's length so charAt stays in range; if size is negative
					// the loop adds nothing.
					if (size > re.length()) {
						size = re.length();
					}

					for (int i = 0; i < size; i++) {
						sb1.append(re.charAt(i));
					}
					// The three bars are appended whether or not any text was actually cut.
					sb1.append("|||");

					details = fr + "\n" + sb1.toString();

					Log.i("L", String.valueOf(details.length()));
					Log.i("D", details);

				}

			} else {
				// Setting null here is what makes onPostExecute show the required-fields message
				// instead of sending.
				json = null;
			}

			// The result is not used; onPostExecute works from the json and details fields.
			return null;

		}

		// Sends the given message by SMS
		private void sendSMS(String phoneNumber, String message) {
			String SENT = "SMS_SENT";

			// The sent intent is a broadcast with action SMS_SENT; no delivery report intent is
			// passed.
			PendingIntent sentPI = PendingIntent.getBroadcast(
					ServiceActivity.this, 0, new Intent(SENT), 0);

			SmsManager sms = SmsManager.getDefault();
			// A null service centre address lets SmsManager use the device default.
			sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Dismissed first so the dialog closes even if reading the response throws.
			pDialog.dismiss();
			try {

				if (json != null) {

					Toast.makeText(ServiceActivity.this,
							json.getString("message"), Toast.LENGTH_LONG)
							.show();
					// success arrives as a string; a non-numeric value throws and falls into the
					// catch below.
					int x = Integer.parseInt(json.getString("success"));
					if (x == 1) {
						// Cities other than these three send no SMS but still go back to the home
						// screen.
						i_city = (String) citySpinner.getSelectedItem();

						if (i_city.equalsIgnoreCase("SURAT")) {
							sendSMS(appData.getContact_service(), details);

						} else {
							if (i_city.equalsIgnoreCase("BARDOLI")) {
								sendSMS(appData.getContact_service1(), details);

							} else {
								if (i_city.equalsIgnoreCase("UDHNA")) {
									sendSMS(appData.getContact_service2(),
											details);

								}

							}

						}

						// Back to the home screen
						Intent i = new Intent(ServiceActivity.this,
								HomeActivity.class);
						// If HomeActivity is already on the back stack, the activities above it,
						// this one included, are finished.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);

					}
				} else {

					Toast.makeText(ServiceActivity.this,
							"Please enter all required fields.",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

			}

		}

	}// end of class

	// For Calendar
	private int year;
	/**
	 * Holds the last chosen date; month is zero-based, as in Calendar.
	 */
	private int month;
	private int day;
	/**
	 * Read by doInBackground as the pdate parameter and the SMS's preferred date.
	 */
	StringBuilder dateBuilder;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Opens on the last chosen date because the listener updates year, month and day.
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		// Any other id gives no dialog.
		return null;
	}

	// var for date selected from user
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Storing the choice here makes the next dialog open on it and changes what save
			// sends.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			dateBuilder = new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" ");
			dateLabel.setText("Pref Service Date :" + dateBuilder);

		}
	};

}// class
