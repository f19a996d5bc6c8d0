package com.example.maproute.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The last route's steps and totals, filled by GMapV2GetRouteDirection.getDirection. Each row
 * has the keys cityname, kilometer, duration and direction.
 */
public class CommonUtilities {
	public static ArrayList<HashMap<String, String>> list_audio = new ArrayList<HashMap<String, String>>();
	public static String total_duration = "";
	public static String total_distance = "";
}
