/*
 * Runs one fixed GET request off the main thread and turns the returned data array into a list of
 * DataModel items for a caller-supplied Callback. A non-cancelable progress dialog is shown in
 * onPreExecute on the UI thread. It is dismissed in onPostExecute just before the callback
 * receives the list, so the user cannot interact until the task ends.
 */
package com.valvovia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class getDataInformationAsync extends AsyncTask<String, String, Object> {
	public Context context;
	public Callback callBack;
	JSONObject json;
	JSONParser jParser;
	List<DataModel> mItemList;
	ProgressDialog pDialog;
	
	/**
	 * The context must be an Activity, because the ProgressDialog built from it is shown on
	 * screen. Any params passed to execute are ignored.
	 */
	public getDataInformationAsync(Callback cBack,Context cont) { 
		this.context = cont;
		callBack = cBack;			
		jParser = new JSONParser();		
		mItemList = new ArrayList<DataModel>();
		pDialog = new ProgressDialog(cont);
		pDialog.setMessage("Please Wait...");
		pDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		pDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(String... params) {
		String url = "http://www.apphost.example/webadminpanels/dealer/hpromise/get_data_information_api.php";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id","1"));
		
		json = jParser.makeHttpRequest(url, "GET",parameters);
		if (json != null) {
			try {				
				if (json.getString("success").equals("1")) {

					JSONArray jArray = json.getJSONArray("data");
					// If any entry fails, for example an id that is not an integer, the exception
					// ends the loop, and the items already added are still returned.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObj = jArray.getJSONObject(i);
						DataModel dm = new DataModel();
						dm.setId(Integer.parseInt(jsonObj.getString("id")));
						dm.setTitle(jsonObj.getString("title"));
						dm.setYear(jsonObj.getString("year"));
						dm.setKmDone(jsonObj.getString("km_done"));
						dm.setModel(jsonObj.getString("model"));
						dm.setPrice(jsonObj.getString("price"));
						dm.setPhoto1(context.getString(R.string.base_url) + jsonObj.getString("photo1"));
						mItemList.add(dm);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Never null. An unreachable server, a null response or a success value other than "1" all
		// yield an empty list.
		return mItemList;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		pDialog.dismiss(); 
		callBack.run(result);
	}

}
