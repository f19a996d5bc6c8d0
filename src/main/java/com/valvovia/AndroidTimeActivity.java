/*
 * Lets the user view and edit a reminder text kept on a server, keyed by the device's ANDROID_ID
 * and the dealer id resource. On creation the getDetails task fetches the current text into the
 * edit field. The button runs AndAction, which posts the edited text back and then closes the
 * screen. Both tasks store their JSON responses in fields, share one progress dialog field, and
 * read their results on the main thread in onPostExecute. Back opens HomeActivity instead of
 * closing, and the exit menu item kills the process.
 */
package com.valvovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidTimeActivity extends Activity {
	JSONParser jParser = new JSONParser();
	JSONObject json, json1;
	private ConnectionDetector mCD;
	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and each
	 * onPostExecute dismisses whichever dialog it holds at that moment.
	 */
	ProgressDialog pDialog;
	String dtTime;
	getData appData;
	String url;
	EditText reminderField;
	TextView textAlarmPrompt;
	Button buttonstartSetDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.i("TAG :", "message comes from Android Timer");
		appData = (getData) getApplicationContext();

		// Started before the views are looked up. This still works because onPostExecute runs on
		// the main thread only after onCreate has returned and reminderField is set.
		new getDetails().execute();
		textAlarmPrompt = (TextView) findViewById(R.id.alarmprompt);
		buttonstartSetDialog = (Button) findViewById(R.id.startSetDialog);
		buttonstartSetDialog.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				new AndAction().execute();

			}
		});

		reminderField = (EditText) findViewById(R.id.editText1);
		mCD = new ConnectionDetector(this);
		// Without a connection, connectionTest is opened on top, but this activity stays and the
		// fetch above has already started.
		if (!mCD.isConnectingToInternet()) {
			Intent i=new Intent(AndroidTimeActivity.this,connectionTest.class);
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
			// Sends the task to the back and then ends the whole process; any other item returns
			// false so the system handles it.
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			itemconsumed = true;
		}

		return itemconsumed;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(AndroidTimeActivity.this, HomeActivity.class);
			startActivity(i);
			// Returning true consumes the back key, so the default handling does not finish this
			// activity.
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class AndAction extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AndroidTimeActivity.this);
			pDialog.setMessage("Processing...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String url = getResources().getString(R.string.reminder);
			List<NameValuePair> par = new ArrayList<NameValuePair>();
			// The device's ANDROID_ID is sent under the "email" key; getDetails uses the same key,
			// so both requests refer to the same stored reminder.
			par.add(new BasicNameValuePair("email", Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID)));
			par.add(new BasicNameValuePair("msg", reminderField.getText().toString()));
			par.add(new BasicNameValuePair("dealerid", getResources().getString(
					R.string.dealerid)));
			json1 = jParser.makeHttpRequest(url, par);
			Log.i("RESP :",json1.toString());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			finish();
			Log.i("RESP :",json1.toString());
			// A response without a "message" string throws JSONException here, which is swallowed,
			// so no toast appears; finish has already been called above either way.
			try {
				Toast.makeText(AndroidTimeActivity.this,
						json1.getString("message"), Toast.LENGTH_SHORT).show();
				finish();

			} catch (Exception e) {
			}

			super.onPostExecute(result);
		}

	}

	class getDetails extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AndroidTimeActivity.this);
			pDialog.setMessage("Processing...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... para) {
			url = getResources().getString(R.string.reminder_get);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID)));
			params.add(new BasicNameValuePair("dealerid", getResources().getString(
					R.string.dealerid)));
			json = jParser.makeHttpRequest(url, params);
			Log.i("TAG :",json.toString());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			try {
				reminderField.setText(json.getString("message"));
				
				try {
				
				// A text of 900 characters or more asks whether to clear it, and shorter texts are
				// written into the field again. For example, a 950-character reply shows the
				// dialog, where Yes empties the field before the user edits.
				if (json.getString("message").length()>=900) {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AndroidTimeActivity.this);
		 
					// set title
					alertDialogBuilder.setTitle("Alert");
					alertDialogBuilder.setMessage("Your reminder reaches to maximum limit. Do you want to clear data ?").setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// clear the reminder text
							reminderField.setText("");
							
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							try {
								reminderField.setText(json.getString("message"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// keep the received reminder text and close the dialog
							dialog.cancel();
						}
					});
		 
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
		 
						// show it
						alertDialog.show();
						
					
				}	
				else
					reminderField.setText(json.getString("message"));
				}
				catch (Exception e) { }
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}
}
