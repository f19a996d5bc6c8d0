package com.valvovia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shown on top of a form when the device has no connection; Back returns to the form.
 */
public class connectionTest extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("No Internet Connection\nPlease connect to working Internet connection");
		message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.connection, 0, 0);
		setContentView(message);
	}
}
