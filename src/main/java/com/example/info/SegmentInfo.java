/*
 * Mutable record of one segment: map ids, a name, first and last times, a price held as text, two
 * integer time spans, two shift-info strings and a list of StationInfo. Every accessor stores or
 * returns the reference it is given, so the station list is shared with the caller rather than
 * copied.
 */
package com.example.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SegmentInfo implements Parcelable {
	private String DrawType;
	private String Baidumapid;
	private String Amapid;
	private String FirtLastShiftInfo2;
	private int SegmentID;
	private String SegmentName;
	private String FirstTime;
	private String LastTime;
	/**
	 * The price is kept as a String, so any arithmetic on it needs parsing first.
	 */
	private String RoutePrice;
	/**
	 * Stored as a plain int with no unit recorded here; it reads as zero when never set.
	 */
	private int NormalTimeSpan;
	private int PeakTimeSpan;
	private String FirtLastShiftInfo;
	/**
	 * The list stays null until setStationList is called, so callers that iterate it need a null
	 * check.
	 */
	private List<StationInfo> StationList;

	public String getDrawType() {
		return DrawType;
	}

	public void setDrawType(String drawType) {
		DrawType = drawType;
	}

	public String getBaidumapid() {
		return Baidumapid;
	}

	public void setBaidumapid(String baidumapid) {
		Baidumapid = baidumapid;
	}

	public String getAmapid() {
		return Amapid;
	}

	public void setAmapid(String amapid) {
		Amapid = amapid;
	}

	public String getFirtLastShiftInfo2() {
		return FirtLastShiftInfo2;
	}

	public void setFirtLastShiftInfo2(String firtLastShiftInfo2) {
		FirtLastShiftInfo2 = firtLastShiftInfo2;
	}

	public int getSegmentID() {
		return SegmentID;
	}

	public void setSegmentID(int segmentID) {
		SegmentID = segmentID;
	}

	public String getSegmentName() {
		return SegmentName;
	}

	public void setSegmentName(String segmentName) {
		SegmentName = segmentName;
	}

	public String getFirstTime() {
		return FirstTime;
	}

	public void setFirstTime(String firstTime) {
		FirstTime = firstTime;
	}

	public String getLastTime() {
		return LastTime;
	}

	public void setLastTime(String lastTime) {
		LastTime = lastTime;
	}

	public String getRoutePrice() {
		return RoutePrice;
	}

	public void setRoutePrice(String routePrice) {
		RoutePrice = routePrice;
	}

	public int getNormalTimeSpan() {
		return NormalTimeSpan;
	}

	public void setNormalTimeSpan(int normalTimeSpan) {
		NormalTimeSpan = normalTimeSpan;
	}

	public int getPeakTimeSpan() {
		return PeakTimeSpan;
	}

	public void setPeakTimeSpan(int peakTimeSpan) {
		PeakTimeSpan = peakTimeSpan;
	}

	public List<StationInfo> getStationList() {
		return StationList;
	}

	public void setStationList(List<StationInfo> stationList) {
		StationList = stationList;
	}

	/**
	 * Zero tells Android that the parceled contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public String getFirtLastShiftInfo() {
		return FirtLastShiftInfo;
	}

	public void setFirtLastShiftInfo(String firtLastShiftInfo) {
		FirtLastShiftInfo = firtLastShiftInfo;
	}

}
