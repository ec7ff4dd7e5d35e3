/* Stand-in for the Baidu search SDK's TransitRouteResult: the plans found. Parcelable as its Gson JSON. */
package com.baidu.mapapi.search.route;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

public class TransitRouteResult extends SearchResult implements Parcelable {
	List<TransitRouteLine> routeLines;

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}

	public static final Creator<TransitRouteResult> CREATOR = new Creator<TransitRouteResult>() {
		public TransitRouteResult createFromParcel(Parcel in) {
			return new Gson().fromJson(in.readString(), TransitRouteResult.class);
		}

		public TransitRouteResult[] newArray(int size) {
			return new TransitRouteResult[size];
		}
	};
}
