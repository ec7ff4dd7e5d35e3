/* Stand-in for the Baidu search SDK's PlanNode: the start or end of a route search (Parcelable). */
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PlanNode implements Parcelable {
	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(location, flags);
	}

	public static final Creator<PlanNode> CREATOR = new Creator<PlanNode>() {
		public PlanNode createFromParcel(Parcel in) {
			return new PlanNode((LatLng) in.readParcelable(LatLng.class.getClassLoader()));
		}

		public PlanNode[] newArray(int size) {
			return new PlanNode[size];
		}
	};
}
