/*
 * Mutable record of six values (a route name, a station id and four integers), each with a getter
 * and a setter and no validation; integers read as zero when never set.
 */
package com.example.info;

public class RouteBusInfo {
	private String MediaRouteName;
	private String StationID;
	private int RStanum;
	private int ExpArriveBusStaNum;
	private int StopBusStaNum;
	private int BusType;


	public String getMediaRouteName() {
		return MediaRouteName;
	}

	public void setMediaRouteName(String mediaRouteName) {
		MediaRouteName = mediaRouteName;
	}

	public String getStationID() {
		return StationID;
	}

	public void setStationID(String stationID) {
		StationID = stationID;
	}

	public int getRStanum() {
		return RStanum;
	}

	public void setRStanum(int rStanum) {
		RStanum = rStanum;
	}

	public int getExpArriveBusStaNum() {
		return ExpArriveBusStaNum;
	}

	public void setExpArriveBusStaNum(int expArriveBusStaNum) {
		ExpArriveBusStaNum = expArriveBusStaNum;
	}

	/**
	 * The accessor pair is named StopBusNum while the field is StopBusStaNum, so code that looks
	 * the value up by property name must use getStopBusNum.
	 */
	public int getStopBusNum() {
		return StopBusStaNum;
	}

	public void setStopBusNum(int StopbusNum) {
		this.StopBusStaNum = StopbusNum;
	}
	public int getBusType() {
		return BusType;
	}

	public void setBusType(int busType) {
		BusType = busType;
	}


}
