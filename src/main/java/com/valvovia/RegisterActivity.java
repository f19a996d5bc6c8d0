/*
 * Collects a registration form, sends it to a server and stores the server's contact list in the
 * application object before opening HomeActivity. onCreate binds the views and wires the yes/no
 * radio group, which shows or hides termsLayout and fills the model fields. It also shows a terms
 * dialog from the underlined link and calls initGCM, which, when online, registers a
 * display-message receiver and starts GCM registration. A tap on the register button runs
 * RegisterAction: doInBackground turns the form into eleven name/value pairs, sends them only when
 * the required fields pass, and copies the reply's contacts; onPostExecute then shows the server
 * message and moves on when success is 1. The radio listener, the worker thread and the UI
 * callbacks share state through the fields quest, modelNo, regNo, modelYear, json, termsAccepted
 * and userData.
 */
package com.valvovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so onClick can route the register button; the terms link gets
 * its own anonymous listener instead.
 */
public class RegisterActivity extends Activity implements OnClickListener {

	Button registerButton;
	CheckBox termsCheckBox;
	TextView termsLink;
	EditText regNoField;
	RadioGroup radioGroup;
	Spinner modelSpinner;
	Spinner citySpinner;
	RadioButton selectedRadio;
	LinearLayout termsLayout;
	/**
	 * Reply of the latest submit, or null when the form failed validation; written in
	 * doInBackground and read in onPostExecute.
	 */
	JSONObject json;
	/**
	 * "Yes" or "No" from the checkbox at submit time; onPostExecute picks its toast by it when
	 * json is null.
	 */
	String termsAccepted;
	EditText nameField;
	EditText emailField;
	EditText modelYearField;
	EditText contactField;
	ConnectionDetector connectionDetector;
	/**
	 * Created fresh by each RegisterAction's onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog pDialog;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Assigned only inside the reply parsing, and never reset, so once one submit stores the
	 * contacts it stays non-null for later submits.
	 */
	getData userData;

	/**
	 * Passed to GCMRegistrar.register only when no registration id is stored yet.
	 */
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	// Empty, as getRegistrationId gives it, until initGCM reads the id; offline it returns first.
	public static String gcm_regid = "";
	
	/**
	 * Second detector, built on the activity context and used only for onCreate's connection
	 * check; initGCM keeps its own in connectionDetector.
	 */
	private ConnectionDetector mCD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_screen);
		
		termsLink = (TextView)findViewById(R.id.t);
		nameField = (EditText)findViewById(R.id.name);
		contactField = (EditText)findViewById(R.id.contact);
		citySpinner = (Spinner)findViewById(R.id.city);
		modelSpinner = (Spinner)findViewById(R.id.model_no);
		regNoField = (EditText)findViewById(R.id.reg_no);
		modelYearField = (EditText)findViewById(R.id.model_year);
		radioGroup = (RadioGroup)findViewById(R.id.group1);
		registerButton = (Button)findViewById(R.id.register);
		termsCheckBox = (CheckBox)findViewById(R.id.terms);
		termsLayout = (LinearLayout)findViewById(R.id.l1);
		
		registerButton.setOnClickListener(this);
		// Captured once from the button checked at start; the listener compares against this fixed
		// view, not the current selection.
		int selectedID = radioGroup.getCheckedRadioButtonId();
		selectedRadio = (RadioButton)findViewById(selectedID);
		// Starts as YES so a submit made before any radio change takes the YES path in
		// doInBackground.
		quest = "YES";
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is tested first, so a switch to no always lands here; quest set to NO
				// is what doInBackground later branches on.
				if(checkedId==R.id.no||selectedRadio.getId()==R.id.no)
				{
					termsLayout.setVisibility(View.GONE);
					modelNo = "";
					regNo = "";
					modelYear = ""; 
					quest = "NO";
				}
				else if(checkedId==R.id.yes||selectedRadio.getId()==R.id.yes)
				{
					// Copies the fields as they stand at the moment of switching; doInBackground
					// reads them again at submit time.
					termsLayout.setVisibility(View.VISIBLE);
					modelNo = (String)modelSpinner.getSelectedItem();
					regNo = regNoField.getText().toString();
					modelYear = modelYearField.getText().toString();
					quest = "YES";
				}
				else
				{
					Log.i("Else", "ELSE");
				}
			}
		});
		
		// OR-ing keeps the existing paint flags and adds only the underline.
		termsLink.setPaintFlags(termsLink.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		termsLink.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dia = new AlertDialog.Builder(RegisterActivity.this);
		        dia.setMessage("Using this application and submitting each forms may charge you for regular SMS charges and your regular GPRS charges. \n Your personal information may be used by dealers followed by company's privacy policy.");
		        dia.setTitle("Terms & Conditions");
		        dia.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                // Just closes the dialog; acceptance is taken only from termsCheckBox,
		                // never from this button.
		                dialog.cancel();
		            }
		        });
		        AlertDialog alertDialog = dia.create();
		        alertDialog.show();			
			}
		});
		
		// initGCM registers mHandleMessageReceiver only when online; offline it shows an alert and
		// returns, and the check below then also opens connectionTest.
		initGCM();
		
		mCD = new ConnectionDetector(this);

		if (!mCD.isConnectingToInternet()) {
			startActivity(new Intent(this, connectionTest.class));

		}
	}
	
	/**
	 * Inflates splash_menu; its exit item is handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean res = false;
		// killProcess ends the app's process outright after the task is sent back; any other item
		// returns false so default handling applies.
		if (item.getItemId() == R.id.exit) { // Exit option
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());			
			res = true;
		} 
		return res;
	}

	private void initGCM() {

		// Uses the application context, separate from the activity-context detector mCD.
		connectionDetector = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!connectionDetector.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(RegisterActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(this);

		// Register custom Broadcast receiver to show messages on activity
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.example.pushnotifications.DISPLAY_MESSAGE"));

		// Get GCM registration id
		// getRegistrationId returns an empty string when the device has no GCM id yet.
		gcm_regid = GCMRegistrar.getRegistrationId(this);

		// Check if regid already presents
		if (gcm_regid.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(this, SENDER_ID);
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.
				Toast.makeText(getApplicationContext(),
						"Already registered with GCM", Toast.LENGTH_LONG)
						.show();

			}
		}
	}

	/**
	 * Shared between the radio listener and RegisterAction; quest is "YES" or "NO".
	 */
	String quest = "";
	/**
	 * These fields are initialised at construction, before onCreate runs; the model strings are
	 * written by the radio listener and again by doInBackground.
	 */
	JSONParser jParser = new JSONParser();
	String modelNo = "";
	String regNo = "";
	String modelYear = "";

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			// A new task per tap, since an AsyncTask can execute only once; the non-cancelable
			// progress dialog covers the screen until onPostExecute dismisses it.
			new RegisterAction().execute();
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * results pass through activity fields, and the String result is always null.
	 */
	class RegisterAction extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(RegisterActivity.this);
			pDialog.setMessage("Processing...");
			// Not cancelable, so the back key can't dismiss it while the request runs.
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			String url = getResources().getString(R.string.register);

			// The form is re-read here rather than trusting the listener's copies, so the values
			// sent always reflect the fields at submit time. Only quest decides which path runs.
			if (quest.equals("YES")) {
				modelNo = (String) modelSpinner.getSelectedItem();
				regNo = regNoField.getText().toString();
				modelYear = modelYearField.getText().toString();
			} else {
				// Example: quest NO, name "A", contact "1", box ticked: modelNo "N/F" has length
				// 3, so the check below passes and the request is sent.
				modelNo = "N/F";
				regNo = "N/F";
				modelYear = "N/F";
			}

			// ANDROID_ID is sent as the device field so the server can tell devices apart.
			String devID = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (termsCheckBox.isChecked())
				termsAccepted = "Yes";
			else
				termsAccepted = "No";

			// All eleven pairs are built before validation, whether or not the request is finally
			// sent.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", nameField.getText()
					.toString()));
			params.add(new BasicNameValuePair("contact", contactField.getText()
					.toString()));
			params.add(new BasicNameValuePair("city", (String) citySpinner
					.getSelectedItem()));
			params.add(new BasicNameValuePair("quest", quest));
			params.add(new BasicNameValuePair("model_no", modelNo));
			params.add(new BasicNameValuePair("reg_no", regNo));
			params.add(new BasicNameValuePair("model_year", modelYear));
			params.add(new BasicNameValuePair("device", devID));
			params.add(new BasicNameValuePair("terms", termsAccepted));
			// gcm_regid is static, so its value is shared by every instance of this activity and
			// sent as it stands at submit time.
			params.add(new BasicNameValuePair("gcm_regid", gcm_regid));
			Log.e("gcm_regid", gcm_regid);
			// dealerid comes from a string resource, not from the form.
			params.add(new BasicNameValuePair("dealerid", getResources()
					.getString(R.string.dealerid)));

			// The request is sent only when name, contact and the model to send are non-empty and
			// the box is ticked. On the NO path the model is "N/F", not the hidden spinner's.
			if (nameField.getText().length() > 0
					&& contactField.getText().length() > 0
					&& modelNo.length() > 0
					&& !termsAccepted.equals("No")) {
				// Runs on the worker thread, so the network call doesn't block the UI; the reply
				// replaces json for onPostExecute.
				json = jParser.makeHttpRequest(url, params);
				Log.i("TAG :", json.toString());
				// Every getString runs before any setter, so one missing key throws before
				// userData is touched and the empty catch leaves it as it was: null until a reply
				// carries every contact.
				try {
					String maincontact = json.getString("maincontact");
					String contact_service = json.getString("contservice");
					String email_service = json.getString("emservice");
					String contact_service1 = json.getString("contservice1");
					String email_service1 = json.getString("emservice1");
					String contact_service2 = json.getString("contservice2");
					String email_service2 = json.getString("emservice2");
					String contact_service3 = json.getString("contservice3");
					String email_service3 = json.getString("emservice3");
					String contact_service4 = json.getString("contservice4");
					String email_service4 = json.getString("emservice4");
					String contact_sales = json.getString("contsales");
					String email_sales = json.getString("emsales");
					String contact_sales1 = json.getString("contsales1");
					String email_sales1 = json.getString("emsales1");
					String contact_sales2 = json.getString("contsales2");
					String email_sales2 = json.getString("emsales2");
					String contact_truevalue = json.getString("contval");
					String email_truevalue = json.getString("emval");
					String contact_truevalue1 = json.getString("contval1");
					String email_truevalue1 = json.getString("emval1");
					String contact_truevalue2 = json.getString("contval2");
					String email_truevalue2 = json.getString("emval2");
					String contact_insurance = json.getString("continsurance");
					String email_insurance = json.getString("eminsurance");
					String contact_insurance1 = json.getString("continsurance1");
					String email_insurance1 = json.getString("eminsurance1");
					String contact_insurance2 = json.getString("continsurance2");
					String email_insurance2 = json.getString("eminsurance2");
					String contact_breakdown = json.getString("contbreak");
					String email_breakdown = json.getString("embreak");
					String contact_breakdown1 = json.getString("contbreak1");
					String email_breakdown1 = json.getString("embreak1");
					String contact_breakdown2 = json.getString("contbreak2");
					String email_breakdown2 = json.getString("embreak2");
					String contact_acc_emer = json.getString("contaccemer");
					String email_acc_emer = json.getString("emacceme");
					String contact_acc_emer1 = json.getString("contaccemer1");
					String email_acc_emer1 = json.getString("emacceme1");
					String contact_acc_emer2 = json.getString("contaccemer2");
					String email_acc_emer2 = json.getString("emacceme2");
					String contact_mds = json.getString("contmds");
					String email_mds = json.getString("emmds");

					// The cast requires the application object to be a getData; a
					// ClassCastException would fall into the same empty catch. Storing there keeps
					// the values after this activity finishes.
					userData = ((getData) getApplicationContext());
					userData.setName(nameField.getText().toString());
					userData.setContact(contactField.getText().toString());
					userData.setCity((String) citySpinner
							.getSelectedItem());
					userData.setModel(modelNo);
					userData.setRegistration(regNo);
					userData.setModelYear(modelYear);
					userData.setCont(maincontact);
					userData.setContact_service(contact_service);
					userData.setEmail_service(email_service);
					userData.setContact_service1(contact_service1);
					userData.setEmail_service1(email_service1);
					userData.setContact_service2(contact_service2);
					userData.setEmail_service2(email_service2);
					userData.setContact_service3(contact_service3);
					userData.setEmail_service3(email_service3);
					userData.setContact_service4(contact_service4);
					userData.setEmail_service4(email_service4);
					userData.setContact_sales(contact_sales);
					userData.setEmail_sales(email_sales);
					userData.setContact_sales1(contact_sales1);
					userData.setEmail_sales1(email_sales1);
					userData.setContact_sales2(contact_sales2);
					userData.setEmail_sales2(email_sales2);
					userData.setContact_truval(contact_truevalue);
					userData.setEmail_truval(email_truevalue);
					userData.setContact_truval1(contact_truevalue1);
					userData.setEmail_truval1(email_truevalue1);
					userData.setContact_truval2(contact_truevalue2);
					userData.setEmail_truval2(email_truevalue2);
					userData.setContact_insurance(contact_insurance);
					userData.setEmail_insurance(email_insurance);
					userData.setContact_insurance1(contact_insurance1);
					userData.setEmail_insurance1(email_insurance1);
					userData.setContact_insurance2(contact_insurance2);
					userData.setEmail_insurance2(email_insurance2);
					userData.setContact_breakdown(contact_breakdown);
					userData.setEmail_brekadown(email_breakdown);
					userData.setContact_breakdown1(contact_breakdown1);
					userData.setEmail_brekadown1(email_breakdown1);
					userData.setContact_breakdown2(contact_breakdown2);
					userData.setEmail_brekadown2(email_breakdown2);
					userData.setContact_acc_emer(contact_acc_emer);
					userData.setEmail_acc_emer(email_acc_emer);
					userData.setContact_acc_emer1(contact_acc_emer1);
					userData.setEmail_acc_emer1(email_acc_emer1);
					userData.setContact_acc_emer2(contact_acc_emer2);
					userData.setEmail_acc_emer2(email_acc_emer2);
					userData.setContact_mds(contact_mds);
					userData.setEmail_mds(email_mds);
				} catch (Exception e) {

				}
			} else {
				// Marks this run as not sent, so onPostExecute shows a fields toast instead of
				// reading a reply.
				json = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any branch, so it closes whether the reply parses or not.
			pDialog.dismiss();
			if (json != null)
				try {
					// userData may hold contacts from an earlier successful submit; a missing
					// regid key throws here, before the toast.
					if (userData != null)
						userData.setRegid(json.getString("regid"));
					Toast.makeText(
							RegisterActivity.this,
							json.getString("message") + "\n",
							Toast.LENGTH_LONG).show();
					// success arrives as text and must parse as an integer. Only 1, with the
					// contacts stored, moves on to HomeActivity; else the toast stays.
					int x = Integer.parseInt(json.getString("success"));
					if (x == 1 && userData != null) {
						Intent i = new Intent(RegisterActivity.this,
								HomeActivity.class);
						i.putExtra("name", nameField.getText().toString());
						// CLEAR_TOP finishes any activities above an existing HomeActivity in the
						// task and brings it forward instead of stacking a second one.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				} catch (JSONException e) {
					// A missing regid or message key ends here before any toast shows; a missing
					// success key ends here after the toast, without navigation.
					e.printStackTrace();
				}
			else if (json == null && termsAccepted.equals("No"))
				Toast.makeText(
						RegisterActivity.this,
						"Please enter all required fields. And Accept Terms and Conditions.",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(RegisterActivity.this,
						"Please enter all required fields.",
						Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onDestroy() {
		try {
			// If initGCM returned early offline, the receiver was never registered and this throws
			// IllegalArgumentException; being first, it then also skips GCMRegistrar.onDestroy.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		// Outside the try, so the superclass teardown runs even when unregistering fails.
		super.onDestroy();
	}

	/**
	 * Built during construction, so it already exists when initGCM registers it from onCreate.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			// Reads the message extra set by the sender of the display-message broadcast; the wake
			// lock below is held only while the toast is shown.
			String newMessage = intent.getExtras().getString("message");

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Showing received message
			Toast.makeText(getApplicationContext(),
					"New Message: " + newMessage, Toast.LENGTH_LONG).show();

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {       
        // Returning true consumes the back key, so this activity isn't finished and stays beneath
        // introductionActivity; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent a = new Intent(RegisterActivity.this, introductionActivity.class);
			startActivity(a);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
