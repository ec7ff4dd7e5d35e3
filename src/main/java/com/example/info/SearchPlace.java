package com.example.info;

/**
 * A place chosen in SelectLocationActivity, kept by SearchDao as search history.
 */
public class SearchPlace {
	private String key;
	private double latitude;
	private double longitude;

	public SearchPlace(String key, double latitude, double longitude) {
		this.key = key;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getKey() {
		return key;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
