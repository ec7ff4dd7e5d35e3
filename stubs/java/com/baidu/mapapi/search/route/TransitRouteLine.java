/*
 * Stand-in for the Baidu search SDK's TransitRouteLine: one bus plan as steps (walk, ride, walk, with
 * a walk and a ride more per transfer). Parcelable as its Gson JSON, which is also how the app saves
 * it; Gson reads it back whole.
 */
package com.baidu.mapapi.search.route;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.google.gson.Gson;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> implements Parcelable {
	TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps, int duration) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = steps;
		this.duration = duration;
	}

	/** A walk (no vehicle) or a ride on a bus line from its entrance station to its exit station. */
	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private TransitRouteStepType stepType;
		private VehicleInfo vehicleInfo;

		TransitStep(TransitRouteStepType stepType, RouteNode entrance, RouteNode exit, String instructions, int distance,
				List<LatLng> wayPoints, VehicleInfo vehicleInfo) {
			this.stepType = stepType;
			this.entrance = entrance;
			this.exit = exit;
			this.instructions = instructions;
			this.distance = distance;
			this.wayPoints = wayPoints;
			this.vehicleInfo = vehicleInfo;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}

	public static final Creator<TransitRouteLine> CREATOR = new Creator<TransitRouteLine>() {
		public TransitRouteLine createFromParcel(Parcel in) {
			return new Gson().fromJson(in.readString(), TransitRouteLine.class);
		}

		public TransitRouteLine[] newArray(int size) {
			return new TransitRouteLine[size];
		}
	};
}
