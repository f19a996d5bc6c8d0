/*
 * Shows the HTML carried in the launching intent's "message" extra inside a WebView.
 */
package com.valvovia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ArrayAdapter;

import com.models.Notification;

public class DetailedNotificationActivity extends Activity {

	private Context mContext;    
    private ArrayAdapter<String> mAdapter;
    private WebView tvDetails;
    private Notification mNotificationObject;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_notification);
		
		// Must run first because it assigns tvDetails, which loadData below uses.
		initialization();
		
		String mMessage = getIntent().getStringExtra("message");
		// loadData renders the string directly as page content rather than fetching a URL.
		tvDetails.loadData(mMessage , "text/html","utf-8");
	}
	
	private void initialization() {
		mContext = this;		
        tvDetails = (WebView) findViewById(R.id.tvDetails);
    } 

}
