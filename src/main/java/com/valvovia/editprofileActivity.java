/*
 * Lets a user edit a stored profile and send it to the server, with vehicle details shown only
 * while the yes radio button is checked. onCreate fills the form from the getData application
 * object and picks yes or no from whether a model or registration is stored. The register button
 * starts editAction: its doInBackground posts the form and keeps the reply in the json field, and
 * its onPostExecute reads that field on the main thread. The radio listener and the task share
 * quest, modelNo, regNo and modelYear, and these decide what vehicle data is sent.
 */
package com.valvovia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class editprofileActivity extends Activity {

	JSONParser jParser = new JSONParser();
	
    // ProgressDialog
    ProgressDialog pDialog;
    
	RadioGroup radioGroup;
	RadioButton selectedRadio;
	LinearLayout detailsLayout;
	EditText nameEdit,contactEdit,regNoEdit,modelYearEdit;
	Button registerButton;
	CheckBox termsCheckBox;
	Spinner modelSpinner,citySpinner;
	/**
	 * quest holds YES or NO and is sent as it is; modelNo, regNo and modelYear hold the vehicle
	 * values that go into the request.
	 */
	String quest="",modelNo,modelYear,regNo;
	
	TextView titleView;
	
	getData data;
	
	/**
	 * Set by doInBackground and read by onPostExecute; a null here means the required fields were
	 * empty.
	 */
	JSONObject json;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile_screen);
		
		titleView=(TextView) findViewById(R.id.t);
		nameEdit=(EditText) findViewById(R.id.name);
		contactEdit=(EditText) findViewById(R.id.contact);
		citySpinner=(Spinner) findViewById(R.id.city);
		modelSpinner=(Spinner) findViewById(R.id.model_no);
		regNoEdit=(EditText) findViewById(R.id.reg_no);
		radioGroup=(RadioGroup) findViewById(R.id.group1);
		registerButton=(Button) findViewById(R.id.register);
		termsCheckBox=(CheckBox) findViewById(R.id.terms);
		detailsLayout=(LinearLayout) findViewById(R.id.l1);
		modelYearEdit=(EditText) findViewById(R.id.model_year);
		
		data = (getData) getApplicationContext();
		
		// The change listener is attached only after the first radio button is checked below, so
		// that first check does not run it. quest is "YES", or "NO" when "no" is checked below,
		// until the user changes the radio choice.
		quest="YES";
		
		nameEdit.setText(data.getName());
		contactEdit.setText(data.getContact());
		
	    // The city is matched against the items already in the spinner's adapter, which must be an
	    // ArrayAdapter for the cast to succeed.
	    ArrayAdapter spinner_adapter = (ArrayAdapter) citySpinner .getAdapter();
	    int cityPosition = spinner_adapter.getPosition(data.getCity());
	    citySpinner.setSelection(cityPosition);
		
	    ArrayAdapter spinner_adapter1 = (ArrayAdapter) modelSpinner .getAdapter();
	    int modelPosition = spinner_adapter1.getPosition(data.getModel());
	    modelSpinner.setSelection(modelPosition);
		
	    regNoEdit.setText(data.getRegistration());
		modelYearEdit.setText(data.getModelYear());
		
	    int selectedId;
	    
	    // No is chosen only when both the stored model and the stored registration are empty. For
	    // example, a stored registration with no model still opens with yes and the details
	    // visible.
	    if(data.getModel().equalsIgnoreCase("") && data.getRegistration().equalsIgnoreCase(""))
	    {
	    	selectedId=R.id.no;
	    	quest="NO";
	    	detailsLayout.setVisibility(View.GONE);
	    }
	    else
	    {
	    	selectedId=R.id.yes;
	    	detailsLayout.setVisibility(View.VISIBLE);
	    	
	    }
	    
	      selectedRadio=(RadioButton)findViewById(selectedId);
	      selectedRadio.setChecked(true);
	    	
		
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Choosing no hides the details and blanks the three vehicle values, so the
                // request sends empty strings for them.
                if (checkedId == R.id.no) {
                    detailsLayout.setVisibility(View.GONE);
                    modelNo="";
                    regNo="";
                    modelYear="";
                    quest="NO";
                } else if (checkedId == R.id.yes) {
                	// Choosing yes takes the current details, though doInBackground reads them
                	// again before sending.
                	detailsLayout.setVisibility(View.VISIBLE);
                	modelNo=(String) modelSpinner.getSelectedItem();
        			regNo=regNoEdit.getText().toString();
        			modelYear=modelYearEdit.getText().toString();
        			quest="YES";
                } else {
                    // Nothing Selected
                	Log.i("Else","ELSE");
                }
            }});
		
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click creates a new task, because an AsyncTask can run only once.
				new editAction().execute();
				
			}
		});
		
	}
	
	
	  class editAction extends AsyncTask<String, String, String> {


			@Override
			protected void onPreExecute() {

			        // The dialog is kept in the activity field so onPostExecute can dismiss it.
			        pDialog = new ProgressDialog(editprofileActivity.this);
			        pDialog.setMessage("Loading...");
			        pDialog.show();
				super.onPreExecute();
			}
		      
			@Override
			protected String doInBackground(String... args) {
		    	
				final String url = getResources().getString(R.string.edit_url);
			      final String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				
			      Log.i("TEXT :",quest);
			      
			      // The fields are read again at send time, so any edits made after the radio
			      // change are the ones sent.
			      if(quest.equals("YES"))
			      {
			      	modelNo=(String) modelSpinner.getSelectedItem();
	      			regNo=regNoEdit.getText().toString();
	      			modelYear=modelYearEdit.getText().toString();
			      }
			      
		          List<NameValuePair> params = new ArrayList<NameValuePair>();
		          params.add(new BasicNameValuePair("name", nameEdit.getText().toString()));
		          params.add(new BasicNameValuePair("contact", contactEdit.getText().toString()));
		          params.add(new BasicNameValuePair("quest", quest));
		          params.add(new BasicNameValuePair("city", (String) citySpinner.getSelectedItem()));
		          params.add(new BasicNameValuePair("model_no", modelNo));
		          params.add(new BasicNameValuePair("model_year", modelYear));
		          params.add(new BasicNameValuePair("reg_no", regNo));
		          params.add(new BasicNameValuePair("device", deviceID));
		          // dealerid comes from the string resources and device is the Settings.Secure
		          // ANDROID_ID, so every request carries both.
		          params.add(new BasicNameValuePair("dealerid", getResources().getString(R.string.dealerid)));
		          
		          // Only name and contact are required. If either is empty, no request is made and
		          // json is set to null, which onPostExecute shows as a missing-fields message.
		          if((nameEdit.getText().length() > 0) && (contactEdit.getText().length() > 0) )
		          {
		        	  
		        	  	json=jParser.makeHttpRequest(url, params);
		        	  	Log.i("TAG :",json.toString());
		          }
		          else
		          {
		        	  	json=null;
		          }
				// The return value is not used; the reply reaches onPostExecute through the json
				// field.
				return null;
			}
			
			  @Override
			  protected void onPostExecute(String file_url) {
			        super.onPostExecute(file_url);
			                pDialog.dismiss();

					      try {
					   	   if(json != null)
					   	   {
					   		   // The server's message is shown for any reply, whether or not it
					   		   // reports success.
					   		   Toast.makeText(editprofileActivity.this,json.getString("message")+"\n", Toast.LENGTH_LONG).show();
						   	   // success arrives as a string and is parsed; only 1 updates the
						   	   // profile and leaves the screen.
						   	   int suc=Integer.parseInt(json.getString("success"));
						   	   
						   	  if(suc ==1)
						   	  { 
						   		  
						   		 data.setName(json.getString("name"));
						   		 data.setContact(json.getString("contact"));
						   		 data.setModel(json.getString("model"));
						   		 data.setRegistration(json.getString("registration"));
						   		 data.setModelYear(json.getString("modelyear"));
						   		 // The city is taken from the spinner, while the other profile
						   		 // values come from the server's reply.
						   		 data.setCity((String) citySpinner.getSelectedItem());
						   		 
						   		  Intent intent = new Intent(editprofileActivity.this, HomeActivity.class);
						   		  // If HomeActivity is already in the task, CLEAR_TOP returns to
						   		  // it and finishes the activities above it, including this one.
						   		  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							   	  startActivity(intent);
						   	  }
					   	   }
					   	   else
					   	   {
					   		   Toast.makeText(editprofileActivity.this,"Please enter all required fields." , Toast.LENGTH_LONG).show();
					   	   }
					      } catch (JSONException e) {
					    	  
					      	// A key missing from the reply ends processing here with only a logged
					      	// stack trace, so the screen stays open.
					      	e.printStackTrace();
					      }
					      
					      
				}
		  }

}
