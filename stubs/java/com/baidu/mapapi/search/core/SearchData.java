/*
 * Not part of the Baidu SDK: the data behind the search and location stand-ins. It reads the stub
 * world's places, stations and routes (the files the stub server serves too) with Gson from the
 * folder in system property wfbus.data (default stubs/data) on each search, measures distances, and
 * hands answers to the main thread, as the SDK delivers them.
 */
package com.baidu.mapapi.search.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SearchData {
	public static class Place {
		public String name;
		public String category;
		public String address;
		public double Latitude;
		public double Longitude;

		public LatLng location() {
			return new LatLng(Latitude, Longitude);
		}
	}

	public static class Station {
		public String StationID;
		public String StationName;
		public double Latitude;
		public double Longitude;

		public LatLng location() {
			return new LatLng(Latitude, Longitude);
		}
	}

	public static class Route {
		public String RouteName;
		public List<Segment> Segments;
	}

	/** One direction of a route: its map id and its StationIDs in riding order. */
	public static class Segment {
		public String Baidumapid;
		public List<String> Stations;
	}

	public static List<Place> places() {
		return read("places.json", new TypeToken<List<Place>>() {
		}.getType());
	}

	/** By StationID, in the file's order. */
	public static Map<String, Station> stations() {
		List<Station> list = read("stations.json", new TypeToken<List<Station>>() {
		}.getType());
		Map<String, Station> stations = new LinkedHashMap<String, Station>();
		for (Station station : list) {
			stations.put(station.StationID, station);
		}
		return stations;
	}

	public static List<Route> routes() {
		return read("routes.json", new TypeToken<List<Route>>() {
		}.getType());
	}

	private static <T> T read(String file, Type type) {
		try (Reader in = new InputStreamReader(new FileInputStream(new File(System.getProperty("wfbus.data", "stubs/data"), file)), "UTF-8")) {
			return new Gson().fromJson(in, type);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The place nearest to the point, or null when there are no places. */
	public static Place nearestPlace(LatLng point) {
		Place nearest = null;
		for (Place place : places()) {
			if (nearest == null || distance(point, place.location()) < distance(point, nearest.location())) {
				nearest = place;
			}
		}
		return nearest;
	}

	/** Metres between two points (flat-earth approximation, close enough inside a city). */
	public static double distance(LatLng a, LatLng b) {
		double metresPerDegree = 6371000 * Math.PI / 180;
		double dx = (a.longitude - b.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2)) * metresPerDegree;
		double dy = (a.latitude - b.latitude) * metresPerDegree;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** Delivers an answer on the main thread, after the caller's current work, as the SDK does. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
