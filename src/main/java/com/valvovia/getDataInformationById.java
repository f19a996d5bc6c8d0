/*
 * Fetches one record by id on a background thread and hands a single DataModel, or null, to the
 * Callback on the UI thread. A non-cancelable progress dialog covers the whole request.
 */
package com.valvovia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class getDataInformationById extends AsyncTask<String, String, Object> {
	public Context context;
	public Callback callBack;
	JSONObject json;
	JSONParser jParser;
	ProgressDialog pDialog;
	DataModel dm;

	public getDataInformationById(Callback cBack, Context cont) {
		this.context = cont;
		callBack = cBack;
		jParser = new JSONParser();

		pDialog = new ProgressDialog(cont);
		pDialog.setMessage("Please Wait...");
		pDialog.setCancelable(false);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		pDialog.show();
	}

	@Override
	protected Object doInBackground(String... params) {
		
		// execute must be given at least one string. With none, params[0] throws outside the try
		// block and the task fails instead of returning null.
		String id = params[0];
		
		String url = "http://www.apphost.example/webadminpanels/dealer/hpromise/get_data_information_by_id_api.php";

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", id));
		
		json = jParser.makeHttpRequest(url, "GET", parameters);

		if (json != null) {
			try {

				if (json.getString("success").equals("1")) {
					// dm is assigned before its fields are filled, so an exception partway through
					// leaves a partly filled object, which is still returned.
					dm = new DataModel();
					dm.setId(Integer.parseInt(json.getString("id")));
					dm.setTitle(json.getString("title"));
					dm.setYear(json.getString("year"));
					dm.setMake(json.getString("make"));
					dm.setModel(json.getString("model"));
					// Only the exact string "0" maps to NO; anything else, including an empty
					// value, maps to YES.
					dm.setCertified(json.getString("certified").equals("0") ? "NO" : "YES");
					dm.setEngine(json.getString("engine"));
					dm.setRegno(json.getString("reg_no"));
					dm.setPrice(json.getString("price"));
					dm.setKmDone(json.getString("km_done"));
					dm.setInsurance(json.getString("insurance"));
					// Photo paths here get a fixed address prefix rather than the base_url
					// resource that the list tasks use.
					dm.setPhoto1("http://www.apphost.example/webservice/dealer/hpromise/" + json.getString("photo1"));
					dm.setPhoto2("http://www.apphost.example/webservice/dealer/hpromise/" + json.getString("photo2"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dm;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		pDialog.dismiss();
		callBack.run(result);
	}

}
