package com.example.info;

import android.graphics.Point;

import java.util.List;

/**
 * The detailed line of one direction: for each station, the points (map units) on the way to the
 * next one.
 */
public class DetailedLinePoint {
	private List<StationPoints> StaLl;

	public List<StationPoints> getStaLl() {
		return StaLl;
	}

	public static class StationPoints {
		private String StationID;
		private Point[] Ps;

		public String getStationID() {
			return StationID;
		}

		public Point[] getPs() {
			return Ps;
		}
	}
}
