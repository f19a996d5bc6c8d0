/*
 * Opens a rates web page for the city held in the shared getData object, with JavaScript enabled
 * and a progress dialog shown until the page finishes loading. The page can call showToast through
 * the interface named Android. Back steps through the page history before leaving the screen.
 */
package com.valvovia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class marutiquoteActivity extends Activity  {

	public Activity activity;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marutiportfolio);
	
		getData appData=(getData) getApplicationContext();
		
		WebView webView=(WebView) findViewById(R.id.webView1);
		// The city is concatenated without URL encoding, so spaces or ampersands in it change the
		// query string, and a null city is sent as the text null.
		webView.loadUrl("http://rates.example/portal/application/webadminpanels/mycar/view-maruti-rates.php?city="+appData.getCity());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		
		webView.setWebViewClient(new MyWebViewClient());
		
		pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.show();
		pd.setCanceledOnTouchOutside(false);

	}

	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String urls)
		{
			// Every finished page load ends up here, including later navigations inside the page.
			// The isShowing check makes every call after the first do nothing.
			if (pd.isShowing())
			{
				pd.dismiss();
			}
		}
	}
	
	public class WebAppInterface  {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		WebView webView=(WebView) findViewById(R.id.webView1);
		// Back moves one step back in the page history only while there is one. Otherwise the
		// default handling runs and the activity finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
