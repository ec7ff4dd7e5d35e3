package com.example.info.tubar;

import java.util.List;

/**
 * One transfer plan. name lists the routes ("1路→5路"), memo the time, walk and stops. Each
 * element of station is one ride's stops as "name;lng,lat;ID". Points are "lng,lat".
 */
public class item {
	private String name;
	private String memo;
	private MapInfo mapinfo;
	private Parameters parameters;
	private List<walk> walkroutes;
	private List<vehicle> routelatlons;
	private List<String[]> station;

	public String getName() {
		return name;
	}

	public String getMemo() {
		return memo;
	}

	public MapInfo getMapinfo() {
		return mapinfo;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public List<walk> getWalkroutes() {
		return walkroutes;
	}

	public List<vehicle> getRoutelatlons() {
		return routelatlons;
	}

	public List<String[]> getStation() {
		return station;
	}

	public static class MapInfo {
		private String center;

		public String getCenter() {
			return center;
		}
	}

	public static class Parameters {
		private String orig;
		private String dest;

		public String getOrig() {
			return orig;
		}

		public String getDest() {
			return dest;
		}
	}
}
