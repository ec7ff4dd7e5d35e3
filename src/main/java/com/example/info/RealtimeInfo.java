package com.example.info;

/**
 * One coming bus: the station it is at, stops left (ForeCastInfo1), time left (ForeCastInfo2) and
 * the minutes left (RunTime).
 */
public class RealtimeInfo {
	private String ArriveStaName;
	private String ForeCastInfo1;
	private String ForeCastInfo2;
	private String BusName;
	private String BusID;
	private int RunTime;

	public String getArriveStaName() {
		return ArriveStaName;
	}

	public String getForeCastInfo1() {
		return ForeCastInfo1;
	}

	public String getForeCastInfo2() {
		return ForeCastInfo2;
	}

	public String getBusName() {
		return BusName;
	}

	public String getBusID() {
		return BusID;
	}

	public int getRunTime() {
		return RunTime;
	}

}
