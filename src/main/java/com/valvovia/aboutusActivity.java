package com.valvovia;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

public class aboutusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_screen);
		// The markup is loaded as UTF-8 HTML via loadData, so the div styling applies. loadData
		// reads it as URL-encoded, where a bare '#' would end the page: "%23" stands for it.
		String htmlText = " %s ";
		String myData="<div style=\"background-color: rgba(10,10,10,0.5); padding: 20px; border-radius: 8px; color:%23fff\">"+
		        "<p align=\"justify\">Acme Auto," +
				" is a MarutiSuzuki Dealer Serving in Surat, Gujarat. " +
				"</p>"+
		        "</div>";
		WebView webView = (WebView) findViewById(R.id.webView1);
		// Transparent so the layout's background shows through the half-transparent div.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.loadData(String.format(htmlText, myData), "text/html",	"utf-8");
	}
}
