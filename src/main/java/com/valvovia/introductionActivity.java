/*
 * Shows a fixed introductory HTML text in a WebView, plus a button that opens RegisterActivity.
 */
package com.valvovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class introductionActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduction_screen);
		
		// for html 
		String htmlText=" %s ";
		String myData="<p align=\"justify\">Lakeview Cars Application is designed for Maruti Suzuki car owners in SURAT and BARDOLI in GUJARAT, especially those who have purchased their cars from LAKEVIEW CARS, as well as want to take other services from LAKEVIEW CARS..<br/><br/>Please click next and fill up the registration form to get started. </p>" ;
		WebView webView=(WebView) findViewById(R.id.webView1);
		// The HTML is passed as the format argument, not as the format string, so a percent sign
		// inside it is inserted as is rather than read as a format specifier.
		webView.loadData(String.format(htmlText,myData), "text/html", "utf-8");
		
		
		Button b = (Button) findViewById(R.id.intro);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(introductionActivity.this, RegisterActivity.class);
				introductionActivity.this.startActivity(i);
			}
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the whole task to the background instead of finishing this screen, so the
			// app keeps running and resumes here.
			moveTaskToBack(true);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
