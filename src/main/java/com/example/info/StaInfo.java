package com.example.info;

/**
 * A station with its memo; its position comes both as StationPostion and as Longitude/Latitude.
 */
public class StaInfo {
	private String StationID;
	private String StationName;
	private String StationMemo;
	private double Longitude;
	private double Latitude;
	private Position StationPostion;

	public String getStationID() {
		return StationID;
	}

	public String getStationName() {
		return StationName;
	}

	public String getStationMemo() {
		return StationMemo;
	}

	public double getLongitude() {
		return Longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public Position getStationPostion() {
		return StationPostion;
	}

}
