/*
 * Collects a warranty request (name, contact, city, model, registration number, preferred date and
 * exchange flag) and posts it to a server URL taken from resources. When the server replies with
 * success, it texts a summary to the sales contact for the chosen city. onCreate fills the form
 * from the application-wide getData object and today's date. The date picker rewrites year, month,
 * day and the shared sb text, which later becomes both the pdate parameter and the last SMS line.
 * Pressing save runs WarrantyAction: doInBackground validates, posts and leaves the SMS body in
 * details, and onPostExecute reads json, sends the SMS and returns home.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

public class WarrantyActivity extends Activity {

	EditText nameField,contactField,remarkField,registrationField;
	Button saveButton,changeDateButton;
	/**
	 * Picked date; month is zero-based as in Calendar, so every displayed form adds 1.
	 */
	private int year, month, day;
	/**
	 * Preferred date as day/month/year plus a trailing space; built in onCreate, rebuilt by
	 * datePickerListener, and read by doInBackground for both the pdate parameter and the SMS
	 * text.
	 */
	StringBuilder sb;
	ProgressDialog pDialog;
	Spinner citySpinner,modelSpinner;
	CheckBox exchangeCheckBox;
	TextView dateText,infoText;
	/**
	 * i_city first holds the saved city used to preselect the spinner, later the selected city
	 * that picks the e-mail and SMS recipient; details carries the SMS body from doInBackground to
	 * onPostExecute.
	 */
	String name,details,contact,email,city,model,registration,i_city;
	JSONParser jParser = new JSONParser();
	/**
	 * Server reply; doInBackground sets it to null when validation fails, which onPostExecute
	 * reports as missing fields.
	 */
	JSONObject json;
	getData appData;
	private ConnectionDetector mCD;

	static final int DATE_DIALOG_ID = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature can only be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maruti_waranty);
		appData=(getData)getApplicationContext();
		nameField = (EditText)findViewById(R.id.ser_name);
		contactField = (EditText)findViewById(R.id.ser_contact);
		citySpinner = (Spinner)findViewById(R.id.ser_city);
		modelSpinner = (Spinner)findViewById(R.id.ser_model);
		registrationField = (EditText)findViewById(R.id.ser_regs);
		dateText=(TextView)findViewById(R.id.pdate);
		saveButton = (Button)findViewById(R.id.ser_save);
		changeDateButton=(Button)findViewById(R.id.btnchange);
		exchangeCheckBox=(CheckBox)findViewById(R.id.chB1);
		String htmlText = " %s ";
		// The note lists the three sales numbers so a user can phone instead of paying for the
		// SMS; it is passed as the argument of the " %s " template before loading.
		String myData="<p>Note: Submitting this information ,will charge you for one regular sms." +
				"If you want to avoid this,you can call our representative at "+appData.getContact_sales()+"(SURAT), "+appData.getContact_sales1()+"(BARDOLI), "+appData.getContact_sales2()+"(UDHNA)"+"</p>";
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadData(String.format(htmlText, myData), "text/html",	"utf-8");

		nameField.setText(appData.getName());
		contactField.setText(appData.getContact());
		i_city=appData.getCity();
		ArrayAdapter myAdap = (ArrayAdapter) citySpinner.getAdapter(); //cast to an ArrayAdapter
		// ArrayAdapter.getPosition gives the index of the matching entry, or -1 when the saved
		// city is not one of the spinner's items.
		int spinnerPosition = myAdap.getPosition(i_city);
		//set the default according to value
		citySpinner.setSelection(spinnerPosition);
		
		ArrayAdapter myAdap1 = (ArrayAdapter) modelSpinner.getAdapter(); //cast to an ArrayAdapter
		int spinnerPosition1 = myAdap1.getPosition(appData.getModel());
		//set the default according to value
		modelSpinner.setSelection(spinnerPosition1);
		
		registrationField.setText(appData.getRegistration());
		// Show current date
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);


		// set current date into textview
		sb = new StringBuilder().append(day)
				.append("/").append(month + 1).append("/").append(year)
				.append(" ");
		// Shows today as the initial preferred date; for example, Calendar month 0 is printed as
		// 1.
		dateText.setText("Preffered Date : "+ sb);


		changeDateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leads to onCreateDialog; the managed dialog for this id is created on first show
				// and reused afterwards.
				showDialog(DATE_DIALOG_ID);
			}

		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is needed on every press, because an AsyncTask instance can be
				// executed only once.
				new WarrantyAction().execute();
			}
		});

		//CHECK CONNECTIVITY
		mCD = new ConnectionDetector(this);
		// When offline, the connection screen is started on top, and this form still finishes its
		// setup behind it.
		if(!mCD.isConnectingToInternet()){
			Intent intent=new Intent(this,connectionTest.class);
			startActivity(intent);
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
		// Handle item selection
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.exit:
			// Exit sends the task to the back and then ends the whole process; any other item
			// returns false so the framework handles it.
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			result = false;
			break;
		}

		return result;
	}



	// display current date picker
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			result = new DatePickerDialog(this, datePickerListener, year,month, day);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Stores the picked date and rebuilds sb, so the label, the pdate parameter and the SMS text
	 * all use the new value.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// set selected date into textview
			sb = new StringBuilder().append(day)
					.append("/").append(month + 1).append("/").append(year)
					.append(" ");
			dateText.setText("Preffered Date :" + sb);

		}
	};

	class WarrantyAction extends AsyncTask<String , String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(WarrantyActivity.this);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String url=getResources().getString(R.string.WarrantyAct);

			String check;
			if(exchangeCheckBox.isChecked())
				check="Yes";
			else
				check="No";

			List<NameValuePair> para=new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("name",nameField.getText().toString()));
			para.add(new BasicNameValuePair("cont", contactField.getText().toString()));
			para.add(new BasicNameValuePair("city", (String) citySpinner.getSelectedItem()));
			para.add(new BasicNameValuePair("model", (String) modelSpinner.getSelectedItem()));
			para.add(new BasicNameValuePair("regno", registrationField.getText().toString()));
			para.add(new BasicNameValuePair("pdate", sb.toString()));
			para.add(new BasicNameValuePair("check", check));
			para.add(new BasicNameValuePair("regid", appData.getRegid()));
			para.add(new BasicNameValuePair("dealerid",getResources().getString(R.string.dealerid)));
			
			// send_email is added only for SURAT, BARDOLI or UDHNA (case ignored); any other city
			// is posted without it.
			i_city=(String) citySpinner.getSelectedItem();
				if(i_city.equalsIgnoreCase("SURAT")){
					para.add(new BasicNameValuePair("send_email",appData.getEmail_sales()));
				}else if(i_city.equalsIgnoreCase("BARDOLI")){
					para.add(new BasicNameValuePair("send_email",appData.getEmail_sales1()));
				} else if(i_city.equalsIgnoreCase("UDHNA")){
					para.add(new BasicNameValuePair("send_email",appData.getEmail_sales2()));
				}
			// Name, contact, model and registration must be non-empty, while city and the exchange
			// flag are not checked; if any is empty, nothing is posted and json becomes null.
			if(nameField.getText().length()>0 && contactField.getText().length() >0 && ((String) modelSpinner.getSelectedItem()).length()>0 && registrationField.getText().length()>0){
				json = jParser.makeHttpRequest(url, para);
				Log.i("JSON",json.toString());

				
				
//				GET DETAILS TO BE SENT TO SALES PERSON
				details="WRNTY"+"\nName :"+nameField.getText().toString()
						+"\nContact: "+contactField.getText().toString()
						+"\nCity: "+citySpinner.getSelectedItem()
						+"\nModel: "+modelSpinner.getSelectedItem()
						+"\nReg No.: "+registrationField.getText().toString()
						+"\nPref Date: "+sb.toString();

				// A single plain SMS holds 160 characters, so a longer summary is rebuilt without
				// the date line, and the date line is cut to fit.
				if(details.length()>=160){
					details="WRNTY"
							+"\nName: "+nameField.getText().toString()
							+"\nContact: "+contactField.getText().toString()
							+"\nCity: "+citySpinner.getSelectedItem()
							+"\nModel: "+modelSpinner.getSelectedItem()
							+"\nReg No.: "+registrationField.getText().toString();
					int l=details.length();
					// Room equals 160 minus the header length minus 7 (newline, three '|' and
					// three spare); a 140-character header leaves 13 date characters, so the total
					// is 140+1+13+3 = 157.
					l=160-l-7;
					String remark="\nPref Date: "+sb.toString();
					StringBuilder sb1=new StringBuilder();
					// Caps the count at the date line's length so charAt stays in range; if the
					// header is longer than 153 characters, l is negative and no date characters
					// are kept.
					if(l>remark.length()){
						l=remark.length();
					}
					for(int i=0;i<l;i++){
						sb1.append(remark.charAt(i));
					}
					// The "|||" marker is appended only on this shortened path.
					sb1.append("|||");
					details=details+"\n"+sb1.toString();
				}
			}else{
				json=null;
			}

			// The return value is unused; onPostExecute works from the json and details fields
			// instead.
			return null;
		}

		private void sendSMS(String contact,String details) {        
			String SENT = "SMS_SENT";
			// The sent intent is broadcast with action SMS_SENT when sending finishes or fails;
			// the null delivery intent means no delivery report is requested.
			PendingIntent sentPI = PendingIntent.getBroadcast(WarrantyActivity.this, 0,
					new Intent(SENT), 0);

			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(contact, null, details, sentPI, null);        
		}

		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the checks, so it closes on every path below.
			pDialog.dismiss();
			// Missing keys, a non-numeric success value or SMS errors are caught and ignored,
			// leaving the form on screen.
			try{
				if(json!=null){
				Toast.makeText(WarrantyActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
				// success arrives as a string and is parsed; only 1 leads to the SMS and the
				// return home, and any other value leaves the user on the form after the server
				// message.
				int x=Integer.parseInt(json.getString("success"));
				if(x==1){
				i_city=(String) citySpinner.getSelectedItem();
				// The SMS goes to the sales contact matching the city; for any other city no SMS
				// is sent, but the app still returns home.
				if(i_city.equalsIgnoreCase("SURAT")){
				sendSMS(appData.getContact_sales(),details);
				}else if(i_city.equalsIgnoreCase("BARDOLI")){
					sendSMS(appData.getContact_sales1(),details);
				} else if(i_city.equalsIgnoreCase("UDHNA")){
					sendSMS(appData.getContact_sales2(),details);
				}
				Intent i = new Intent(WarrantyActivity.this,HomeActivity.class);
				// CLEAR_TOP reuses an existing HomeActivity in the task and finishes the
				// activities above it, this form included.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				}
				} else {
					Toast.makeText(WarrantyActivity.this, "Please enter all required fields.", Toast.LENGTH_LONG).show();	
				}
			}catch(Exception e){
				
			}
		}

	}

}
