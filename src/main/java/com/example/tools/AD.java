package com.example.tools;

/**
 * Builds the ad URLs on the same base as LocalUrl. The URLs are not signed here.
 */
public class AD {

	public static String updateClickNum(String adId, String type) {
		return LocalUrl.getServer() + "api/ADClick?ADID=" + adId + "&Type=" + type;
	}

	public static String getADListUrl(String stationID) {
		return LocalUrl.getServer() + "api/ADList?StationID=" + stationID;
	}
}
