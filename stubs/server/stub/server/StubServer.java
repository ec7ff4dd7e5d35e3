/*
 * Stand-in for the bus company's server and its charter ("BusContract") pages: its own small
 * program (not the real server) on the JDK's HttpServer and Gson, on 127.0.0.1. It answers every
 * URL that com.example.tools.LocalUrl and AD build, computing each answer from the stub data
 * (system property wfbus.data, default stubs/data) and from its clock. Buses leave the first
 * station of each direction from FirstTime to LastTime, every NormalTimeSpan minutes, or every
 * PeakTimeSpan minutes from 7 to 9 and from 17 to 19, and take RUN_MINUTES from one station to
 * the next. What clients send (feedback, charter requests, guide records, registrations, ad
 * clicks) is kept in memory. Start it in-process with StubServer.start(port) (0 = a free port) or
 * as a program with main (port 8089 or args[0]).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	static final int RUN_MINUTES = 3;
	/** How far a passenger walks to a station, in metres, and how fast, in metres a minute. */
	static final double WALK_REACH = 1000;
	static final double WALK_SPEED = 80;
	/** Ads are shown at the stations within this many metres of the advertised place. */
	static final double AD_REACH = 1000;

	static class Station {
		String StationID;
		String StationName;
		String Stationmemo;
		double Latitude;
		double Longitude;
	}

	static class Segment {
		int SegmentID;
		String SegmentName;
		String FirstTime;
		String LastTime;
		int NormalTimeSpan;
		int PeakTimeSpan;
		String DrawType;
		String Baidumapid;
		List<String> Stations;
	}

	static class Route {
		int RouteID;
		String RouteName;
		String RoutePrice;
		List<Segment> Segments;
	}

	/** One trip of a bus along a segment; minutes since it left the first station (negative before). */
	static class Trip {
		Route route;
		Segment segment;
		int index;
		double minutes;
	}

	/** One ride of a transfer plan: stops from..to of a segment. */
	static class Leg {
		Route route;
		Segment segment;
		int from;
		int to;

		Leg(Route route, Segment segment, int from, int to) {
			this.route = route;
			this.segment = segment;
			this.from = from;
			this.to = to;
		}
	}

	static class Plan {
		List<Leg> legs = new ArrayList<Leg>();
		double cost;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final File data;
	private final HttpServer server;
	private volatile Clock clock = Clock.systemDefaultZone();
	private final List<Route> routes;
	private final Map<String, Station> stations = new LinkedHashMap<String, Station>();
	private final JsonObject basic;
	private final JsonArray places;
	private final JsonArray news;
	private final JsonArray ads;
	private final JsonArray ics;
	private final JsonArray busTypes;
	private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
	/** The direction each client (udid) last watched on each route: "udid,routeID" to segment index. */
	private final Map<String, Integer> watched = new HashMap<String, Integer>();

	private StubServer(int port) throws IOException {
		data = new File(System.getProperty("wfbus.data", "stubs/data"));
		routes = gson.fromJson(read("routes.json"), new TypeToken<List<Route>>() {
		}.getType());
		List<Station> list = gson.fromJson(read("stations.json"), new TypeToken<List<Station>>() {
		}.getType());
		for (Station s : list) {
			stations.put(s.StationID, s);
		}
		basic = JsonParser.parseString(read("basic.json")).getAsJsonObject();
		places = JsonParser.parseString(read("places.json")).getAsJsonArray();
		news = JsonParser.parseString(read("news.json")).getAsJsonArray();
		ads = JsonParser.parseString(read("ads.json")).getAsJsonArray();
		ics = JsonParser.parseString(read("ic.json")).getAsJsonArray();
		busTypes = JsonParser.parseString(read("bustypes.json")).getAsJsonArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stub server on http://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The clock the bus times are computed from (default: the system clock). */
	public void setClock(Clock clock) {
		this.clock = clock;
	}

	/**
	 * What the clients sent, in order, by kind: "Feedback", "SubmitBusNeed", "GuideRecord",
	 * "ClientRegister" or "ADClick".
	 */
	public synchronized List<Map<String, String>> getReceived(String kind) {
		List<Map<String, String>> list = received.get(kind);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	private synchronized String record(String kind, Map<String, String> fields) {
		if (!received.containsKey(kind)) {
			received.put(kind, new ArrayList<Map<String, String>>());
		}
		received.get(kind).add(fields);
		return "1";
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- requests

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			boolean post = "POST".equals(exchange.getRequestMethod());
			Map<String, String> q = parse(exchange.getRequestURI().getRawQuery(), "UTF-8");
			if (post) {
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				String charset = type != null && type.contains("charset=")
						? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
				q.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1), charset));
			}
			if (path.startsWith("/img/") || path.startsWith("/BusContract/documents/")) {
				File file = new File(data, path.startsWith("/img/") ? path.substring(1) : "html/" + path.substring(23));
				if (file.isFile()) {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
							Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			Object answer = answer(path, q, post, base, LocalDateTime.now(clock));
			if (answer == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof JsonElement) {
				send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String path, Map<String, String> q, boolean post, String base, LocalDateTime now) {
		double minutes = now.getHour() * 60 + now.getMinute() + now.getSecond() / 60.0;
		switch (path) {
		case "/api/StartUpBasicInfo":
			JsonObject startUp = new JsonObject();
			JsonArray headLines = newsOf("news", "", "", now);
			while (headLines.size() > 3) {
				headLines.remove(3);
			}
			startUp.add("HeadLine", headLines);
			startUp.add("LoginPic", banners("LoginPic", base));
			startUp.add("SlideShow", banners("SlideShow", base));
			return startUp;
		case "/api/InstallBasicInfo":
			JsonObject install = new JsonObject();
			install.add("AboutUs", basic.get("AboutUs"));
			install.add("UserInstructions", basic.get("UserInstructions"));
			return install;
		case "/api/ErWeiMa":
			JsonObject codes = new JsonObject();
			codes.addProperty("DownloadTwoDimensionCode", image(base, basic.get("DownloadTwoDimensionCode").getAsString()));
			codes.addProperty("WeChatTwoDimensionCode", image(base, basic.get("WeChatTwoDimensionCode").getAsString()));
			return codes;
		case "/api/UpdateAndroid":
			String newest = basic.get("EditionNum").getAsString();
			JsonObject update = new JsonObject();
			if (olderVersion(q.getOrDefault("VersionName", ""), newest)) {
				update.add("EditionExp", basic.get("EditionExp"));
			}
			update.addProperty("EditionNum", newest);
			update.addProperty("UrlStr", base + "download/wfbus_" + newest + ".apk");
			return update;
		case "/api/News":
			return newsOf("news", "", "", now);
		case "/api/LostFound":
			return newsOf("lostfound", "", "", now);
		case "/api/NewsNP":
			JsonArray notices = newsOf("notice", q.getOrDefault("RouteID", ""), q.getOrDefault("StationID", ""), now);
			return notices.size() == 0 ? "[]" : notices;
		case "/api/RouteStation":
			Route found = q.containsKey("RouteName") ? routeByName(q.get("RouteName")) : route(q.get("RouteID"));
			if (found == null) {
				return "[]";
			}
			JsonArray one = new JsonArray();
			one.add(routeJson(found));
			return one;
		case "/api/AllRoutes":
			JsonArray all = new JsonArray();
			for (Route r : routes) {
				JsonObject o = new JsonObject();
				o.addProperty("RouteID", String.valueOf(r.RouteID));
				o.addProperty("RouteName", r.RouteName);
				all.add(o);
			}
			return all;
		case "/api/AllStations":
			JsonArray allStations = new JsonArray();
			for (Station s : stations.values()) {
				allStations.add(staInfo(s));
			}
			return allStations;
		case "/api/Station":
			Station station = stations.get(q.get("StationID"));
			return station == null ? "[]" : staInfo(station);
		case "/api/NearbyStations":
			return nearby(Double.parseDouble(q.get("Longitude")), Double.parseDouble(q.get("Latitude")),
					Double.parseDouble(q.get("Radius")));
		case "/api/ICPoints":
			return ics;
		case "/api/RouteBusInfo":
			return routeBusInfo(q, minutes);
		case "/api/RouteBusPos":
			return routeBusPos(route(q.get("RouteID")), q.get("SegmentID"), minutes);
		case "/api/BusPos":
			return busByName(q.getOrDefault("BusName", ""), minutes);
		case "/api/RoutePoints":
			return routePoints(route(q.get("RouteID")));
		case "/api/StationRealTime":
			return stationRealTime(q, minutes);
		case "/api/DCStationRealTime":
			return dcStationRealTime(q.getOrDefault("MapID", ""), q.getOrDefault("StationName", ""), minutes);
		case "/api/BusPicture":
			Route busRoute = route(q.get("RouteID"));
			return busRoute == null ? ""
					: image(base, busTypes.get(busRoute.RouteID % busTypes.size()).getAsJsonObject().get("bustypepic").getAsString());
		case "/api/RoutePlan":
			return routePlan(q.getOrDefault("Start", ""), q.getOrDefault("End", ""));
		case "/api/ADList":
			return adList(stations.get(q.get("StationID")), base);
		case "/api/ADClick":
			return record("ADClick", q);
		case "/api/GuideRecord":
			return record("GuideRecord", q);
		case "/api/ClientRegister":
			return record("ClientRegister", q);
		case "/api/Feedback":
			// HttpHelper.getServerPostResult sends a bare GET before its POST: only the POST counts.
			return post ? record("Feedback", q) : "1";
		case "/BusContract/SubmitBusNeed":
			return post ? record("SubmitBusNeed", q) : "1";
		case "/BusContract/BusTypes":
		case "/BusContract/BusPics":
			JsonArray types = new JsonArray();
			for (JsonElement e : busTypes) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.addProperty("bustypepic", image(base, o.get("bustypepic").getAsString()));
				types.add(o);
			}
			return types;
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- basic data

	private static String image(String base, String name) {
		return base + "img/" + name + ".png";
	}

	private JsonArray banners(String key, String base) {
		JsonArray list = new JsonArray();
		for (JsonElement name : basic.getAsJsonArray(key)) {
			JsonObject o = new JsonObject();
			o.addProperty("Bannerurl", image(base, name.getAsString()));
			list.add(o);
		}
		return list;
	}

	/** True when version a is older than b ("1.0" < "1.1" < "1.10"). */
	static boolean olderVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (u != v) {
				return u < v;
			}
		}
		return false;
	}

	/**
	 * The items of one type (news, lostfound, notice), the notices only of the route or station
	 * asked for. RealeaseTime is DaysAgo days before today at Time.
	 */
	private JsonArray newsOf(String type, String routeID, String stationID, LocalDateTime now) {
		JsonArray list = new JsonArray();
		for (JsonElement e : news) {
			JsonObject n = e.getAsJsonObject();
			if (!type.equals(n.get("Type").getAsString())
					|| "notice".equals(type) && !(n.has("RouteID") && n.get("RouteID").getAsString().equals(routeID)
							|| n.has("StationID") && n.get("StationID").getAsString().equals(stationID))) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.add("ID", n.get("ID"));
			o.add("Title", n.get("Title"));
			o.add("Content", n.get("Content"));
			o.add("ContentHtml", n.get("ContentHtml"));
			o.addProperty("RealeaseTime", now.toLocalDate().minusDays(n.get("DaysAgo").getAsInt()) + " " + n.get("Time").getAsString());
			list.add(o);
		}
		return list;
	}

	private JsonArray adList(Station station, String base) {
		final Map<JsonObject, Double> near = new LinkedHashMap<JsonObject, Double>();
		for (JsonElement e : ads) {
			JsonObject ad = e.getAsJsonObject();
			JsonObject place = place(ad.get("place").getAsString());
			double d = station == null ? Double.MAX_VALUE : distance(station.Longitude, station.Latitude,
					place.get("Longitude").getAsDouble(), place.get("Latitude").getAsDouble());
			if (d <= AD_REACH) {
				JsonObject o = new JsonObject();
				o.add("adid", ad.get("adid"));
				o.add("title", place.get("name"));
				o.add("price", ad.get("price"));
				o.add("address", place.get("address"));
				o.add("tel", ad.get("tel"));
				o.addProperty("imgurl", image(base, ad.get("img").getAsString()));
				o.addProperty("longitude", String.valueOf(Math.round(place.get("Longitude").getAsDouble() * 100000)));
				o.addProperty("latitude", String.valueOf(Math.round(place.get("Latitude").getAsDouble() * 100000)));
				near.put(o, d);
			}
		}
		List<JsonObject> sorted = new ArrayList<JsonObject>(near.keySet());
		Collections.sort(sorted, Comparator.comparing(near::get));
		JsonArray list = new JsonArray();
		for (JsonObject o : sorted) {
			list.add(o);
		}
		return list;
	}

	private JsonObject place(String name) {
		for (JsonElement e : places) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException("no place " + name);
	}

	// ---------------------------------------------------------------- routes and stations

	private Route route(String routeID) {
		for (Route r : routes) {
			if (String.valueOf(r.RouteID).equals(routeID)) {
				return r;
			}
		}
		return null;
	}

	/** The route of that name, else the first whose name contains it. */
	private Route routeByName(String name) {
		for (Route r : routes) {
			if (r.RouteName.equals(name)) {
				return r;
			}
		}
		for (Route r : routes) {
			if (!name.isEmpty() && r.RouteName.contains(name)) {
				return r;
			}
		}
		return null;
	}

	private static JsonObject position(double longitude, double latitude) {
		JsonObject o = new JsonObject();
		o.addProperty("Longitude", longitude);
		o.addProperty("Latitude", latitude);
		return o;
	}

	private static String lngLat(double longitude, double latitude) {
		return Math.round(longitude * 1e6) / 1e6 + "," + Math.round(latitude * 1e6) / 1e6;
	}

	private String terminus(Segment s) {
		return stations.get(s.Stations.get(s.Stations.size() - 1)).StationName;
	}

	/** A route with its directions; SegmentName is the terminus ("开往→" is put before it by A02). */
	private JsonObject routeJson(Route r) {
		JsonArray segments = new JsonArray();
		for (Segment s : r.Segments) {
			JsonObject o = new JsonObject();
			o.addProperty("SegmentID", s.SegmentID);
			o.addProperty("SegmentName", terminus(s));
			o.addProperty("FirstTime", s.FirstTime);
			o.addProperty("LastTime", s.LastTime);
			o.addProperty("RoutePrice", r.RoutePrice);
			o.addProperty("NormalTimeSpan", s.NormalTimeSpan);
			o.addProperty("PeakTimeSpan", s.PeakTimeSpan);
			o.addProperty("DrawType", s.DrawType);
			o.addProperty("Baidumapid", s.Baidumapid);
			o.addProperty("Amapid", "");
			o.addProperty("FirtLastShiftInfo", "首班 " + s.FirstTime);
			o.addProperty("FirtLastShiftInfo2", "末班 " + s.LastTime);
			JsonArray list = new JsonArray();
			for (String id : s.Stations) {
				Station st = stations.get(id);
				JsonObject so = new JsonObject();
				so.addProperty("StationID", st.StationID);
				so.addProperty("StationName", st.StationName);
				so.addProperty("Stationmemo", st.Stationmemo);
				so.add("StationPostion", position(st.Longitude, st.Latitude));
				list.add(so);
			}
			o.add("StationList", list);
			segments.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("RouteID", r.RouteID);
		o.addProperty("RouteName", r.RouteName);
		o.add("SegmentList", segments);
		return o;
	}

	private static JsonObject staInfo(Station s) {
		JsonObject o = new JsonObject();
		o.addProperty("StationID", s.StationID);
		o.addProperty("StationName", s.StationName);
		o.addProperty("StationMemo", s.Stationmemo);
		o.addProperty("Longitude", s.Longitude);
		o.addProperty("Latitude", s.Latitude);
		o.add("StationPostion", position(s.Longitude, s.Latitude));
		return o;
	}

	private JsonArray nearby(double longitude, double latitude, double radius) {
		List<Station> list = new ArrayList<Station>();
		for (Station s : stations.values()) {
			if (distance(longitude, latitude, s.Longitude, s.Latitude) <= radius) {
				list.add(s);
			}
		}
		Collections.sort(list, Comparator.comparing((Station s) -> distance(longitude, latitude, s.Longitude, s.Latitude)));
		JsonArray array = new JsonArray();
		for (Station s : list) {
			JsonObject o = new JsonObject();
			o.addProperty("StationID", s.StationID);
			o.addProperty("StationName", s.StationName);
			o.addProperty("StationNO", s.StationID);
			o.add("StationPostion", position(s.Longitude, s.Latitude));
			o.addProperty("Stationmemo", s.Stationmemo);
			array.add(o);
		}
		return array;
	}

	/** For each station the points to the next one, bent a little off the straight line. */
	private Object routePoints(Route r) {
		if (r == null) {
			return "[]";
		}
		JsonArray directions = new JsonArray();
		for (Segment s : r.Segments) {
			JsonArray staLl = new JsonArray();
			for (int i = 0; i < s.Stations.size(); i++) {
				Station a = stations.get(s.Stations.get(i));
				JsonArray ps = new JsonArray();
				if (i + 1 < s.Stations.size()) {
					Station b = stations.get(s.Stations.get(i + 1));
					for (int k = 1; k <= 3; k++) {
						double t = k / 4.0;
						double bend = Math.sin(Math.PI * t) * 0.0005;
						double length = distance(a.Longitude, a.Latitude, b.Longitude, b.Latitude) / 111000;
						JsonObject p = new JsonObject();
						p.addProperty("x", Math.round((a.Longitude + t * (b.Longitude - a.Longitude) - bend * (b.Latitude - a.Latitude) / length) * 100000));
						p.addProperty("y", Math.round((a.Latitude + t * (b.Latitude - a.Latitude) + bend * (b.Longitude - a.Longitude) / length) * 100000));
						ps.add(p);
					}
				}
				JsonObject o = new JsonObject();
				o.addProperty("StationID", a.StationID);
				o.add("Ps", ps);
				staLl.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("StaLl", staLl);
			directions.add(o);
		}
		return directions;
	}

	/** Metres between two points given in degrees. */
	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// ---------------------------------------------------------------- buses

	static int minutesOf(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
	}

	static String hhmm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	static boolean peak(double minutes) {
		int hour = (int) (minutes / 60);
		return hour >= 7 && hour < 9 || hour >= 17 && hour < 19;
	}

	/** The departures from the first station, in minutes of the day. */
	static List<Integer> departures(Segment s) {
		List<Integer> list = new ArrayList<Integer>();
		for (int t = minutesOf(s.FirstTime); t <= minutesOf(s.LastTime); t += peak(t) ? s.PeakTimeSpan : s.NormalTimeSpan) {
			list.add(t);
		}
		return list;
	}

	static int runMinutes(Segment s) {
		return (s.Stations.size() - 1) * RUN_MINUTES;
	}

	/** The trips on the road now, and those leaving within the hour, earliest departure first. */
	static List<Trip> trips(Route r, Segment s, double now) {
		List<Trip> list = new ArrayList<Trip>();
		List<Integer> times = departures(s);
		for (int i = 0; i < times.size(); i++) {
			double minutes = now - times.get(i);
			if (minutes >= -60 && minutes <= runMinutes(s)) {
				Trip t = new Trip();
				t.route = r;
				t.segment = s;
				t.index = i;
				t.minutes = minutes;
				list.add(t);
			}
		}
		return list;
	}

	/** Index of the station the trip is at or has last left. */
	static int stop(Trip t) {
		return t.minutes < 0 ? 0 : Math.min((int) (t.minutes / RUN_MINUTES), t.segment.Stations.size() - 1);
	}

	/** Whether the trip stands at its station (the first minute after reaching it) rather than running on. */
	static boolean standing(Trip t) {
		return t.minutes >= 0 && (t.minutes - stop(t) * RUN_MINUTES < 1 || stop(t) == t.segment.Stations.size() - 1);
	}

	/** "鲁G<route>-<direction><trip>", e.g. 鲁G1-0012 for route 1, direction 0, trip 12. */
	static String busName(Trip t) {
		return "鲁G" + t.route.RouteID + "-" + t.route.Segments.indexOf(t.segment) + String.format("%03d", t.index);
	}

	static String busID(Trip t) {
		return t.route.RouteID + "-" + t.segment.SegmentID + "-" + t.index;
	}

	private String stationName(Segment s, int index) {
		return stations.get(s.Stations.get(index)).StationName;
	}

	private Segment segment(Route r, String segmentID) {
		for (Segment s : r.Segments) {
			if (String.valueOf(s.SegmentID).equals(segmentID)) {
				return s;
			}
		}
		return null;
	}

	private JsonObject busPos(Trip t) {
		Segment s = t.segment;
		int p = stop(t);
		Station a = stations.get(s.Stations.get(p));
		Station b = stations.get(s.Stations.get(Math.min(p + 1, s.Stations.size() - 1)));
		double f = (t.minutes - p * RUN_MINUTES) / RUN_MINUTES;
		JsonObject o = new JsonObject();
		o.add("BusPostion", position(a.Longitude + f * (b.Longitude - a.Longitude), a.Latitude + f * (b.Latitude - a.Latitude)));
		o.addProperty("BusName", busName(t));
		o.addProperty("NextStaInfo", p + 1 < s.Stations.size() ? "下一站：" + b.StationName : "已到终点站：" + a.StationName);
		o.addProperty("RouteName", t.route.RouteName);
		return o;
	}

	/** The buses on one direction for the maps, or "[]" when none is on the road. */
	private Object routeBusPos(Route r, String segmentID, double now) {
		Segment s = r == null ? null : segment(r, segmentID);
		if (s == null) {
			return "[]";
		}
		JsonArray buses = new JsonArray();
		for (Trip t : trips(r, s, now)) {
			if (t.minutes >= 0) {
				buses.add(busPos(t));
			}
		}
		if (buses.size() == 0) {
			return "[]";
		}
		// Traffic towards the next station: 0 none (terminus), 1 clear, 2 slow in the peak hours.
		JsonArray lines = new JsonArray();
		for (int i = 0; i < s.Stations.size(); i++) {
			lines.add(s.Stations.get(i) + "," + (i == s.Stations.size() - 1 ? 0 : peak(now) ? 2 : 1));
		}
		JsonObject o = new JsonObject();
		o.add("BusPosList", buses);
		o.add("StalineCon", lines);
		return o;
	}

	private Object busByName(String name, double now) {
		for (Route r : routes) {
			for (Segment s : r.Segments) {
				for (Trip t : trips(r, s, now)) {
					if (t.minutes >= 0 && busName(t).equals(name)) {
						return busPos(t);
					}
				}
			}
		}
		return "[]";
	}

	/**
	 * The buses at each station of one direction: StopBusStaNum standing there, ExpArriveBusStaNum
	 * running on from there. IsEnd is "1" once the last trip of the day is in.
	 */
	private Object routeBusInfo(Map<String, String> q, double now) {
		Route r = route(q.get("RouteID"));
		Segment s = r == null ? null : segment(r, q.get("SegmentID"));
		if (s == null) {
			return "[]";
		}
		watched.put(q.get("Udid") + "," + r.RouteID, r.Segments.indexOf(s));
		List<Trip> trips = trips(r, s, now);
		JsonArray list = new JsonArray();
		for (int i = 0; i < s.Stations.size(); i++) {
			int standing = 0;
			int leaving = 0;
			StringBuilder names = new StringBuilder();
			for (Trip t : trips) {
				if (t.minutes >= 0 && stop(t) == i) {
					if (standing(t)) {
						standing++;
					} else {
						leaving++;
					}
					names.append(names.length() == 0 ? "" : " ").append(busName(t));
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("MediaRouteName", names.toString());
			o.addProperty("StationID", s.Stations.get(i));
			o.addProperty("RStanum", i + 1);
			o.addProperty("ExpArriveBusStaNum", leaving);
			o.addProperty("StopBusStaNum", standing);
			o.addProperty("BusType", 0);
			list.add(o);
		}
		List<Integer> times = departures(s);
		JsonObject o = new JsonObject();
		o.addProperty("IsEnd", now > times.get(times.size() - 1) + runMinutes(s) ? "1" : "0");
		o.add("RStaRealTInfoList", list);
		return o;
	}

	/**
	 * The direction of the route a client sees at a station: the one it last watched, else the
	 * first where the station is not the terminus.
	 */
	private Segment segmentAt(Route r, String stationID, String udid) {
		Integer last = watched.get(udid + "," + r.RouteID);
		if (last != null && r.Segments.get(last).Stations.contains(stationID)) {
			return r.Segments.get(last);
		}
		Segment found = null;
		for (Segment s : r.Segments) {
			if (s.Stations.contains(stationID) && (found == null || found.Stations.indexOf(stationID) == found.Stations.size() - 1)) {
				found = s;
			}
		}
		return found;
	}

	/**
	 * One route at one station: its times there and the next two buses coming. A bus is named by
	 * the station it is at (ArriveStaName), the stops left ("还有2站") and the time left ("约6分钟").
	 */
	private JsonObject realTime(Route r, Segment s, int k, double now) {
		JsonArray coming = new JsonArray();
		for (Trip t : trips(r, s, now)) {
			if (t.minutes > k * RUN_MINUTES || coming.size() == 2) {
				continue;
			}
			int p = stop(t);
			int left = (int) Math.max(0, Math.ceil(k * RUN_MINUTES - t.minutes));
			JsonObject o = new JsonObject();
			o.addProperty("ArriveStaName", stationName(s, p));
			o.addProperty("ForeCastInfo1", p < k ? "还有" + (k - p) + "站" : t.minutes < 0 ? "待发车" : "已到站");
			o.addProperty("ForeCastInfo2", left == 0 ? "即将到站" : "约" + left + "分钟");
			o.addProperty("BusName", busName(t));
			o.addProperty("BusID", busID(t));
			o.addProperty("RunTime", left);
			coming.add(o);
		}
		List<Integer> times = departures(s);
		String first = hhmm(times.get(0) + k * RUN_MINUTES);
		String last = hhmm(times.get(times.size() - 1) + k * RUN_MINUTES);
		JsonObject o = new JsonObject();
		o.addProperty("RouteID", r.RouteID);
		o.addProperty("RouteName", r.RouteName);
		o.addProperty("EndStaInfo", "开往" + terminus(s));
		o.addProperty("StationName", stationName(s, k));
		o.addProperty("StationID", s.Stations.get(k));
		o.addProperty("FirstTime", first);
		o.addProperty("LastTime", last);
		o.addProperty("FirtLastShiftInfo", "首班 " + first);
		o.addProperty("FirtLastShiftInfo2", "末班 " + last);
		o.add("RealtimeInfoList", coming);
		return o;
	}

	/** The routes at a station (RouteID "-1": every route there), each with its coming buses. */
	private Object stationRealTime(Map<String, String> q, double now) {
		String routeID = q.getOrDefault("RouteID", "");
		String stationID = q.getOrDefault("StationID", "");
		JsonArray list = new JsonArray();
		for (Route r : routes) {
			Segment s = segmentAt(r, stationID, q.get("Udid"));
			if (s != null && ("-1".equals(routeID) || String.valueOf(r.RouteID).equals(routeID))) {
				list.add(realTime(r, s, s.Stations.indexOf(stationID), now));
			}
		}
		return list.size() == 0 ? "[]" : list;
	}

	/** The same for a plan's ride, the direction named by its map id and the station by its name. */
	private Object dcStationRealTime(String mapID, String stationName, double now) {
		for (Route r : routes) {
			for (Segment s : r.Segments) {
				for (String id : s.Stations) {
					if (s.Baidumapid.equals(mapID) && stations.get(id).StationName.equals(stationName)) {
						JsonArray list = new JsonArray();
						list.add(realTime(r, s, s.Stations.indexOf(id), now));
						return list;
					}
				}
			}
		}
		return "[]";
	}

	// ---------------------------------------------------------------- transfer plans

	/** The stations within walking reach of a point (the nearest one when none is), with metres. */
	private Map<String, Double> reach(double[] point) {
		Map<String, Double> near = new HashMap<String, Double>();
		String nearest = null;
		double least = Double.MAX_VALUE;
		for (Station s : stations.values()) {
			double d = distance(point[0], point[1], s.Longitude, s.Latitude);
			if (d <= WALK_REACH) {
				near.put(s.StationID, d);
			}
			if (d < least) {
				least = d;
				nearest = s.StationID;
			}
		}
		if (near.isEmpty()) {
			near.put(nearest, least);
		}
		return near;
	}

	/**
	 * Keeps the quicker of two plans on the same routes. Minutes: the walks, the rides and five
	 * for each change.
	 */
	private static void offer(Map<String, Plan> plans, Map<String, Double> board, Map<String, Double> alight, Leg... legs) {
		Plan plan = new Plan();
		StringBuilder key = new StringBuilder();
		for (Leg leg : legs) {
			plan.legs.add(leg);
			plan.cost += (leg.to - leg.from) * RUN_MINUTES;
			key.append(leg.route.RouteID).append('/');
		}
		Leg last = legs[legs.length - 1];
		plan.cost += (board.get(legs[0].segment.Stations.get(legs[0].from)) + alight.get(last.segment.Stations.get(last.to))) / WALK_SPEED
				+ 5 * (legs.length - 1);
		Plan old = plans.get(key.toString());
		if (old == null || plan.cost < old.cost) {
			plans.put(key.toString(), plan);
		}
	}

	/**
	 * Plans from start to end ("lng,lat"): walk to a station in reach, ride, walk on. Direct rides,
	 * and rides with one change at a shared station where no direct ride fits or the change is
	 * quicker than every direct ride. Up to five, quickest first.
	 */
	private JsonObject routePlan(String start, String end) {
		String[] a = start.split(",");
		String[] b = end.split(",");
		double[] from = {Double.parseDouble(a[0]), Double.parseDouble(a[1])};
		double[] to = {Double.parseDouble(b[0]), Double.parseDouble(b[1])};
		Map<String, Double> board = reach(from);
		Map<String, Double> alight = reach(to);
		Map<String, Plan> direct = new HashMap<String, Plan>();
		Map<String, Plan> changing = new HashMap<String, Plan>();
		for (Route r : routes) {
			for (Segment s : r.Segments) {
				for (int i = 0; i < s.Stations.size(); i++) {
					if (!board.containsKey(s.Stations.get(i))) {
						continue;
					}
					for (int k = i + 1; k < s.Stations.size(); k++) {
						String at = s.Stations.get(k);
						if (alight.containsKey(at)) {
							offer(direct, board, alight, new Leg(r, s, i, k));
						}
						for (Route r2 : routes) {
							for (Segment s2 : r2.Segments) {
								int k2 = r2 == r ? -1 : s2.Stations.indexOf(at);
								for (int j = k2 + 1; k2 >= 0 && j < s2.Stations.size(); j++) {
									if (alight.containsKey(s2.Stations.get(j))) {
										offer(changing, board, alight, new Leg(r, s, i, k), new Leg(r2, s2, k2, j));
									}
								}
							}
						}
					}
				}
			}
		}
		List<Plan> sorted = new ArrayList<Plan>(direct.values());
		Collections.sort(sorted, Comparator.comparing((Plan p) -> p.cost));
		for (Plan p : changing.values()) {
			if (direct.isEmpty() || p.cost < sorted.get(0).cost) {
				sorted.add(p);
			}
		}
		Collections.sort(sorted, Comparator.comparing((Plan p) -> p.cost));
		JsonArray items = new JsonArray();
		for (Plan p : sorted.subList(0, Math.min(5, sorted.size()))) {
			items.add(planItem(p, from, to, start, end));
		}
		JsonObject bus = new JsonObject();
		bus.add("items", items);
		JsonObject result = new JsonObject();
		result.add("bus", bus);
		return result;
	}

	private JsonObject planItem(Plan p, double[] from, double[] to, String start, String end) {
		Leg first = p.legs.get(0);
		Leg last = p.legs.get(p.legs.size() - 1);
		Station board = stations.get(first.segment.Stations.get(first.from));
		Station alight = stations.get(last.segment.Stations.get(last.to));
		StringBuilder name = new StringBuilder();
		JsonArray rides = new JsonArray();
		JsonArray stops = new JsonArray();
		int count = 0;
		for (Leg leg : p.legs) {
			name.append(name.length() == 0 ? "" : "→").append(leg.route.RouteName);
			JsonArray con = new JsonArray();
			JsonArray names = new JsonArray();
			for (int i = leg.from; i <= leg.to; i++) {
				Station s = stations.get(leg.segment.Stations.get(i));
				con.add(position(s.Longitude, s.Latitude));
				names.add(s.StationName + ";" + lngLat(s.Longitude, s.Latitude) + ";" + s.StationID);
			}
			JsonObject ride = new JsonObject();
			ride.add("con", con);
			rides.add(ride);
			stops.add(names);
			count += leg.to - leg.from;
		}
		JsonArray walks = new JsonArray();
		double[][][] ends = {{from, {board.Longitude, board.Latitude}}, {{alight.Longitude, alight.Latitude}, to}};
		for (double[][] w : ends) {
			JsonArray con = new JsonArray();
			con.add(position(w[0][0], w[0][1]));
			con.add(position(w[1][0], w[1][1]));
			JsonObject walk = new JsonObject();
			walk.add("con", con);
			walks.add(walk);
		}
		double walked = distance(from[0], from[1], board.Longitude, board.Latitude) + distance(alight.Longitude, alight.Latitude, to[0], to[1]);
		JsonObject mapinfo = new JsonObject();
		mapinfo.addProperty("center", lngLat((from[0] + to[0]) / 2, (from[1] + to[1]) / 2));
		JsonObject parameters = new JsonObject();
		parameters.addProperty("orig", start);
		parameters.addProperty("dest", end);
		JsonObject o = new JsonObject();
		o.addProperty("name", name.toString());
		o.addProperty("memo", "约" + Math.round(p.cost) + "分钟  步行" + Math.round(walked) + "米  乘车" + count + "站");
		o.add("mapinfo", mapinfo);
		o.add("parameters", parameters);
		o.add("walkroutes", walks);
		o.add("routelatlons", rides);
		o.add("station", stops);
		return o;
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private static Map<String, String> parse(String query, String charset) throws UnsupportedEncodingException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
