/*
 * Shows a Google map centred on the device's position and, when one of two buttons is tapped,
 * draws a driving route from the current GPS fix to a fixed destination. onCreate runs
 * inticontrol, which binds the views and obtains the map, and then googlemapcall, which configures
 * that map and the GPS tracker. That order matters because the second method uses the map the
 * first stores. A click starts a GetRouteTask that fetches the route document off the UI thread,
 * then redraws the map and fills the step list from the shared CommonUtilities.list_audio rows
 * through MyAdapter.
 */
package com.example.maproute;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvovia.R;
import com.example.maproute.util.CommonUtilities;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class MainActivity extends FragmentActivity implements View.OnClickListener
{
	GoogleMap mGoogleMap;
	Button chandkheda,kankaria;
	LatLng fromPosition;
	LatLng toPosition;
	MarkerOptions tomarkerOptions,frommarkeroptions;
	GMapV2GetRouteDirection v2GetRouteDirection;
	Document document;
	LocationManager locManager;
	Location location;
	GPSTracker gps;
	int lightblue_color;
	ListView datalist;
	TextView totaldist;
	Drawable drawable;
	ImageView imgmapview;
	Context context=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			// Runs before googlemapcall, because googlemapcall calls methods on mGoogleMap, which
			// is only assigned here.
			inticontrol();
			googlemapcall();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void inticontrol()
	{
		try
		{
			v2GetRouteDirection = new GMapV2GetRouteDirection();
			totaldist=(TextView)findViewById(R.id.totaldist);
			chandkheda=(Button)findViewById(R.id.chndkhedabutton);
			kankaria=(Button)findViewById(R.id.kankriabutton);
			chandkheda.setOnClickListener(this);
			kankaria.setOnClickListener(this);
			imgmapview=(ImageView)findViewById(R.id.imgmapview);
			imgmapview.setOnClickListener(this);
			datalist=(ListView)findViewById(R.id.datalistView);
			// Starts the shared step list empty on each creation, so MyAdapter reports zero rows
			// until entries are added to it.
			CommonUtilities.list_audio =new ArrayList<HashMap<String,String>>();
			SupportMapFragment supportMapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.chandkhedamap);
			// Every later map call in this class goes through this reference.
			mGoogleMap = supportMapFragment.getMap();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void googlemapcall()
	{
		try
		{
			gps=new GPSTracker(MainActivity.this);
			// The settings prompt is only shown, and the method carries on and still reads a
			// position from gps afterwards.
			if(!gps.canGetLocation())
			{
				gps.showSettingsAlert();
			}
			mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
			mGoogleMap.getUiSettings().setCompassEnabled(true);
			mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
			mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
			mGoogleMap.setTrafficEnabled(true);
			// Zoom level 11 around the current GPS coordinates.
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 11));
			mGoogleMap.setMyLocationEnabled(true);
			tomarkerOptions=new MarkerOptions();
			frommarkeroptions=new MarkerOptions();
			// Preset destination; each button click assigns toPosition again before a route is
			// fetched.
			toPosition = new LatLng(23.1184,72.5868);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v)
	{
		if(v==chandkheda)
		{
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 11));
			GetRouteTask getRoute = new GetRouteTask();
			// The start point is read from gps at click time, so each route begins at the latest
			// fix rather than the one from startup.
			fromPosition=new LatLng(gps.getLatitude(),gps.getLongitude());
			toPosition = new LatLng(23.1184,72.5868);
			// A new task is built per click because an AsyncTask instance can only be executed
			// once.
			getRoute.execute();
		}
		if(v==kankaria)
		{
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 11));
			GetRouteTask getRoute = new GetRouteTask();
			fromPosition=new LatLng(gps.getLatitude(),gps.getLongitude());
			toPosition = new LatLng(23.0060,72.6011);
			getRoute.execute();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Ending the activity whenever it stops means coming back rebuilds it through onCreate,
		// resetting the map, markers and step list.
		finish();
	}
	/**
	 * Remembers the last chosen map type; it starts as the normal map.
	 */
	private int mapType = GoogleMap.MAP_TYPE_NORMAL;
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		case R.id.normal_map:
			mapType = GoogleMap.MAP_TYPE_NORMAL;
			break;
		case R.id.satellite_map:
			mapType = GoogleMap.MAP_TYPE_SATELLITE;
			break;
		case R.id.terrain_map:
			mapType = GoogleMap.MAP_TYPE_TERRAIN;
			break;
		case R.id.hybrid_map:
			mapType = GoogleMap.MAP_TYPE_HYBRID;
			break;
		}
		// Applied after the switch, so an unmatched item id reapplies the current type and still
		// returns true.
		mGoogleMap.setMapType(mapType);
		return true;
	}
	private class GetRouteTask extends AsyncTask<String, Void, String>
	{
		String response = "";
		private ProgressDialog Dialog;
		@Override
		protected void onPreExecute() {
			Dialog = new ProgressDialog(MainActivity.this);
			Dialog.setMessage("Loading route...");
			Dialog.show();
		}
		@Override
		protected String doInBackground(String... urls)
		{
			// Runs on a worker thread and hands its result over through the outer document field,
			// which onPostExecute reads back on the UI thread.
			document = GMapV2GetRouteDirection.getDocument(fromPosition, toPosition, "driving");
			response = "Success";
			return response;
		}
		@Override
		protected void onPostExecute(String result)
		{
			
			// Clearing first removes the previous route's polyline and markers before the new ones
			// are drawn.
			mGoogleMap.clear();
			if (response.equalsIgnoreCase("Success"))
			{
				// The points are added in list order, so the line follows the route's sequence of
				// points.
				ArrayList<LatLng> directionPoint = v2GetRouteDirection.getDirection(document);
				Resources res = getResources();
				lightblue_color=res.getColor(R.color.lightblue);
				PolylineOptions rectLine = new PolylineOptions().width(4).color(lightblue_color);
				for (int i = 0; i < directionPoint.size(); i++) {
					rectLine.add(directionPoint.get(i));
				}
				
				mGoogleMap.addPolyline(rectLine);
				tomarkerOptions.position(toPosition);
				tomarkerOptions.draggable(true);
				mGoogleMap.addMarker(tomarkerOptions);
				mGoogleMap.addPolyline(rectLine);
		
				frommarkeroptions.position(fromPosition);
				frommarkeroptions.draggable(true);
				mGoogleMap.addMarker(frommarkeroptions);
				// A fresh adapter is set each time, so the list rereads the shared rows after
				// every route.
				datalist.setAdapter(new MyAdapter(MainActivity.this));
				totaldist.setText("Total dur :"+CommonUtilities.total_duration+" Toltal dis "+CommonUtilities.total_distance);
			}
		// Dismissed outside the if, so the dialog closes even when the success branch is skipped.
		Dialog.dismiss();
		}
	}
	/**
	 * Holds no rows of its own: count, items and views all read CommonUtilities.list_audio
	 * directly.
	 */
	public class MyAdapter extends BaseAdapter {
		Context context;
		public MyAdapter(Context context) {
			this.context=context;
		}
		@Override
		public int getCount() {
			System.out.println("LIST OF SZIE"+" "+CommonUtilities.list_audio.size());
			return CommonUtilities.list_audio.size();
		}
		@Override
		public Object getItem(int position) {
			return CommonUtilities.list_audio.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			// A recycled row view is reused as is, so every text and the icon are set again below
			// for each position.
			if(view==null)
			{
				view=LayoutInflater.from(context).inflate(R.layout.listview_audio, null);
			}
			TextView title=(TextView)view.findViewById(R.id.title);
			TextView distance=(TextView)view.findViewById(R.id.distance);
			TextView duration=(TextView)view.findViewById(R.id.duration);
			ImageView direc=(ImageView)view.findViewById(R.id.list_image);
			title.setText(CommonUtilities.list_audio.get(position).get("cityname"));
			distance.setText(CommonUtilities.list_audio.get(position).get("kilometer"));
			duration.setText(CommonUtilities.list_audio.get(position).get("duration"));
			System.out.println("dire"+" "+CommonUtilities.list_audio.get(position).get("direction"));
			// The branches are checked in order and the first match wins. For example, "Turn left
			// at the roundabout" gets the roundabout icon, and "Make a U-turn to the left" gets
			// the u-turn icon. Only this first test matches the text as given; the later tests
			// lowercase it first. Each row needs a "direction" value, since contains is called on
			// it.
			if(CommonUtilities.list_audio.get(position).get("direction").contains("roundabout"))
			{
				System.out.println("roundabout");
			   direc.setBackgroundResource(R.drawable.roundabout);
				
			}
			else if(CommonUtilities.list_audio.get(position).get("direction").toLowerCase().contains("u-turn"))
			{
				System.out.println("u-turn");
				direc.setBackgroundResource(R.drawable.u_turn);
			}
			else if(CommonUtilities.list_audio.get(position).get("direction").toLowerCase().contains("left"))
			{
				System.out.println("left");
				direc.setBackgroundResource(R.drawable.left);
				
			}
			else if(CommonUtilities.list_audio.get(position).get("direction").toLowerCase().contains("right"))
			{
				System.out.println("right");
				direc.setBackgroundResource(R.drawable.right);
			}
			else
			{
				System.out.println("blank");
				// Fallback icon when none of the keywords appear, so a recycled row never keeps an
				// older row's icon.
				direc.setBackgroundResource(R.drawable.ic_launcher);
			}
			return view;
		}
	}
}
