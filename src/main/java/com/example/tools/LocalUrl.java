/*
 * Each method returns a URL string and fetches nothing. Most URLs are the server base, then
 * "api/", then an endpoint and its query string; the three charter URLs use "BusContract/" in
 * place of "api/". Text arguments go through encode, while int and double arguments are appended
 * as they are.
 */
package com.example.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the server's URLs from the base in system property "wfbus.server" (read on every call).
 * The URLs are not signed here: HttpHelper.getSignUrl signs them.
 */
public class LocalUrl {

	/**
	 * The base is read again on every call, so changing the property redirects later URLs. It must
	 * end with "/", because api() and the charter methods append their paths with no separator.
	 */
	public static String getServer() {
		return System.getProperty("wfbus.server", "http://127.0.0.1:8089/");
	}

	private static String api(String path) {
		return getServer() + "api/" + path;
	}

	/**
	 * A null value becomes "", so the parameter is still sent but with an empty value, e.g.
	 * "RouteID=". URLEncoder uses form encoding: a space becomes "+" and other characters become
	 * percent-escaped UTF-8 bytes.
	 */
	private static String encode(Object value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String QueryStartUpBasicInfo() {
		return api("StartUpBasicInfo");
	}

	public static String getInstallBasicInfo() {
		return api("InstallBasicInfo");
	}

	public static String getErWeiMa() {
		return api("ErWeiMa");
	}

	/**
	 * For example, ("1.0", 5) gives ".../api/UpdateAndroid?VersionName=1.0&AreaCode=5"; the int
	 * code is not encoded.
	 */
	public static String getUpdateAndroidUrl(String versionName, int code) {
		return api("UpdateAndroid?VersionName=" + encode(versionName) + "&AreaCode=" + code);
	}

	public static String getBusPicture(String routeID, String segmentID, String stationID, String busId) {
		return api("BusPicture?RouteID=" + encode(routeID) + "&SegmentID=" + encode(segmentID)
				+ "&StationID=" + encode(stationID) + "&BusID=" + encode(busId));
	}

	/**
	 * segmentID is an int and is appended as is, unlike the encoded routeID.
	 */
	public static String getBusInfo1Url(String routeID, int segmentID) {
		return api("RouteBusPos?RouteID=" + encode(routeID) + "&SegmentID=" + segmentID);
	}

	public static String getBusInfo2Url(String routeID, int segmentID, String udid, String location) {
		return api("RouteBusInfo?RouteID=" + encode(routeID) + "&SegmentID=" + segmentID
				+ "&Udid=" + encode(udid) + "&Location=" + encode(location));
	}

	/**
	 * routeID "-1" asks for every route at the station.
	 */
	public static String getStaInfoUrl(String routeID, String stationID, String udid, String location) {
		return api("StationRealTime?RouteID=" + encode(routeID) + "&StationID=" + encode(stationID)
				+ "&Udid=" + encode(udid) + "&Location=" + encode(location));
	}

	public static String getDCStaInfoUrl(String mapid, int maptype, String stationSeq, String stationName) {
		return api("DCStationRealTime?MapID=" + encode(mapid) + "&MapType=" + maptype
				+ "&StationSeq=" + encode(stationSeq) + "&StationName=" + encode(stationName));
	}

	public static String getRouteStationUrl(String routeID) {
		return api("RouteStation?RouteID=" + encode(routeID));
	}

	public static String getRouteStationByNameUrl(String routeName) {
		return api("RouteStation?RouteName=" + encode(routeName));
	}

	public static String getDetailedRoutePointUrl(String routeID) {
		return api("RoutePoints?RouteID=" + encode(routeID));
	}

	public static String getNewsNPUrl(String routeID, String stationID) {
		return api("NewsNP?RouteID=" + encode(routeID) + "&StationID=" + encode(stationID));
	}

	public static String getNewsListUrl() {
		return api("News");
	}

	public static String getLostFoundUrl() {
		return api("LostFound");
	}

	public static String Query_StaByStationCode(String stationID) {
		return api("Station?StationID=" + encode(stationID));
	}

	/**
	 * The coordinates are appended with Double's own string form and are not encoded; only radius
	 * passes through encode.
	 */
	public static String getNearbyStatUrl(double lng, double lat, String radius) {
		return api("NearbyStations?Longitude=" + lng + "&Latitude=" + lat + "&Radius=" + encode(radius));
	}

	public static String getAllRouteUrl() {
		return api("AllRoutes");
	}

	public static String getAllStationUrl() {
		return api("AllStations");
	}

	public static String getICUrl() {
		return api("ICPoints");
	}

	public static String getBusPosByNameUrl(String busName) {
		return api("BusPos?BusName=" + encode(busName));
	}

	/**
	 * Both points are "lng,lat".
	 */
	public static String getRoutePlanUrl(String startLngLat, String endLngLat) {
		// encode turns the comma inside each "lng,lat" into "%2C".
		return api("RoutePlan?Start=" + encode(startLngLat) + "&End=" + encode(endLngLat));
	}

	public static String SaveGuideRecode(String udid, String curLoc, String fromLoc, String toLoc) {
		return api("GuideRecord?Udid=" + encode(udid) + "&CurLocation=" + encode(curLoc)
				+ "&FromLocation=" + encode(fromLoc) + "&ToLocation=" + encode(toLoc));
	}

	public static String getClientRegisterUrl(String udid) {
		return api("ClientRegister?Udid=" + encode(udid));
	}

	/**
	 * A POST form with the fields udid and content.
	 */
	public static String getFeedbackUrl() {
		return api("Feedback");
	}

	/**
	 * These charter endpoints sit directly under the base, without the "api/" prefix.
	 */
	public static String getBusTypeListUrl() {
		return getServer() + "BusContract/BusTypes";
	}

	public static String getBusPicListUrl() {
		return getServer() + "BusContract/BusPics";
	}

	/**
	 * A POST form with the fields useBuscompany, startSite, endSite, personCount, contact,
	 * contactMethod, useBusTime, busNeed and bustypeid; the answer is "1" on success.
	 */
	public static String getSubmitBusNeedUrl() {
		return getServer() + "BusContract/SubmitBusNeed";
	}
}
