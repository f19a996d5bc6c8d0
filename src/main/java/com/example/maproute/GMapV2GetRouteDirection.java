package com.example.maproute;

import com.example.maproute.util.CommonUtilities;
import com.google.android.gms.maps.model.LatLng;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Asks the directions service for a route and reads its XML answer.
 */
public class GMapV2GetRouteDirection {

	/** The directions service's XML for a route from start to end; null when it can't be had. */
	public static Document getDocument(LatLng start, LatLng end, String mode) {
		String url = "http://maps.googleapis.com/maps/api/directions/xml?origin=" + start.latitude + ","
				+ start.longitude + "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new URL(url).openStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The route's points, each step's start and the last step's end; fills CommonUtilities with a
	 * row for each step and with the route's totals.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		CommonUtilities.list_audio.clear();
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			points.add(location(child(step, "start_location")));
			String instruction = child(step, "html_instructions").getTextContent();
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("cityname", instruction.replaceAll("<[^>]*>", ""));
			row.put("kilometer", text(step, "distance"));
			row.put("duration", text(step, "duration"));
			row.put("direction", instruction);
			CommonUtilities.list_audio.add(row);
			if (i == steps.getLength() - 1)
				points.add(location(child(step, "end_location")));
		}
		Element leg = (Element) doc.getElementsByTagName("leg").item(0);
		if (leg != null) {
			CommonUtilities.total_duration = text(leg, "duration");
			CommonUtilities.total_distance = text(leg, "distance");
		}
		return points;
	}

	private static Element child(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (tag.equals(n.getNodeName()))
				return (Element) n;
		return null;
	}

	/** The text of a duration or distance element under parent. */
	private static String text(Element parent, String tag) {
		return child(child(parent, tag), "text").getTextContent();
	}

	private static LatLng location(Element location) {
		return new LatLng(Double.parseDouble(child(location, "lat").getTextContent()),
				Double.parseDouble(child(location, "lng").getTextContent()));
	}
}
