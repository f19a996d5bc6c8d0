/*
 * Collects an accident-repair request (name, contact, city, model, free-text remark and exchange
 * flag) and posts it to the accidentrepair URL from resources. When the server replies with
 * success, it texts a summary to the emergency contact of the chosen city. onCreate prefills the
 * form from the application-wide getData object, and the save button runs InquiryAction.
 * doInBackground validates, posts and leaves the SMS body in details; onPostExecute reads json,
 * sends the SMS and returns home. There is no date field, so the remark is the part cut when the
 * message runs long.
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
import android.view.View.OnClickListener;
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

public class accidentrepair_Activity extends Activity {

	EditText nameField,contactField,remarkField;
	Button saveButton;
	ProgressDialog pDialog;
	Spinner citySpinner,modelSpinner;
	CheckBox exchangeCheckBox;
	/**
	 * details carries the SMS body from doInBackground to onPostExecute.
	 */
	String name,details,contact,email,city,model,registration;
	JSONParser jParser = new JSONParser();
	/**
	 * Server reply; it is set to null when validation fails, which onPostExecute reports as
	 * missing fields.
	 */
	JSONObject json;
	getData appData;
	private ConnectionDetector mCD;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accidentrepair_screen);
		appData=(getData)getApplicationContext();
		nameField = (EditText)findViewById(R.id.inq_name);
		contactField = (EditText)findViewById(R.id.inq_contact);
		citySpinner = (Spinner)findViewById(R.id.inq_city);
		modelSpinner = (Spinner)findViewById(R.id.inq_model);
		
		saveButton = (Button)findViewById(R.id.inq_save);

		exchangeCheckBox=(CheckBox)findViewById(R.id.checkBox1);

		String htmlText = " %s ";
		// The note lists the GANDHINAGAR, AHMEDABAD and KALOL emergency numbers so a user can
		// phone instead of paying for the SMS.
		String myData="<p>Note: Submitting this information ,will charge you for one regular sms." +
				"If you want to avoid this,you can call our representative at "+appData.getContact_acc_emer()+"(GANDHINAGAR), "+appData.getContact_acc_emer1()+"(AHMEDABAD), "+appData.getContact_acc_emer2()+"(KALOL)"+"</p>";
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadData(String.format(htmlText, myData), "text/html", "utf-8");

		nameField.setText(appData.getName());
		contactField.setText(appData.getContact());
		ArrayAdapter myAdap = (ArrayAdapter) citySpinner.getAdapter(); //cast to an ArrayAdapter
		// getPosition returns -1 when the saved city is not among the spinner's items.
		int spinnerPosition = myAdap.getPosition(appData.getCity());
		//set the default according to value
		citySpinner.setSelection(spinnerPosition);

		ArrayAdapter myAdap1 = (ArrayAdapter) modelSpinner.getAdapter(); //cast to an ArrayAdapter
		int spinnerPosition1 = myAdap1.getPosition(appData.getModel());
		//set the default according to value
		modelSpinner.setSelection(spinnerPosition1);

		

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is needed per press, since an AsyncTask instance runs only once.
				new InquiryAction().execute();
			}
		});
		//CHECK CONNECTIVITY
		mCD = new ConnectionDetector(this);
		// When offline, the connection screen is started on top of this form.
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
			// Exit sends the task to the back and ends the process; other items return false for
			// default handling.
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	class InquiryAction extends AsyncTask<String , String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new ProgressDialog(accidentrepair_Activity.this);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String url=getResources().getString(R.string.accidentrepair);

			String check;
			if(exchangeCheckBox.isChecked())
				check="Yes";
			else
				check="No";

			// The remark view is looked up only here, since nothing else in the activity uses it.
			remarkField = (EditText)findViewById(R.id.inq_remark);
			String remark=remarkField.getText().toString();

			List<NameValuePair> para=new ArrayList<NameValuePair>();

			para.add(new BasicNameValuePair("name",nameField.getText().toString()));
			para.add(new BasicNameValuePair("cont", contactField.getText().toString()));
			para.add(new BasicNameValuePair("city", (String) citySpinner.getSelectedItem()));
			para.add(new BasicNameValuePair("model", (String) modelSpinner.getSelectedItem()));
			para.add(new BasicNameValuePair("remark", remarkField.getText().toString()));
			para.add(new BasicNameValuePair("check", check));
			para.add(new BasicNameValuePair("dealerid",getResources().getString(R.string.dealerid)));
			para.add(new BasicNameValuePair("regid", appData.getRegid()));
			
			String i_city=(String) citySpinner.getSelectedItem();
			// send_email is added only for the three listed cities (case ignored); any other city
			// is posted without it.
			if(i_city.equalsIgnoreCase("GANDHINAGAR")){
				para.add(new BasicNameValuePair("send_email",appData.getEmail_acc_emer()));
			}else if(i_city.equalsIgnoreCase("AHMEDABAD")){
				para.add(new BasicNameValuePair("send_email",appData.getEmail_acc_emer1()));
			} else if(i_city.equalsIgnoreCase("KALOL")){
				para.add(new BasicNameValuePair("send_email",appData.getEmail_acc_emer2()));
			}
			
			// Name, contact and model are required; city and remark may be empty. On failure
			// nothing is posted and json becomes null.
			if(nameField.getText().length()>0 && contactField.getText().length() >0 && ((String) modelSpinner.getSelectedItem()).length()>0){
				json = jParser.makeHttpRequest(url, para);
				Log.i("JSON",json.toString());

				// The "N/F" substitute affects only the SMS text; the posted remark parameter
				// keeps the raw, possibly empty, text.
				if(remark.equals(""))
					remark="N/F";
//				GET DETAILS TO BE SENT TO SALES PERSON
				details="ACRPR"+"\nName: "+nameField.getText().toString()
						+"\nContact: "+contactField.getText().toString()
						+"\nCity: "+citySpinner.getSelectedItem()
						+"\nModel: "+modelSpinner.getSelectedItem()
						+"\nRemarks: "+remark;
						
				details=details+"\nExchange?: "+check;

				// Over the 160-character single-SMS limit, the message is rebuilt with the
				// exchange line before the remark, so only the remark gets cut.
				if(details.length()>=160){
					details="ACRPR\nName: "+nameField.getText().toString()
							+"\nContact: "+contactField.getText().toString()
							+"\nCity: "+citySpinner.getSelectedItem()
							+"\nModel: "+modelSpinner.getSelectedItem()
							+"\nExchange?: "+check;
					int l=details.length();
					// Room equals 160 minus the header length minus 10; a 120-character header
					// leaves 30 remark characters, so the total is 120+1+30+3 = 154.
					l=160-l-10;
					String remark1="Remarks: "+remark;
					StringBuilder sb=new StringBuilder();
					// Copies the first l characters of "Remarks: ..."; when l is zero or negative,
					// none are copied.
					for(int i=0;i<l;i++){
						sb.append(remark1.charAt(i));
					}
					// The "|||" marker appears only on this shortened path.
					sb.append("|||");
					details=details+"\n"+sb.toString();
					// Logs the final message length, which makes it easy to check against the 160
					// limit.
					Log.i("L",String.valueOf(details.length()));
				}
			}else{
				json=null;
			}

			// The return value is unused; the fields json and details carry the results.
			return null;
		}

		private void sendSMS(String contact,String details) {        
			String SENT = "SMS_SENT";
			// The sent intent is broadcast with action SMS_SENT when sending finishes or fails; no
			// delivery report is requested.
			PendingIntent sentPI = PendingIntent.getBroadcast(accidentrepair_Activity.this, 0,
					new Intent(SENT), 0);

			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(contact, null, details, sentPI, null);        
		}


		@Override
		protected void onPostExecute(String arg1) {
			super.onPostExecute(arg1);
			// The dialog is dismissed first, so it closes whatever the reply holds.
			pDialog.dismiss();

			// Missing keys, a bad success value or SMS errors are caught and ignored, leaving the
			// form on screen.
			try{
				if(json!=null){
				Toast.makeText(accidentrepair_Activity.this, json.getString("message"), Toast.LENGTH_LONG).show();
				// Only a success value of 1 leads to the SMS and the return home; any other value
				// leaves the user on the form.
				int x=Integer.parseInt(json.getString("success"));
				if(x==1){
					String i_city=(String) citySpinner.getSelectedItem();
					// The SMS goes to the emergency contact matching the city; other cities send
					// no SMS but still return home.
					if(i_city.equalsIgnoreCase("GANDHINAGAR")){
					sendSMS(appData.getContact_acc_emer(),details);
					}else if(i_city.equalsIgnoreCase("AHMEDABAD")){
						sendSMS(appData.getContact_acc_emer1(),details);
					} else if(i_city.equalsIgnoreCase("KALOL")){
						sendSMS(appData.getContact_acc_emer2(),details);					}
					Intent i = new Intent(accidentrepair_Activity.this,HomeActivity.class);
					// CLEAR_TOP reuses an existing HomeActivity and finishes the activities above
					// it, this form included.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				}else {
					Toast.makeText(accidentrepair_Activity.this, "Please enter all required fields.", Toast.LENGTH_LONG).show();
				}
			} catch(Exception e){
	
			}
		}
	}

}
