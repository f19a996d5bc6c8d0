/*
 * Collects a driving request (name, contact, city and free comment), prefilled from the
 * application object, and posts it in the background to a URL taken from resources. ldAct shows a
 * blocking progress dialog, builds the parameters and SMS text in doInBackground, and leaves json
 * and details in fields for onPostExecute. On success the summary is texted to the configured
 * contact whatever the city, and the user returns to the home screen. An empty name or contact
 * gives a null json and a prompt instead.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LearnActivity extends Activity {
	JSONParser jParser = new JSONParser();
	JSONObject json;
	EditText nameField;
	EditText contactField;
	Spinner citySpinner;
	EditText commentField;
	Button submitButton;
	ProgressDialog pDialog;
	String details;
	private ConnectionDetector mCD;
	getData appData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_drive);
		
		nameField = (EditText)findViewById(R.id.ld_name);
		contactField = (EditText)findViewById(R.id.ld_contact);
		citySpinner= (Spinner)findViewById(R.id.ld_city);
		commentField=(EditText)findViewById(R.id.ld_comment);
		submitButton=(Button)findViewById(R.id.ld_save);
		appData = (getData)getApplicationContext();
		
		String htmlText= " %s ";
		String myData = "<p>Note: Submitting this information ,will charge you for one regular sms.If you want to avoid this,you can call our representative at " +appData.getContact_mds() + " (SURAT) </p>";
		
		WebView webView =(WebView)findViewById(R.id.webView1);
		webView.loadData(String.format(htmlText,myData), "text/html", "utf-8");
		
		nameField.setText(appData.getName());
		contactField.setText(appData.getContact());
		 // Preselects the saved city; getPosition returns -1 when the value is not among the
		 // spinner items.
		 @SuppressWarnings("rawtypes")
		 ArrayAdapter myAdap=(ArrayAdapter)citySpinner.getAdapter();
		 int spinnerPosition = myAdap.getPosition(appData.getCity()); 
		 citySpinner.setSelection(spinnerPosition);
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task per tap; field values are read when it runs, not when the button is
				// pressed.
				new ldAct().execute();
			}
		});
		mCD = new ConnectionDetector(LearnActivity.this);
		// Without a detected connection a separate screen is started on top; this activity stays
		// behind it.
		if (!mCD.isConnectingToInternet()) {
			Intent in = new Intent(LearnActivity.this,connectionTest.class);
			startActivity(in);
		}
		
	}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater menuInflater = getMenuInflater();
	menuInflater.inflate(R.menu.splash_menu, menu);
	return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	boolean r = true;
	// Exit hides the task and ends the process; other items return false for the framework to
	// handle.
	if (item.getItemId() == R.id.exit) {
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());			
	} else
		r = false;
	return r;
}

class ldAct extends AsyncTask<String,String,String> {
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(LearnActivity.this);
		pDialog.setMessage("Processing...");
		pDialog.setCancelable(false);
		pDialog.setIndeterminate(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... para) {
		String url = getResources().getString(R.string.learn_drive);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name",nameField.getText().toString()));
		params.add(new BasicNameValuePair("contact",contactField.getText().toString()));
		params.add(new BasicNameValuePair("city",(String)citySpinner.getSelectedItem()));
		params.add(new BasicNameValuePair("msg",commentField.getText().toString()));
		params.add(new BasicNameValuePair("regid",appData.getRegid()));
		// send_email is always added here, while dealerid is added only after validation passes.
		params.add(new BasicNameValuePair("send_email",appData.getEmail_mds()));

		// Only name and contact are required; the comment may be empty.
		if (nameField.getText().length()>0 && contactField.getText().length()>0) {
			params.add(new BasicNameValuePair("dealerid",getResources().getString(R.string.dealerid)));
			json = jParser.makeHttpRequest(url, params);
			Log.i("RESPONSE :",json.toString());
			String remarks = commentField.getText().toString();  
			// An empty comment becomes N/F so the Message line is never blank in the SMS.
			if (remarks.equals("")) {
				remarks = "N/F";
			}
			details = "MDS" + "\n"  + "Name: " + nameField.getText().toString()
			          			+ "\n" + "Contact: " +contactField.getText().toString()
					            + "\n"
			          			+ "City: " +citySpinner.getSelectedItem()
			          			+ "\n" + "Message: "+ remarks;
			// shorten the text so that it fits into a single SMS
			if (details.length()>=160) {
				String fr = "MDS" + "\n"  + "Name: " + nameField.getText().toString()
	          			+ "\n" + "Contact: " +contactField.getText().toString()
			            + "\n"
	          			+ "City: " +citySpinner.getSelectedItem();
				int l = fr.length();
				 
				// Budget is 160 characters less the fixed part and 10 more; with fr at 80
				// characters, diff is 70 and details is 80+1+70+3 = 154 characters.
				int diff = 160-l;
				diff = diff-10;
				String re =  "Message: "+ remarks;
				StringBuilder sb = new StringBuilder();
				// Copies the first diff characters of the Message line; a negative diff copies
				// nothing.
				for (int i = 0 ; i < diff; i++) {
					sb.append(re.charAt(i));
				}
				sb.append("|||");
			    details = fr+"\n"+sb.toString();
			    return null;
			} 
		} else {
			json=null;
		}
		return null;
	}
	private void sendSMS(String phoneNumber, String message)
	    {        
	        String SENT = "SMS_SENT";
	       
	        PendingIntent sentPI = PendingIntent.getBroadcast(LearnActivity.this, 0,
	            new Intent(SENT), 0);
	        
	        SmsManager sms = SmsManager.getDefault();
	        sms.sendTextMessage(phoneNumber, null, message, sentPI, null);        
	    }  

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Dismissed first so the dialog closes whatever the response holds.
		pDialog.dismiss();
		try {
			if (json != null){
				Toast.makeText(LearnActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
				// success arrives as a string and is parsed to int; only 1 triggers the SMS and
				// navigation, and anything that throws lands in the catch.
				int x = Integer.parseInt(json.getString("success"));
				if (x == 1) {
					// Sent whatever the city once success is 1.
					sendSMS(appData.getContact_mds(),details);
					Intent i = new Intent(LearnActivity.this,HomeActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			} else {
				Toast.makeText(LearnActivity.this, "Please enter all required fields.", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}	
}
}
