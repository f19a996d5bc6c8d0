/*
 * Shows a splash screen while a background task sends the device's Android ID and a dealer ID to a
 * configured URL and keeps the JSON reply. When the reply reaches the UI thread, a "success" value
 * of 1 triggers three steps: the user's details and many department contact numbers and email
 * addresses are copied into the shared application object, and then HomeActivity opens. Any other
 * outcome opens introductionActivity. The instance fields carry data between these steps: onCreate
 * fills url and deviceid, the background step fills json, and the result step fills the string
 * fields before passing them to the application object.
 */
package com.valvovia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	ProgressDialog pDialog; 
	getData appData;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
	 * visible to the UI thread, so no extra locking is used.
	 */
	JSONObject json;
	JSONParser jparser = new JSONParser();
	/**
	 * Parsed reply values start as null, and any field not reached during parsing is passed to its
	 * setter as null.
	 */
	String regid=null;
	String name=null;
	String contact=null;
	String model=null;
	String registration=null;
	String modelyear=null;
	String city=null;
	String suces=null;
	String contact_service=null;
	String email_service=null;
	String contact_service1=null;
	String email_service1=null;
	String contact_service2=null;
	String email_service2=null;
	String contact_sales=null;
	String email_sales=null;
	String contact_sales1=null;
	String email_sales1=null;
	String contact_sales2=null;
	String email_sales2=null;
	String contact_truevalue=null;
	String email_truevalue=null;
	String contact_truevalue1=null;
	String email_truevalue1=null;
	String contact_truevalue2=null;
	String email_truevalue2=null;
	String contact_insurance=null;
	String email_insurance=null;
	String contact_insurance1=null;
	String email_insurance1=null;
	String contact_insurance2=null;
	String email_insurance2=null;
	String contact_breakdown=null;
	String email_breakdown=null;
	String contact_breakdown1=null;
	String email_breakdown1=null;
	String contact_breakdown2=null;
	String email_breakdown2=null;
	String contact_acc_emer=null;
	String email_acc_emer=null;
	String contact_acc_emer1=null;
	String email_acc_emer1=null;
	String contact_acc_emer2=null;
	String email_acc_emer2=null;
	String contact_mds=null;
	String email_mds=null;
	String contact_mds1=null;
	String email_mds1=null;
	String contact_service3=null;
	String email_service3=null;
	String contact_service4=null;
	String email_service4=null;
	String url;
	String deviceid;
	String maincontact=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.splash_screen);
		 url=getResources().getString(R.string.getData);
		 // The Settings.Secure.ANDROID_ID value is sent to the server as the "devid" parameter in
		 // doInBackground.
		 deviceid =Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID); 
	// The task takes no arguments and reads url and deviceid from the activity, so both must be
	// assigned above this call.
	new getinfo().execute();
		
	}
	
	class getinfo extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... arg0) {
			// Runs off the UI thread so the request does not block the screen. It builds the two
			// form parameters, stores the parsed reply in json and logs it. It returns null
			// because onPostExecute reads the json field rather than the result argument.
			List<NameValuePair>parms=new  ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("devid",deviceid));
			parms.add(new BasicNameValuePair("dealerid",getResources().getString(R.string.dealerid)));
			json=jparser.makeHttpRequest(url, parms);
			Log.i("DATA :",json.toString());
			
			return null;
		}
		protected void onPostExecute(String file_url) {
		
            // x starts at 0, and any exception while reading or parsing "success" is swallowed. So
            // a missing key, a value such as "true", or a failed reply all leave x at 0 and send
            // the user to the introduction screen; "1" parses to x=1 and takes the home path.
            int x=0;
            try
            {suces=json.getString("success");
            
            x=Integer.parseInt(suces);
            }
            catch(Exception e){};
            if(x==1)
            {
            	// The intent is built first but started only after every setter has run, so
            	// HomeActivity finds the values already in the application object.
            	Intent i=new Intent(SplashActivity.this,HomeActivity.class);
            	
            	// All keys are read in one try block. A missing key throws JSONException at that
            	// line and prints the trace; fields read earlier keep their new values and every
            	// later field keeps its previous value. For example, if "contsales" is absent, the
            	// service contacts are set but all sales, value, insurance, breakdown, emergency
            	// and mds fields stay null.
            	try {
            		name=json.getString("name");
    				contact=json.getString("contact");
            		city=json.getString("city");
    				model=json.getString("model");
    				registration=json.getString("registration");
    				regid=json.getString("regid");
    				modelyear=json.getString("modelyear");
    				maincontact=json.getString("maincontact");
    				contact_service=json.getString("contservice");
    				email_service=json.getString("emservice");
    				contact_service1=json.getString("contservice1");
    				email_service1=json.getString("emservice1");
    				contact_service2=json.getString("contservice2");
    				email_service2=json.getString("emservice2");
    				contact_service3=json.getString("contservice3");
    				email_service3=json.getString("emservice3");
    				contact_service4=json.getString("contservice4");
    				email_service4=json.getString("emservice4");
    				contact_sales=json.getString("contsales");
    				email_sales=json.getString("emsales");
    				contact_sales1=json.getString("contsales1");
    				email_sales1=json.getString("emsales1");
    				contact_sales2=json.getString("contsales2");
    				email_sales2=json.getString("emsales2");
    				contact_truevalue=json.getString("contval");
    				email_truevalue=json.getString("emval");
    				contact_truevalue1=json.getString("contval1");
    				email_truevalue1=json.getString("emval1");
    				contact_truevalue2=json.getString("contval2");
    				email_truevalue2=json.getString("emval2");
    				contact_insurance=json.getString("continsurance");
    				email_insurance=json.getString("eminsurance");
    				contact_insurance1=json.getString("continsurance1");
    				email_insurance1=json.getString("eminsurance1");
    				contact_insurance2=json.getString("continsurance2");
    				email_insurance2=json.getString("eminsurance2");
    				contact_breakdown=json.getString("contbreak");
    				email_breakdown=json.getString("embreak");
    				contact_breakdown1=json.getString("contbreak1");
    				email_breakdown1=json.getString("embreak1");
    				contact_breakdown2=json.getString("contbreak2");
    				email_breakdown2=json.getString("embreak2");
    				contact_acc_emer=json.getString("contaccemer");
    				email_acc_emer=json.getString("emacceme");
    				contact_acc_emer1=json.getString("contaccemer1");
    				email_acc_emer1=json.getString("emacceme1");
    				contact_acc_emer2=json.getString("contaccemer2");
    				email_acc_emer2=json.getString("emacceme2");
    				contact_mds=json.getString("contmds");
    				email_mds=json.getString("emmds");
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            	// This cast needs the app's Application class to be getData; otherwise a
            	// ClassCastException is thrown here before any value is stored.
            	appData=(getData)getApplicationContext();
				// The setters run even when parsing stopped early, so the application object may
				// receive nulls for the keys that were not read.
				appData.setName(name);/***Setting Value to global variable***/
				appData.setCity(city);/***Setting Value to global variable***/
				appData.setContact(contact);/***Setting Value to global variable***/
				appData.setModel(model);
				appData.setRegistration(registration);
				appData.setModelYear(modelyear);
				appData.setRegid(regid);
				appData.setCont(maincontact);
				appData.setContact_service(contact_service);
				appData.setEmail_service(email_service);
				appData.setContact_service1(contact_service1);
				appData.setEmail_service1(email_service1);
				appData.setContact_service2(contact_service2);
				appData.setEmail_service2(email_service2);
				appData.setContact_service3(contact_service3);
				appData.setEmail_service3(email_service3);
				appData.setContact_service4(contact_service4);
				appData.setEmail_service4(email_service4);
				appData.setContact_sales(contact_sales);
				appData.setEmail_sales(email_sales);
				appData.setContact_sales1(contact_sales1);
				appData.setEmail_sales1(email_sales1);
				appData.setContact_sales2(contact_sales2);
				appData.setEmail_sales2(email_sales2);
				appData.setContact_truval(contact_truevalue);
				appData.setEmail_truval(email_truevalue);
				appData.setContact_truval1(contact_truevalue1);
				appData.setEmail_truval1(email_truevalue1);
				appData.setContact_truval2(contact_truevalue2);
				appData.setEmail_truval2(email_truevalue2);
				appData.setContact_insurance(contact_insurance);
				appData.setEmail_insurance(email_insurance);
				appData.setContact_insurance1(contact_insurance1);
				appData.setEmail_insurance1(email_insurance1);
				appData.setContact_insurance2(contact_insurance2);
				appData.setEmail_insurance2(email_insurance2);
				appData.setContact_breakdown(contact_breakdown);
				appData.setEmail_brekadown(email_breakdown);
				appData.setContact_breakdown1(contact_breakdown1);
				appData.setEmail_brekadown1(email_breakdown1);
				appData.setContact_breakdown2(contact_breakdown2);
				appData.setEmail_brekadown2(email_breakdown2);
				appData.setContact_acc_emer(contact_acc_emer);
				appData.setEmail_acc_emer(email_acc_emer);
				appData.setContact_acc_emer1(contact_acc_emer1);
				appData.setEmail_acc_emer1(email_acc_emer1);
				appData.setContact_acc_emer2(contact_acc_emer2);
				appData.setEmail_acc_emer2(email_acc_emer2);
				appData.setContact_mds(contact_mds);
				appData.setEmail_mds(email_mds);
            	startActivity(i);
            }
            else
            {Intent i=new Intent(SplashActivity.this,introductionActivity.class);
            	
            	startActivity(i);
            }
			// Runs after either activity has been started, so the new screen is already queued
			// when the base implementation returns.
			super.onPostExecute(file_url);
		}
	}
}
