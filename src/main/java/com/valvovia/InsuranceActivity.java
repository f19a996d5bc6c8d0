/*
 * Collects an insurance request form, prefilled from the application object, and submits it in the
 * background as name/value pairs to a URL taken from resources. The date shown and sent comes from
 * the shared year, month, day and sb fields: onCreate sets them to today and the date picker
 * listener overwrites them. InsuranceAction runs onPreExecute, doInBackground and then
 * onPostExecute. The background step leaves json and details in fields for onPostExecute, which on
 * success may text the summary and then returns to the home screen.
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

public class InsuranceActivity extends Activity {
	JSONParser jParser = new JSONParser();
	/**
	 * Response of the last submission; doInBackground sets it to null when a required field is
	 * empty, and onPostExecute reads null as a validation failure.
	 */
	JSONObject json;
	EditText nameField ;
	EditText contactField;
	Spinner citySpinner;
	Spinner modelSpinner;
	EditText regNoField;
	CheckBox pickDropCheckBox;
	Button changeButton;
	Button saveButton;
	TextView preferredDateText;
	TextView tv2;
	String model;
	String i_city;
	String city;
	/**
	 * Preferred date as day/month/year with a trailing space; onCreate and the date listener write
	 * it, and doInBackground reads it for the pdate parameter and the SMS text.
	 */
	StringBuilder sb;
	String contact;
	String registration;
	String name;
	String email;
	/**
	 * SMS body built in doInBackground and sent from onPostExecute.
	 */
	String details;
	ProgressDialog pDialog;
	getData appData;
	
	private ConnectionDetector mCD;
	/**
	 * Request code passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Currently chosen date; month keeps the zero-based value from Calendar or the picker and is
	 * shown plus one.
	 */
	private int year;
	private int month;
	private int day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.maruti_insurance);
		appData = (getData)getApplicationContext();
		nameField= (EditText)findViewById(R.id.ser_name);
		contactField = (EditText)findViewById(R.id.ser_contact) ;
		citySpinner= (Spinner)findViewById(R.id.ser_city);
		modelSpinner = (Spinner)findViewById(R.id.ser_model);
		regNoField = (EditText)findViewById(R.id.ser_regs);
		preferredDateText=(TextView)findViewById(R.id.pdate);
		saveButton = (Button)findViewById(R.id.ser_save);
		changeButton =(Button)findViewById(R.id.btnchange);
		pickDropCheckBox = (CheckBox)findViewById(R.id.chB1);
		
		
		// Format string with one slot; the note paragraph is inserted into it before the result is
		// loaded into the WebView as HTML.
		String htmlText= " %s ";
		String myData = "<p>Note: Submitting this information ,will charge you for one regular sms.If you want to avoid this,you can call our representative at " +appData.getContact_insurance() + "(SURAT)</p>";
		
		WebView webView =(WebView)findViewById(R.id.webView1);
		webView.loadData(String.format(htmlText,myData), "text/html", "utf-8");
	
		nameField.setText(appData.getName());
		contactField.setText(appData.getContact());
		
		i_city = appData.getCity();
	     // Preselects the saved city; ArrayAdapter.getPosition returns -1 when the saved value is
	     // not among the spinner items.
	     ArrayAdapter my_Adap=(ArrayAdapter)citySpinner.getAdapter(); 
	     int spinner_Position = my_Adap.getPosition(i_city); 
	     citySpinner.setSelection(spinner_Position);
	     
		     @SuppressWarnings("rawtypes")
			 ArrayAdapter myAdap=(ArrayAdapter)modelSpinner.getAdapter();
		     int spinnerPosition = myAdap.getPosition(appData.getModel()); 
		     modelSpinner.setSelection(spinnerPosition);
		
		regNoField.setText(appData.getRegistration());
		
		final Calendar c = Calendar.getInstance();
	    year  = c.get(Calendar.YEAR);
	    month = c.get(Calendar.MONTH);
	    day   = c.get(Calendar.DAY_OF_MONTH);
	    // Calendar months count from 0, so month index 2 is written as 3; day 5 gives "5/3/"
	    // followed by the year and a space.
	    sb = new StringBuilder()
        .append(day).append("/").append(month + 1).append("/")
        .append(year).append(" ");
	    preferredDateText.setText("Preffered Date : "+sb);
	    
		changeButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
		@Override
			public void onClick(View v) {
		    // Managed dialog call; onCreateDialog builds the picker for this ID.
		    showDialog(DATE_DIALOG_ID);
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new task, and the form values are read from the views only
				// when that task runs.
				new InsuranceAction().execute();
			}
		});
		
		mCD = new ConnectionDetector(InsuranceActivity.this);
		// Without a detected connection a separate screen is started on top; this activity is not
		// finished and keeps its filled form.
		if (!mCD.isConnectingToInternet()) {
			Intent in = new Intent(InsuranceActivity.this,connectionTest.class);
			startActivity(in);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.splash_menu,menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag =true;
		// Exit hides the task and ends the process; any other item returns false so the framework
		// can handle it.
		if (item.getItemId() == R.id.exit) {
				moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());			
		} else {
			flag= false;
		}
		return flag;
	}

	/**
	 * Stores the picked date in the shared fields, so a later submit sends it and the next picker
	 * opens at it.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener 
    = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			sb = new StringBuilder()
                    .append(day).append("/").append(month + 1).append("/")
                    .append(year).append(" ");
			preferredDateText.setText("Preffered Date :"+sb);
		}
};

@Override
@Deprecated
protected Dialog onCreateDialog(int id) {
	// Only DATE_DIALOG_ID is handled; any other ID yields null.
	switch (id) {
	case DATE_DIALOG_ID:
		// open the date picker at the currently chosen date
	   return new DatePickerDialog(this, datePickerListener, 
                     year, month,day);
	}
	return null;
} 

//==========================================AsyncTask =======================================	   
class InsuranceAction extends AsyncTask<String,String,String>{
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(InsuranceActivity.this);
		pDialog.setMessage("Processing...");
		pDialog.setCancelable(false);
		pDialog.show();
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		String url = getResources().getString(R.string.InsuranceAct);
		String checked;
		// The checkbox state becomes the literal Yes or No sent as the check parameter.
		if (pickDropCheckBox.isChecked()) {
			checked = "Yes";
		} else {
			checked = "No";
		}
		
		// Parameters are built before validation, so they go unused when a required field is
		// empty.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("name",nameField.getText().toString()));
		para.add(new BasicNameValuePair("cont",contactField.getText().toString()));
		para.add(new BasicNameValuePair("city",(String)citySpinner.getSelectedItem()));
		para.add(new BasicNameValuePair("model",(String)modelSpinner.getSelectedItem()));
		para.add(new BasicNameValuePair("regno",regNoField.getText().toString()));
		para.add(new BasicNameValuePair("pdate",sb.toString()));
		para.add(new BasicNameValuePair("check",checked));
		para.add(new BasicNameValuePair("regid",appData.getRegid()));
		para.add(new BasicNameValuePair("dealerid",getResources().getString(R.string.dealerid)));
		i_city = (String)citySpinner.getSelectedItem();
		// Only a city equal to SURAT, ignoring case, adds send_email; onPostExecute applies the
		// same test before sending the SMS.
		if (i_city.equalsIgnoreCase("SURAT")) {
			para.add(new BasicNameValuePair("send_email",appData.getEmail_insurance()));
		}
		// Required: name, contact, the selected model text and registration number; city and date
		// are not checked. If any is empty, json is set to null and no request is made.
		if (nameField.getText().length() > 0 && contactField.getText().length() > 0
				&& ((String)modelSpinner.getSelectedItem()).length() > 0
				&& (regNoField.getText().length()) > 0) {
			json = jParser.makeHttpRequest(url, para);
			Log.i("JSON",json.toString());
		    details = "INSR"+"\n" + "Name: "+nameField.getText().toString() + "\n"
					+"Contact: "+contactField.getText().toString() + "\n" 
					+ "City: "+citySpinner.getSelectedItem() + "\n"
					+"Model: "+modelSpinner.getSelectedItem() + "\n"
					+"Reg No.: "+regNoField.getText().toString() + "\n" 
					+"Pref Date: "+sb.toString()+ "\n"
					+"Need pick & drop?: "+checked;
			
			// shorten the text so that it fits into a single SMS
			if (details.length()>=160) {
			 String fr = "INSR"+"\n" + "Name: "+nameField.getText().toString() + "\n"
					+"Contact: "+contactField.getText().toString() + "\n" 
					+ "City: "+citySpinner.getSelectedItem() + "\n"
					+"Model: "+modelSpinner.getSelectedItem() + "\n"
					+"Reg No.: "+regNoField.getText().toString();
			 int l = fr.length();
			 
			 // Budget is 160 characters less the fixed part and 7 more; the tail gets diff
			 // characters plus a newline and "|||". With fr at 100 characters, diff is 53 and
			 // details ends at 100+1+53+3 = 157 characters.
			 int diff = 160-l;
			 diff = diff-7;
			 String re = "Preffered Date: "+sb.toString() + "\n"
					 +"Need pick up & drop off ?: "+checked;
			 // This local builder shadows the sb field, so the date text held in the field is left
			 // unchanged.
			 StringBuilder sb = new StringBuilder();
			 // Limits diff to the length of the date line so charAt stays in range; a negative
			 // diff copies nothing, leaving only "|||".
			 if (diff > re.length()) {
				diff = re.length(); 
			 } 
			 for (int i = 0 ; i < diff ; i++) {
				sb.append(re.charAt(i));
			 }
			 sb.append("|||");
			 fr = fr+"\n"+sb.toString();
			 details = fr;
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
		       
		        // The sent PendingIntent broadcasts SMS_SENT with request code 0; no delivery
		        // intent is passed.
		        PendingIntent sentPI = PendingIntent.getBroadcast(InsuranceActivity.this, 0,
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
					Toast.makeText(InsuranceActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
					// success arrives as a string and is parsed to int; only 1 counts, and a
					// non-numeric value throws into the catch, skipping the SMS and navigation.
					int x = Integer.parseInt(json.getString("success"));
					if (x == 1) {
						// City is read again from the spinner, so a change made during the request
						// decides whether the SMS is sent.
						i_city = (String)citySpinner.getSelectedItem();
						if (i_city.equalsIgnoreCase("SURAT")) {
							sendSMS(appData.getContact_insurance(),details);
						}
						Intent i = new Intent(InsuranceActivity.this,HomeActivity.class);
						// CLEAR_TOP removes activities above an existing home activity in the
						// task.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				} else {
					Toast.makeText(InsuranceActivity.this, "Please enter all required fields.", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	}

}
