/*
 * Emergency breakdown form that fills name, contact, city and model from the shared getData
 * application object and lets the user add remarks. The save button runs EmAction, which posts the
 * form to the emergency URL with the dealer id, the registration id and a notification email
 * picked by city, and builds a text summary. When the reply reports success 1, the summary is sent
 * by SMS to that city's breakdown number and the app returns to HomeActivity. Three phone labels
 * place direct calls to the breakdown numbers for Surat, Bardoli and Udhna.
 */
package com.valvovia;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EmergencyActivity extends Activity {
	EditText nameField;
	EditText contactField;
	Spinner citySpinner;
	EditText modelField;
	EditText remarkField;
	TextView note;
	TextView tele;
	TextView tele1;
	TextView tele2;
	Button saveButton;
	String i_city;
	JSONParser jParser = new JSONParser();
	/**
	 * Null both before any submit and when the name or contact is empty; onPostExecute treats null
	 * as missing required fields.
	 */
	JSONObject json = null;
	getData appData;
	ProgressDialog pDialog;
	private ConnectionDetector mCD;
	/**
	 * SMS body, built in doInBackground and sent in onPostExecute.
	 */
	String details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_screen);
		nameField = (EditText) findViewById(R.id.em_name);
		contactField = (EditText) findViewById(R.id.em_contact);
		citySpinner = (Spinner) findViewById(R.id.em_city);
		modelField = (EditText) findViewById(R.id.em_model);
		remarkField = (EditText) findViewById(R.id.em_remark);
		note = (TextView) findViewById(R.id.note);
		tele = (TextView) findViewById(R.id.buttonCall);
		tele1 = (TextView) findViewById(R.id.buttonCall1);
		tele2 = (TextView) findViewById(R.id.buttonCall2);
		saveButton = (Button) findViewById(R.id.em_save);
		appData = (getData) getApplicationContext();
	    
		note.setText("Note: Submitting this information ,will charge you for one regular sms."
				+"If you want to avoid this,you can call our representative at ");
		tele.setText((appData.getContact_breakdown()+"(Surat),"));
		tele1.setText((appData.getContact_breakdown1()+"(Bardoli),"));
		tele2.setText((appData.getContact_breakdown2()+"(Udhna)"));

		tele.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// ACTION_CALL dials immediately instead of opening the dialer, which requires the
				// CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"
						+ appData.getContact_breakdown()));
				startActivity(callIntent);

			}
		});
		tele1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+ appData.getContact_breakdown1()));
				startActivity(callIntent);

			}
		});
		tele2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+ appData.getContact_breakdown2()));
				startActivity(callIntent);

			}
		});
		
		nameField.setText(appData.getName());
		contactField.setText(appData.getContact());
		i_city = appData.getCity();
		// Selects the saved city by its position in the spinner's adapter, whose entries must
		// equal the stored string exactly.
		ArrayAdapter my_Adap = (ArrayAdapter) citySpinner.getAdapter();
		int spinner_Position = my_Adap.getPosition(i_city);
		citySpinner.setSelection(spinner_Position);

		modelField.setText(appData.getModel());

		saveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                   
				new EmAction().execute();

			}
		});
		mCD = new ConnectionDetector(this);
		if (!mCD.isConnectingToInternet()) {
			Intent i=new Intent(EmergencyActivity.this,connectionTest.class);
			startActivity(i);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemconsumed = false;
		if (item.getItemId() == R.id.exit) {
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			itemconsumed = true;
		}

		return itemconsumed;
	}

	class EmAction extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmergencyActivity.this);
			pDialog.setMessage("Processing...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = getResources().getString(R.string.emergency);

			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("name", nameField.getText().toString()));
			para.add(new BasicNameValuePair("cont", contactField.getText().toString()));
			para.add(new BasicNameValuePair("city", (String) citySpinner.getSelectedItem()));
			para.add(new BasicNameValuePair("model", modelField.getText().toString()));
			para.add(new BasicNameValuePair("problem", remarkField.getText().toString()));
			para.add(new BasicNameValuePair("dealerid", getResources()
					.getString(R.string.dealerid)));
			para.add(new BasicNameValuePair("regid", appData.getRegid()));
			// City matching ignores case. A city other than Surat, Bardoli or Udhna adds no
			// send_email entry and later gets no SMS.
			i_city = (String) citySpinner.getSelectedItem();
			if (i_city.equalsIgnoreCase("SURAT")) {
				para.add(new BasicNameValuePair("send_email", appData
						.getEmail_brekadown()));
			} else if (i_city.equalsIgnoreCase("BARDOLI")) {
				para.add(new BasicNameValuePair("send_email", appData
						.getEmail_brekadown1()));
			} else if (i_city.equalsIgnoreCase("UDHNA")) {
				para.add(new BasicNameValuePair("send_email", appData
						.getEmail_brekadown2()));
			}

			// The request is sent only when name and contact are both non-empty; the other fields
			// may be blank.
			if (nameField.getText().length() > 0 && contactField.getText().length() > 0) {
				json = jParser.makeHttpRequest(url, para);
				Log.i("JSON", json.toString());
				details ="MOS"+"\n"+ "Name: " +nameField.getText().toString() +"\n"+"Contact: "+ contactField.getText().toString() +"\n"+"City: "+ citySpinner.getSelectedItem()+"\n"+"Model: " +modelField.getText().toString() + "\n"+"Remarks: "+remarkField.getText().toString();
				// shorten the remarks so the text fits into a single SMS
				if (details.length()>=160){
				 String fr=("MOS"+"\n"+ "Name: " +nameField.getText().toString() +"\n"+"Contact: "+ contactField.getText().toString() +"\n"+"City: "+ citySpinner.getSelectedItem()+"\n"+"Model: " +modelField.getText().toString());
				 int l=fr.length();
			     String re = "Problem: " + remarkField.getText().toString(); 
			     // Room left for the remarks line after the header, the newline and the three-bar
			     // marker, with a few characters spare. For example, a 90-character header gives
			     // 160 - 90 - 10 = 60 characters of "Problem: ...", and the result is 90 + 1 + 60
			     // + 3 = 154 characters.
			     int size=160-l-10;
			     StringBuilder sb = new StringBuilder();
		            for(int i=0;i<size;i++){
		                char c = re.charAt(i);
		                sb.append(c);
		            }
		        sb.append("|||");
		        details=fr + "\n" + sb.toString();
		     
				}
			}
			else
			{
				json=null;
			}

			return null;
		}

		private void sendSMS(String contact, String details) {
			String SENT = "SMS_SENT";

			// The sent intent broadcasts the SMS_SENT action once the radio reports the outcome;
			// no delivery report is requested.
			PendingIntent sentPI = PendingIntent.getBroadcast(
					EmergencyActivity.this, 0, new Intent(SENT), 0);
			SmsManager sms = SmsManager.getDefault();
			// sendTextMessage sends a single part, which is why the summary is kept under 160
			// characters.
			sms.sendTextMessage(contact, null, details, sentPI, null);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			try {
				if(json!=null)
				{
				Toast.makeText(EmergencyActivity.this,
						json.getString("message"), Toast.LENGTH_LONG).show();
				// The success flag comes back as a string and is parsed here; any failure, such as
				// a missing key, is swallowed by the catch below.
				int x = Integer.parseInt(json.getString("success"));

				if (x == 1) {
					// The city is read again so the SMS goes to the breakdown number that matches
					// the email chosen in doInBackground.
					i_city = (String) citySpinner.getSelectedItem();

					if (i_city.equalsIgnoreCase("SURAT")) {
						sendSMS(appData.getContact_breakdown(), details);
					} else if (i_city.equalsIgnoreCase("BARDOLI")) {
						sendSMS(appData.getContact_breakdown1(), details);
					} else if (i_city.equalsIgnoreCase("UDHNA")) {
						sendSMS(appData.getContact_breakdown2(), details);
					}

					Intent i = new Intent(EmergencyActivity.this,
							HomeActivity.class);
					// If HomeActivity is already in the task, CLEAR_TOP closes the activities
					// above it, including this form.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				}
				else
				{
					// Reached when doInBackground set json to null because the name or contact was
					// empty.
					Toast.makeText(EmergencyActivity.this, "Please enter all required fields.", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
			}

		}

	}

}
