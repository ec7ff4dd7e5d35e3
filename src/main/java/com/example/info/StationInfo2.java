/*
 * Describes a station with an id, a name, a number, a LocationPoint position, a memo and a speed
 * string. Instances are built from JSON through analysisJson, by the five-argument constructor, or
 * rebuilt from a Parcel. The parcel path writes and reads the five station fields in one fixed
 * order through writeToParcel and the Parcel constructor, and CREATOR lets Android call that
 * constructor when unpacking.
 */
package com.example.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StationInfo2 implements Parcelable{
	private String StationID;
	private String StationName;
	private String StationNO;
	private LocationPoint StationPostion;
	private String Stationmemo;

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

	public String getStationNO() {
		return StationNO;
	}

	public void setStationNO(String stationNO) {
		StationNO = stationNO;
	}

	public LocationPoint getStationPostion() {
		return StationPostion;
	}

	public void setStationPostion(LocationPoint stationPostion) {
		StationPostion = stationPostion;
	}

	public String getStationmemo() {
		return Stationmemo;
	}

	public void setStationmemo(String stationmemo) {
		Stationmemo = stationmemo;
	}

	/**
	 * Gson matches JSON keys to the capitalised field names exactly, so the input must be an array
	 * of objects with keys such as StationID. Malformed JSON raises a Gson exception that is
	 * rethrown to the caller, and Gson returns null for empty input.
	 */
	public static List<StationInfo2> analysisJson(String jsonString)
			throws Exception {
		try {
			Gson gson = new Gson();
			List<StationInfo2> beanlist = gson.fromJson(jsonString,
					new TypeToken<List<StationInfo2>>() {
					}.getType());
			if (beanlist == null) {
				beanlist = null;
			}
			return beanlist;
		} catch (Exception e) {
			throw e;
		}
	}
	public StationInfo2(String StationID2, String StationName2,
			String StationNO2, LocationPoint StationPostion2,
			String Stationmemo2) {
		StationID = StationID2;
		StationName = StationName2;
		StationNO = StationNO2;
		StationPostion = StationPostion2;
		Stationmemo = Stationmemo2;
	}
	/**
	 * Reads must follow the exact order of writeToParcel; swapping two writes would, for example,
	 * put the name into StationID.
	 */
	public StationInfo2(Parcel in) {
		StationID = in.readString();
		StationName = in.readString();
		StationNO = in.readString();
		// The LocationPoint class loader lets the Parcel find that class's CREATOR when it
		// rebuilds the nested object.
		StationPostion = in.readParcelable(LocationPoint.class.getClassLoader());
		Stationmemo = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(StationID);
		dest.writeString(StationName);
		dest.writeString(StationNO);
		dest.writeParcelable(StationPostion,flags);
		dest.writeString(Stationmemo);
	}
	private String Speed;

	public String getSpeed() {
		return Speed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}



	public static final Creator<StationInfo2> CREATOR = new Creator<StationInfo2>() {
		@Override
		public StationInfo2 createFromParcel(Parcel in) {
			return new StationInfo2(in);
		}
		@Override
		public StationInfo2[] newArray(int size) {
			return new StationInfo2[size];
		}
	};
}
