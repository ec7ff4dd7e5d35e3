package com.example.info;

/**
 * One stop of a segment. The setter of the position is spelled setStationPositon, as its caller
 * calls it.
 */
public class StationInfo {
	private String StationID;
	private String StationName;
	private String Stationmemo;
	private Position StationPostion;

	public StationInfo() {
	}

	public String getStationID() {
		return StationID;
	}

	public void setStationID(String stationID) {
		StationID = stationID;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getStationmemo() {
		return Stationmemo;
	}

	public Position getStationPostion() {
		return StationPostion;
	}

	public void setStationPositon(Position stationPostion) {
		StationPostion = stationPostion;
	}

}
