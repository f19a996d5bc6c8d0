/*
 * Maps each home-screen button to the screen it opens through two parallel arrays. onCreate makes
 * the activity the click listener of every button, and onClick finds the pressed button's index
 * and starts the class at that same index.
 */
package com.valvovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: one button for each of the dealer's services.
 */
public class HomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Must keep the same length and order as SCREENS: entry i opens SCREENS[i], e.g. bt19, the
	 * last, opens the maproute MainActivity.
	 */
	static final int[] BUTTONS = { R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6,
			R.id.bt7, R.id.bt8, R.id.bt9, R.id.bt10, R.id.bt11, R.id.bt12, R.id.bt15, R.id.bt16,
			R.id.bt18, R.id.bt19 };
	static final Class<?>[] SCREENS = { Inquiry_new_Activity.class, Inquiry_preown_Activity.class,
			ServiceActivity.class, InsuranceActivity.class, WarrantyActivity.class,
			EmergencyActivity.class, accidentrepair_Activity.class, LearnActivity.class,
			feedbackActivity.class, editprofileActivity.class, AndroidTimeActivity.class,
			MainActivity.class, aboutusActivity.class, clicktocall.class, marutiquoteActivity.class,
			com.example.maproute.MainActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		for (int id : BUTTONS)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A view whose id is not in BUTTONS starts nothing.
		for (int i = 0; i < BUTTONS.length; i++)
			if (v.getId() == BUTTONS[i])
				startActivity(new Intent(this, SCREENS[i]));
	}
}
