package com.valvovia;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends the given parameters to a URL of the dealer's web service and parses its JSON answer.
 */
public class JSONParser {

	/**
	 * Posts the parameters as a form. Its callers read the answer without a null check, so a
	 * failed request gives an empty object.
	 */
	public JSONObject makeHttpRequest(String url, List<NameValuePair> params) {
		JSONObject json = makeHttpRequest(url, "POST", params);
		return json != null ? json : new JSONObject();
	}

	/**
	 * Sends the parameters with GET (in the query) or POST (as a form); null when the request or
	 * the parsing fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn;
			if (method.equals("GET")) {
				conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error " + e.toString());
			return null;
		}
	}
}
