/*
 * Collects feedback for a chosen department, posts it to the server and, for Surat, also texts a
 * summary to the dealer. onCreate fills name, contact and city from the getData application object
 * and shows a WebView note with the sales and service numbers. It also opens connectionTest when
 * ConnectionDetector reports no connection. The send button starts feedAct: its doInBackground
 * posts the form and builds the SMS text in the details field, and its onPostExecute reads json
 * and details on the main thread to send the SMS and return home.
 */
package com.valvovia;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class feedbackActivity extends Activity {
	EditText nameEdit, contactEdit, commentEdit;
	RadioGroup feedbackGroup;
	RadioButton selectedRadio;
	Button sendButton;

	private ConnectionDetector mCD;

	Spinner citySpinner;
	String dept, cityName;
	TextView telephoneView, telephoneView1, telephoneView2, noteView;

	getData data;

	JSONParser jParser = new JSONParser();

	ProgressDialog pDialog;

	JSONObject json = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		feedbackGroup = (RadioGroup) findViewById(R.id.feed_group1);

		nameEdit = (EditText) findViewById(R.id.feed_name);
		contactEdit = (EditText) findViewById(R.id.feed_contact);

		citySpinner = (Spinner) findViewById(R.id.feed_city);

		commentEdit = (EditText) findViewById(R.id.feed_comment);

		sendButton = (Button) findViewById(R.id.feed_save);

		data = (getData) getApplicationContext();

		// Pads the note with a space on each side. The note goes in as the argument, so a % in the
		// phone numbers would not be read as a format specifier.
		String str = " %s ";

		String data2 = "<p>Note: Submitting this information ,will charge you for one regular sms.If you want to avoid this,you can call our representative at "
				+ data.getContact_sales()
				+ "(Sales), "
				+ data.getContact_service()
				+ "(Service)</p> ";

		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadData(String.format(str, data2), "text/html", "utf-8");

		nameEdit.setText(data.getName());

		contactEdit.setText(data.getContact());

		ArrayAdapter spinner_adapter = (ArrayAdapter) citySpinner.getAdapter();
		int cityPosition = spinner_adapter.getPosition(data.getCity());
		citySpinner.setSelection(cityPosition);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new feedAct().execute();

			}
		});

		mCD = new ConnectionDetector(this);

		// The check runs after the form is set up, so this screen is built even when
		// connectionTest is opened over it.
		if (!mCD.isConnectingToInternet()) {
			Intent i = new Intent(feedbackActivity.this, connectionTest.class);
			startActivity(i);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// Exit sends the task to the back and then kills this process; any other item returns
		// false and is left to the default handling.
		case R.id.exit: {
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			result = true;
			break;
		}
		
		}
		return result;
	}

	/**
	 * Holds the SMS text, which is built in doInBackground and sent in onPostExecute. It is
	 * rebuilt only when all the required fields are filled.
	 */
	String details;

	// Add Feedback
	class feedAct extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(feedbackActivity.this);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			final String url = getResources().getString(R.string.feedback);

			int selectedId = feedbackGroup.getCheckedRadioButtonId();

			// The department is the label of the checked radio button, and the same text later
			// picks which number receives the SMS.
			selectedRadio = (RadioButton) findViewById(selectedId);

			dept = selectedRadio.getText().toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("department", dept));
			params.add(new BasicNameValuePair("name", nameEdit.getText()
					.toString()));
			params.add(new BasicNameValuePair("contact", contactEdit.getText()
					.toString()));
			params.add(new BasicNameValuePair("city",
					(String) citySpinner.getSelectedItem()));
			params.add(new BasicNameValuePair("msg", commentEdit.getText()
					.toString()));
			params.add(new BasicNameValuePair("dealerid", getResources()
					.getString(R.string.dealerid)));
			params.add(new BasicNameValuePair("regid", data.getRegid()));
			cityName = (String) citySpinner.getSelectedItem();

			// The sales email is added only for Sales in Surat, with the city matched without
			// regard to case.
			if (dept.equals("Sales") && cityName.equalsIgnoreCase("SURAT")) {
				params.add(new BasicNameValuePair("send_email", data
						.getEmail_sales()));
			}

			// Name, contact and comment must all be non-empty. Otherwise json is null and
			// onPostExecute shows the missing-fields message.
			if ((nameEdit.getText().length() > 0)
					&& (contactEdit.getText().length() > 0)
					&& (commentEdit.getText().length() > 0)) {
				json = jParser.makeHttpRequest(url, params);
				Log.i("RESPONSE :", json.toString());
				details = "FDBK\nDept: " + dept + "\nName: "
				+ nameEdit.getText().toString() + "\nContact: "
				+ contactEdit.getText().toString() + "\nCity: "
				+ citySpinner.getSelectedItem() + "\nMessage: "
				+ commentEdit.getText().toString();
				
				
				
				// Trim the message so the SMS text stays within 160 characters
				if(details.length() >= 160)
				{
					String s1= "FDBK\nDept: " + dept + "\nName: "
							+ nameEdit.getText().toString() +"\nContact: "
					+ contactEdit.getText().toString() + "\nCity: "
					+ citySpinner.getSelectedItem();
					
					int s=s1.length();
					// The space left for the message is 160 minus the header length minus 10. For
					// a 60-character header, i1 is 90, and the text becomes 60 + 1 newline + 90 +
					// 3 = 154 characters.
					int i1=160-s-10;
					
					String s2="Message: "+ commentEdit.getText().toString();
					
					StringBuilder sb = new StringBuilder();
					
					// Because details reached 160 characters, s2 is longer than i1 here. A header
					// over 150 characters makes i1 negative, so no message text is kept.
					for(int i=0;i<i1;i++)
					{
						sb.append(s2.charAt(i));
					}
					
					sb.append("|||");
					
					details=s1+"\n"+sb.toString();
					// Returning here gives the same null as the end of the method; the shortened
					// details is what gets sent.
					return null;
				}
			} else {
				json = null;
			}
			return null;
		}

		private void sendSMS(String contact, String details) {
			String SENT = "SMS_SENT";

			// The broadcast with action SMS_SENT reports the send result. No delivery intent is
			// passed, and the request code and flags are 0.
			PendingIntent sentPI = PendingIntent.getBroadcast(
					feedbackActivity.this, 0, new Intent(SENT), 0);

			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(contact, null, details, sentPI, null);

		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			try {
				if (json != null) {
					Toast.makeText(feedbackActivity.this,
							json.getString("message"), Toast.LENGTH_LONG)
							.show();
					// success is parsed from a string; only 1 sends the SMS and returns home.
					int suc = Integer.parseInt(json.getString("success"));

					if (suc == 1) {
						cityName = (String) citySpinner.getSelectedItem();

						// Sales texts the sales number and every other department texts the
						// service number, but only when the city is Surat.
						if (dept.equals("Sales")) {
							if (cityName.equalsIgnoreCase("SURAT")) {
								sendSMS(data.getContact_sales(), details);
							}
						} else {
							if (cityName.equalsIgnoreCase("SURAT")) {
								sendSMS(data.getContact_service(), details);
							}
						}

						Intent intent = new Intent(feedbackActivity.this,
								HomeActivity.class);
						// CLEAR_TOP brings back an existing HomeActivity in the task and closes
						// the activities above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}
				} else {
					Toast.makeText(feedbackActivity.this,
							"Please enter all required fields.",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {

			}

		}

	}

}
