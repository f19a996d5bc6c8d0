/*
 * Shows a new-vehicle inquiry form, prefilled from the application object, and submits it on a
 * background task. The save button starts InquiryAction. Its doInBackground posts the form fields
 * to the URL in the inquiry_new string resource and stores the reply in the shared json field. It
 * also builds an SMS text in the shared details field. onPostExecute reads both on the UI thread:
 * it shows the server message and, on success, texts the sales contact when the city is SURAT and
 * returns to HomeActivity. Without a network connection, onCreate also opens connectionTest.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Inquiry_new_Activity extends Activity {
	Spinner citySpinner, modelSpinner;
	String name, contact,city, model, registration,details, email;
	CheckBox exchangeCheckBox;
	EditText nameInput,contactInput,remarkInput;
	Button saveButton;
	JSONParser jParser = new JSONParser();
	/**
	 * Application-wide object, cast from the application context in onCreate; supplies the prefill
	 * values, the sales contact and email, and the registration id.
	 */
	getData appData;
	// Progress Dialog
	ProgressDialog pDialog;
	/**
	 * Written by doInBackground and read by onPostExecute; left null when a required field is
	 * empty, which onPostExecute turns into the missing-fields toast.
	 */
	JSONObject json;
	// Connection detector
	private ConnectionDetector mCD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_new_screen);
		appData = (getData)getApplicationContext();
		nameInput = (EditText)findViewById(R.id.inq_name);
		contactInput = (EditText)findViewById(R.id.inq_contact);
		citySpinner = (Spinner) findViewById(R.id.inq_city);
		modelSpinner =(Spinner) findViewById(R.id.inq_model);
		saveButton = (Button) findViewById(R.id.inq_save);
		exchangeCheckBox = (CheckBox)findViewById(R.id.checkBox1);
		
		String htmlText = " %s ";
		// Warns that submitting sends a regular SMS and offers the sales number as an alternative.
		String myData = "<p>Note: Submitting this information ,will charge you for one regular sms.If you want to avoid this,you can call our representative at " + appData.getContact_sales()+"(SURAT)</p>";
		WebView webView = (WebView)findViewById(R.id.webView1);
		webView.loadData(String.format(htmlText, myData), "text/html","utf-8");
		
		nameInput.setText(appData.getName());
		contactInput.setText(appData.getContact());
		
		ArrayAdapter myAdap = (ArrayAdapter) citySpinner.getAdapter(); //cast to an ArrayAdapter

		// Finds the index of the stored city in the spinner's adapter so that city is preselected.
		int spinnerPosition = myAdap.getPosition(appData.getCity());

		//set the default according to value
		citySpinner.setSelection(spinnerPosition);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh task on each click, because one AsyncTask instance can only be executed
				// once.
				new InquiryAction().execute();
			}
		});
		// When offline, connectionTest opens on top of this screen; the form is already set up
		// underneath.
		mCD = new ConnectionDetector(Inquiry_new_Activity.this);
        // Check if Internet present
        if(!mCD.isConnectingToInternet()){
            startActivity(new Intent(Inquiry_new_Activity.this,
                    connectionTest.class));
        }		
	}
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater mi=getMenuInflater();
		mi.inflate(R.menu.splash_menu,menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status=false;
		switch(item.getItemId()){
		case R.id.exit:
			status=true;
			moveTaskToBack(true);
			// Sends the task to the background first, then ends the whole process rather than only
			// this activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		return status;
	}

	/**
	 * Submits the inquiry: a blocking progress dialog, the HTTP post off the UI thread, then reply
	 * handling back on the UI thread.
	 */
	class InquiryAction extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Inquiry_new_Activity.this);
			pDialog.setMessage("Processing...");
			// Not cancelable, so the user stays on the dialog until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... para) {
			String url,check;
			url = getResources().getString(R.string.inquiry_new);
			if(exchangeCheckBox.isChecked())
				check = "Yes";
			else
				check = "No";
			// Looked up here because onCreate does not bind the remark field.
			remarkInput = (EditText)findViewById(R.id.inq_remark);
			String remarks = remarkInput.getText().toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", nameInput.getText().toString()));
			params.add(new BasicNameValuePair("cont", contactInput.getText().toString()));
			params.add(new BasicNameValuePair("city", (String) citySpinner.getSelectedItem()));
			params.add(new BasicNameValuePair("model", (String) modelSpinner.getSelectedItem()));
			params.add(new BasicNameValuePair("remark", remarkInput.getText().toString()));
			params.add(new BasicNameValuePair("check", check));
			params.add(new BasicNameValuePair("dealerid", getResources().getString(R.string.dealerid)));
			params.add(new BasicNameValuePair("regid",appData.getRegid()));
			// send_email is added only for SURAT, the same city for which onPostExecute sends the
			// SMS.
			if(((String) citySpinner.getSelectedItem()).equalsIgnoreCase("SURAT"))
				params.add(new BasicNameValuePair("send_email", appData.getEmail_sales()));
			// Name, contact and the selected model text must all be non-empty; otherwise no
			// request is made and json is set to null.
			if((nameInput.getText().length() > 0) && (contactInput.getText().length() > 0) && (((String)modelSpinner.getSelectedItem()).length()>0))
			{
				json = jParser.makeHttpRequest(url, params);
				Log.i("JSON", json.toString());
				// An empty remark becomes N/F only in the SMS text; the posted remark parameter
				// keeps the raw input.
				if(remarks.equals(""))
					remarks = "N/F";
				details = "SLS\nName: " + nameInput.getText().toString() + "\nContact: " +contactInput.getText().toString() + "\nCity: " + citySpinner.getSelectedItem() + "\nModel: " + modelSpinner.getSelectedItem() + "\nRemarks: " + remarks ;
				details +="\nExchange?: " + check;
				// A text of 160 characters or more is rebuilt to fit one SMS: the fixed fields
				// stay whole and only the remark line is shortened.
				if(details.length()>=160)
				{
					String fr = "SLS\nName: " + nameInput.getText().toString() + "\nContact: " +contactInput.getText().toString() + "\nCity: " + citySpinner.getSelectedItem() + "\nModel: " + modelSpinner.getSelectedItem() + "\nExchange?: " + check;
					int l = fr.length();
					// Remark room is 160 minus the fixed part minus 10, so with the newline and
					// the three-character marker the text ends at 154; e.g. fr of 100 gives l2 =
					// 50 and 100 + 1 + 50 + 3 = 154.
					int l2=160-l-10;
					String re = "Remarks: "+remarks;
					StringBuilder sb = new  StringBuilder();
					for(int i=0;i<l2;i++)
					{
						sb.append(re.charAt(i));
					}
					// Marks that the remark was cut.
					sb.append("|||");
					details = fr + "\n" +sb.toString(); 
					Log.i("L",String.valueOf(details.length()));
				}
			}
			else
				json = null;

			// The return value is not used; json and details carry the outcome to onPostExecute.
			return null;

		}

		private void sendSMS(String phoneNumber, String message) {
			String SENT = "SMS_SENT";
			PendingIntent sentPI = PendingIntent.getBroadcast(Inquiry_new_Activity.this, 0, new Intent(SENT), 0);
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(phoneNumber, null, message , sentPI, null);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try{
				if(json!=null){
					Toast.makeText(Inquiry_new_Activity.this, json.getString("message"), Toast.LENGTH_LONG).show();
					// success arrives as a string and is parsed to an int; only 1 moves on, any
					// other value leaves the user on the form after the toast.
					int x = Integer.parseInt(json.getString("success"));
					if(x==1){
						if(((String) citySpinner.getSelectedItem()).equalsIgnoreCase("SURAT"))
							sendSMS(appData.getContact_sales(),details);
						Intent i = new Intent(Inquiry_new_Activity.this, HomeActivity.class);
						// CLEAR_TOP brings an existing HomeActivity forward and finishes the
						// activities above it, this form included.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
				else
					Toast.makeText(Inquiry_new_Activity.this, "Please enter all required fields.", Toast.LENGTH_LONG).show();
			}
			catch(Exception e)
			{

			}
		}

	}	

}
