package com.example.info;

import java.util.ArrayList;
import java.util.List;

/**
 * The buses of one route direction for the maps. StalineCon holds "stationID,status" entries
 * (status 0..3, the traffic on the way to the next station).
 */
public class RouteMapBusInfo {
	private List<BusPos> BusPosList;
	private ArrayList<String> StalineCon;

	public List<BusPos> getBusPosList() {
		return BusPosList;
	}

	public ArrayList<String> getStalineCon() {
		return StalineCon;
	}

	/**
	 * One bus. RouteName is filled when one bus is asked for by its name.
	 */
	public static class BusPos {
		private Position BusPostion;
		private String BusName;
		private String NextStaInfo;
		private String RouteName;

		public Position getBusPostion() {
			return BusPostion;
		}

		public String getBusName() {
			return BusName;
		}

		public String getNextStaInfo() {
			return NextStaInfo;
		}

		public String getRouteName() {
			return RouteName;
		}
	}
}
