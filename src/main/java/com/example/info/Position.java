package com.example.info;

import android.graphics.Point;

/**
 * A point in degrees of the map's coordinates.
 */
public class Position {
	private double Longitude;
	private double Latitude;

	public Position() {
	}

	public Position(String longitude, String latitude) {
		Longitude = Double.parseDouble(longitude);
		Latitude = Double.parseDouble(latitude);
	}

	public double getLongitude() {
		return Longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	/**
	 * The point in map units: degrees times 100000.
	 */
	public Point toPoint() {
		return new Point((int) (Longitude * 100000), (int) (Latitude * 100000));
	}

}
