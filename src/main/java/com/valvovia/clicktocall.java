/*
 * Builds an HTML page of dealer contact numbers from the shared getData application object and
 * shows it in a WebView. It makes two tables, one under each location heading, and each row pairs
 * a label with a number read from getData.
 */
package com.valvovia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class clicktocall extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clicktocall);
		
		// The format string only pads the page with a space on each side. The HTML goes in as the
		// argument, so its %25 and %23 escapes are never read as format specifiers.
		String str=" %s ";
		// The application object is cast to getData, so the app must run with getData as its
		// Application class or this line throws ClassCastException.
		getData appData = (getData) getApplicationContext();
    	
    	// "100%25" and "%23CCCCCC" are the escaped forms of "100%" and "#CCCCCC", because loadData
    	// reads non-base64 data as URL-encoded.
    	String data="<table width=\"100%25\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\"><tbody><tr><td colspan=\"2\" valign=\"top\" bgcolor=\"%23CCCCCC\"><div align=\"center\">Sample Auto, Surat</div></td></tr><tr>" +
    			"<td valign=\"top\"><strong>Sales:</strong></td><td><span> " + appData.getContact_sales() + " </span></td></tr>" +
    					"<tr><td valign=\"top\"><strong>Service</strong></td><td><span> "+appData.getContact_service()+" </span></td></tr>" +
    							"<tr><td valign=\"top\"><strong>Breakdown:</strong></td><td><span> "+appData.getContact_breakdown()+" </span></td></tr>" +
    									"<tr><td valign=\"top\"><strong>Insurance:</strong></td><td><span> "+appData.getContact_insurance()+" </span></td></tr>" +
    											"<tr><td valign=\"top\"><strong>True Value:</strong></td><td><span> "+appData.getContact_truval()+" </span></td></tr>" +
    													"<tr><td valign=\"top\"><strong>Warranty:</strong></td><td><span> "+appData.getContact_service()+" </span></td></tr>" +
    "</tbody></table>"
    +"<table width=\"100%25\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\"><tbody><tr><td colspan=\"2\" valign=\"top\" bgcolor=\"%23CCCCCC\"><div align=\"center\">Sample Auto, Bardoli</div></td></tr><tr>" +
			"" +
			"<td valign=\"top\"><strong>Service:</strong></td><td><span> " +appData.getContact_service1()+" </span></td></tr>" +
					"<tr>" +
					"<td valign=\"top\"><strong>Breakdown:</strong></td><td><span> "+appData.getContact_breakdown1()+" </span></td></tr></tbody></table>";
    	
	    WebView webView = (WebView) findViewById(R.id.webView1);
	    // The page is loaded without a base URL, as text/html in UTF-8, and is rebuilt each time
	    // the activity is created.
	    webView.loadData(String.format(str, data), "text/html","utf-8");
		
	}

}
