/* Stand-in for the Baidu search SDK's VehicleInfo: the bus line ridden in a step; its uid is the Baidumapid of the route's direction. */
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private String uid;
	private String title;
	private int passStationNum;

	public VehicleInfo(String uid, String title, int passStationNum) {
		this.uid = uid;
		this.title = title;
		this.passStationNum = passStationNum;
	}

	public String getUid() {
		return uid;
	}

	public String getTitle() {
		return title;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}
