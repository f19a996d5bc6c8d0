/*
 * Lists data items fetched in the background and lets the user narrow them by price range and
 * model or open one item's details. Each fetch task takes a Callback whose run receives the result
 * when it finishes; a list result replaces the adapter, and an empty list shows a toast instead.
 * The seek bars only copy their progress into labels, and modelName holds the spinner choice so
 * the search button can send min, max and model together.
 */
package com.valvovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity {

	ListView lvListData;
	Spinner spModels;
	SeekBar  seMinPrice;
	SeekBar seMaxPrice;
	Button btnSearch;
	TextView txtMin;
	TextView txtMax;
	List<DataModel> mArrayList;
	DataListAdapter mAdapter;
	/**
	 * Empty string means no model filter; the spinner maps All to it, and it stays empty until a
	 * selection arrives.
	 */
	String modelName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main_main);
		
		lvListData = (ListView) findViewById(R.id.lvListData);
		spModels = (Spinner) findViewById(R.id.spModels);
		seMinPrice = (SeekBar) findViewById(R.id.seMinPrice);
		seMaxPrice = (SeekBar) findViewById(R.id.seMaxPrice);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		txtMin = (TextView) findViewById(R.id.txtMinPrice);
		txtMax = (TextView) findViewById(R.id.txtMaxPrice);
		
		seMinPrice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Copies the current progress into the label; the value is read again at search
				// time.
				txtMin.setText( "" + seekBar.getProgress());
			}
		});
		
        seMaxPrice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				txtMax.setText( "" + seekBar.getProgress());
			}
		});
        
       
	    // The initial list is requested only when a connection is detected.
	    if (new ConnectionDetector(MainActivity.this).isConnectingToInternet()) {
			new getDataInformationAsync(new Callback() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void run(Object result) {//Call Back method
					mArrayList = (List<DataModel>) result;
					if (mArrayList.size() > 0) {
						mAdapter = new DataListAdapter(MainActivity.this,mArrayList);
						lvListData.setAdapter(mAdapter);
					} else {
						Toast.makeText(MainActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
					}
				}
			}, MainActivity.this).execute();
			
		} else {
			Toast.makeText(MainActivity.this,"Please Connect To internet",Toast.LENGTH_SHORT).show();
		}
	    lvListData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DataModel dm = (DataModel) parent.getAdapter().getItem(position);
				// The row's id is passed as the only string argument; the callback opens details
				// only for a non-null result.
				final int dataId = dm.getId();
				if (new ConnectionDetector(MainActivity.this).isConnectingToInternet()) {
					new getDataInformationById(new Callback() {
						
						@Override
						public void run(Object result) {
							DataModel dm = (DataModel)result;
							if(dm != null){
								Intent i = new Intent(MainActivity.this, showDetails.class);
								// Passed under the key data_model, so DataModel must be storable
								// as an intent extra.
								i.putExtra("data_model", dm);
								startActivity(i);
							}
						}
					}, MainActivity.this).execute(String.valueOf(dataId));
				} else {
					Toast.makeText(MainActivity.this,"Please Connect To internet.",Toast.LENGTH_SHORT).show();
				}
			}
		});
	    
	    spModels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				modelName = (String) parent.getAdapter().getItem(position);
				if (modelName.equals("All")) {
					modelName ="";
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	    
	    btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Progress values are read at click time and passed as strings in the order min,
				// max, model.
				final String spMinPrice = String.valueOf(seMinPrice.getProgress());
				final String spMaxPrice = String.valueOf(seMaxPrice.getProgress());
				
				new getSearchResultData(new Callback() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void run(Object result) {//Call Back method
						mArrayList = (List<DataModel>) result;
						if (mArrayList.size() > 0) {
							mAdapter = new DataListAdapter(MainActivity.this,mArrayList);
							lvListData.setAdapter(mAdapter);
						} else {
							Toast.makeText(MainActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
						}
						
					}
				}, MainActivity.this).execute(spMinPrice,spMaxPrice,modelName);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen instead of finishing this activity; returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(MainActivity.this,HomeActivity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
