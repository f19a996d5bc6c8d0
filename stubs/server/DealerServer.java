/*
 * Answers the app's HTTP requests, which reach it through the JVM proxy. Directions requests get
 * generated XML, image requests get the one photo, and every other name goes to answer, which
 * returns JSON, or a 404 when it does not know the name. Device profiles, reminders and received
 * forms are kept in memory and disappear when the server stops.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the dealer's web service and for the directions service, which can't be reached
 * from here. The app reaches it through the JVM's HTTP proxy (127.0.0.1). The dealer's contacts
 * and cars come from dealer.properties and cars.json beside this file; devices, forms and
 * reminders are kept in memory. Start it alone with: mvn -q test-compile exec:java
 */
public class DealerServer implements HttpHandler {
	static final String DIR = "stubs/server/";
	static final List<String> FORMS = Arrays.asList("inquiry_new.php", "inquiry_preown.php", "service.php",
			"insurance.php", "warranty.php", "emergency.php", "accident_repair.php", "learn_drive.php", "feedback.php");

	final Properties dealer = new Properties();
	final JSONArray cars;
	final byte[] photo;
	/** Each registered device's profile, by its device id. */
	final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	final Map<String, String> reminders = new HashMap<String, String>();
	/** Every form received, its parameters and "form", the service's name. */
	public final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
	final HttpServer http;

	public DealerServer(int port) throws IOException, JSONException {
		dealer.load(new FileReader(DIR + "dealer.properties"));
		cars = new JSONArray(new String(Files.readAllBytes(Paths.get(DIR + "cars.json")), StandardCharsets.UTF_8));
		photo = Files.readAllBytes(Paths.get(DIR + "photo.png"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	/** Starts a server on a free port and points the JVM's HTTP proxy at it. */
	public static DealerServer start() throws Exception {
		DealerServer server = new DealerServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new DealerServer(port);
		System.out.println("Dealer stand-in server on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String type = "application/json";
		byte[] body;
		int status = 200;
		try {
			Map<String, String> params = params(exchange);
			// A malformed origin or destination throws and becomes a 500 reply in the catch below.
			// The directions service would instead answer with a status element other than OK.
			if (path.endsWith("/directions/xml")) {
				body = directions(params).getBytes(StandardCharsets.UTF_8);
				type = "text/xml";
			} else if (name.endsWith(".jpg") || name.endsWith(".png")) {
				body = photo;
				type = "image/png";
			} else {
				JSONObject answer = answer(name, params);
				if (answer == null)
					status = 404;
				body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query's and the form's parameters. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String text : new String[] { exchange.getRequestURI().getRawQuery(), form })
			if (text != null && !text.isEmpty())
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
		return params;
	}

	static JSONObject result(int success, String message) throws JSONException {
		return new JSONObject().put("success", String.valueOf(success)).put("message", message);
	}

	/** The first of the keys that has no value, or null. */
	static String missing(Map<String, String> params, String... keys) {
		for (String key : keys)
			if (params.get(key) == null || params.get(key).isEmpty())
				return key;
		return null;
	}

	JSONObject withContacts(JSONObject answer) throws JSONException {
		for (String key : dealer.stringPropertyNames())
			if (!key.equals("dealerid"))
				answer.put(key, dealer.getProperty(key));
		return answer;
	}

	synchronized JSONObject answer(String name, Map<String, String> p) throws JSONException {
		if (name.equals("get_data.php")) {
			JSONObject profile = devices.get(p.get("devid"));
			if (profile == null)
				return result(0, "Device not registered");
			return withContacts(new JSONObject(profile.toString())).put("success", "1");
		}
		if (name.equals("register.php")) {
			String lacking = missing(p, "device", "name", "contact", "city");
			if (lacking != null)
				return withContacts(result(0, "Missing " + lacking));
			JSONObject profile = devices.get(p.get("device"));
			if (profile == null)
				profile = new JSONObject().put("regid", String.valueOf(devices.size() + 1));
			devices.put(p.get("device"), profile.put("gcm_regid", p.get("gcm_regid")));
			update(profile, p);
			return withContacts(result(1, "Registration successful")).put("regid", profile.get("regid"));
		}
		if (name.equals("edit_profile.php")) {
			JSONObject profile = devices.get(p.get("device"));
			if (profile == null)
				return result(0, "Device not registered");
			update(profile, p);
			return new JSONObject(profile.toString()).put("success", "1").put("message", "Profile updated");
		}
		if (name.equals("reminder_get.php")) {
			String text = reminders.get(p.get("email"));
			return result(1, text == null ? "" : text);
		}
		if (name.equals("reminder.php")) {
			reminders.put(p.get("email"), p.get("msg"));
			return result(1, "Reminder saved");
		}
		if (name.equals("get_data_information_api.php") || name.equals("get_search_result_api.php")) {
			JSONArray data = new JSONArray();
			for (int i = 0; i < cars.length(); i++) {
				JSONObject car = cars.getJSONObject(i);
				if (name.startsWith("get_search") && !matches(car, p))
					continue;
				JSONObject row = new JSONObject();
				for (String key : new String[] { "id", "title", "year", "km_done", "model", "price", "photo1" })
					row.put(key, car.get(key));
				data.put(row);
			}
			return result(1, data.length() + " cars").put("data", data);
		}
		if (name.equals("get_data_information_by_id_api.php")) {
			for (int i = 0; i < cars.length(); i++)
				if (cars.getJSONObject(i).getString("id").equals(p.get("id")))
					return new JSONObject(cars.getJSONObject(i).toString()).put("success", "1");
			return result(0, "No such car");
		}
		if (FORMS.contains(name)) {
			String lacking = missing(p, "dealerid", "regid", "name");
			if (lacking != null)
				return result(0, "Missing " + lacking);
			if (!p.get("dealerid").equals(dealer.getProperty("dealerid")))
				return result(0, "Unknown dealer");
			boolean known = false;
			for (JSONObject profile : devices.values())
				known |= profile.getString("regid").equals(p.get("regid"));
			if (!known)
				return result(0, "Device not registered");
			Map<String, String> form = new HashMap<String, String>(p);
			form.put("form", name.replace(".php", ""));
			forms.add(form);
			return result(1, "Thank you, your request has been received.");
		}
		return null;
	}

	static void update(JSONObject profile, Map<String, String> p) throws JSONException {
		profile.put("name", p.get("name")).put("contact", p.get("contact")).put("city", p.get("city"))
				.put("model", p.get("model_no")).put("registration", p.get("reg_no"))
				.put("modelyear", p.get("model_year"));
	}

	/** Whether a car's price (in lakh) lies between minprice and maxprice and its model is make ("" for any). */
	static boolean matches(JSONObject car, Map<String, String> p) throws JSONException {
		double price = Double.parseDouble(car.getString("price"));
		String make = p.get("make");
		return price >= Double.parseDouble(p.get("minprice")) && price <= Double.parseDouble(p.get("maxprice"))
				&& (make == null || make.isEmpty() || make.equalsIgnoreCase(car.getString("model")));
	}

	/**
	 * A driving route from origin to destination in the directions service's XML: four legs that
	 * go half the way north or south, half the way east or west, on to the destination's latitude
	 * and then to it, with a roundabout halfway; distances along the earth and durations at 40 km/h.
	 */
	static String directions(Map<String, String> p) {
		double[] a = latLng(p.get("origin")), b = latLng(p.get("destination"));
		double midLat = (a[0] + b[0]) / 2, midLng = (a[1] + b[1]) / 2;
		double[][] pts = { a, { midLat, a[1] }, { midLat, midLng }, { b[0], midLng }, b };
		StringBuilder steps = new StringBuilder();
		int meters = 0, seconds = 0;
		// The route follows straight legs through the midpoints, not roads, and its steps carry no
		// polyline points, unlike the directions service.
		for (int i = 0; i < 4; i++) {
			int m = (int) Math.round(distance(pts[i], pts[i + 1])), s = (int) Math.round(m / (40 / 3.6));
			meters += m;
			seconds += s;
			steps.append("<step><travel_mode>DRIVING</travel_mode>").append(location("start_location", pts[i]))
					.append(location("end_location", pts[i + 1])).append(span("duration", s, m))
					.append("<html_instructions>").append(instruction(pts, i).replace("<", "&lt;").replace(">", "&gt;"))
					.append("</html_instructions>").append(span("distance", s, m)).append("</step>");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>OK</status><route>"
				+ "<summary>Stand-in route</summary><leg>" + steps + span("duration", seconds, meters)
				+ span("distance", seconds, meters) + location("start_location", a) + location("end_location", b)
				+ "</leg></route></DirectionsResponse>";
	}

	/** The words for step i: its heading first, then the turn from the step before it. */
	static String instruction(double[][] pts, int i) {
		double y = pts[i + 1][0] - pts[i][0], x = pts[i + 1][1] - pts[i][1];
		if (i == 0)
			return "Head <b>" + (y >= 0 ? "north" : "south") + "</b>";
		double py = pts[i][0] - pts[i - 1][0], px = pts[i][1] - pts[i - 1][1];
		double cross = px * y - py * x, dot = px * x + py * y;
		String turn = cross > 0 ? "Turn <b>left</b>" : cross < 0 ? "Turn <b>right</b>"
				: dot < 0 ? "Make a <b>U-turn</b>" : "Continue <b>straight</b>";
		return i == 2 ? "At the roundabout, " + turn.toLowerCase() : turn;
	}

	static double[] latLng(String text) {
		String[] parts = text.split(",");
		return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
	}

	/** Metres between two points on the earth (haversine). */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static String location(String tag, double[] point) {
		return "<" + tag + "><lat>" + point[0] + "</lat><lng>" + point[1] + "</lng></" + tag + ">";
	}

	/** A duration or distance element with its value and its text. */
	static String span(String tag, int seconds, int meters) {
		boolean duration = tag.equals("duration");
		return "<" + tag + "><value>" + (duration ? seconds : meters) + "</value><text>"
				+ (duration ? Math.max(1, Math.round(seconds / 60.0)) + " mins" : String.format(java.util.Locale.ROOT, "%.1f km", meters / 1000.0))
				+ "</text></" + tag + ">";
	}
}
