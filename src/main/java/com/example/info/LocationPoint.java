/*
 * Parcelable so it can travel in Intent extras. writeToParcel and createFromParcel must keep the
 * same order, latitude then longitude, or the two values swap when read back.
 */
package com.example.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A station's position in degrees, carried by StationInfo2.
 */
public class LocationPoint implements Parcelable {
	private double Latitude;
	private double Longitude;

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(Latitude);
		dest.writeDouble(Longitude);
	}

	public static final Creator<LocationPoint> CREATOR = new Creator<LocationPoint>() {
		@Override
		public LocationPoint createFromParcel(Parcel in) {
			LocationPoint point = new LocationPoint();
			point.Latitude = in.readDouble();
			point.Longitude = in.readDouble();
			return point;
		}

		@Override
		public LocationPoint[] newArray(int size) {
			return new LocationPoint[size];
		}
	};
}
