/*
 * Stand-in for the Baidu map SDK's BaiduMap (part of the MapView renderer stand-in): it keeps the
 * overlays, info window, map status, flags and listeners it is given (it draws no my-location dot). Map status
 * changes take effect at once (nothing is animated), or, while the view has no size yet, in their order once it
 * has (bounds are fitted to the view's size). A tap first hits the shown info window, then the
 * topmost marker (an icon of 48 dp anchored at its bottom centre), else it is a map click.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	MapStatus status = new MapStatus(new LatLng(36.715, 119.15), 12, 0);
	private final List<MapStatusUpdate> unsized = new ArrayList<MapStatusUpdate>();
	private final UiSettings uiSettings = new UiSettings();
	private final Projection projection = new Projection(this);
	private InfoWindow infoWindow;
	private boolean trafficEnabled;
	private boolean mapPoiShown = true;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			unsized.add(update);
			return;
		}
		status = update.applyTo(status, view.getWidth(), view.getHeight());
	}

	void sized() {
		List<MapStatusUpdate> updates = new ArrayList<MapStatusUpdate>(unsized);
		unsized.clear();
		for (MapStatusUpdate update : updates) {
			setMapStatus(update);
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/**
	 * The duration is ignored; the SDK animates over it, while here the change lands at once.
	 */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	/**
	 * Only records the flag; the SDK draws a traffic layer, and no layer is drawn here.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	/**
	 * Stored but never read here; in the SDK it hides or shows the base map's POI labels.
	 */
	public void showMapPoi(boolean shown) {
		mapPoiShown = shown;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	String describe() {
		StringBuilder words = new StringBuilder("地图");
		float icon = 48 * view.getResources().getDisplayMetrics().density;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
				String title = ((Marker) overlay).getTitle();
				if (p.x >= 0 && p.x < view.getWidth() && p.y >= 0 && p.y < view.getHeight()) {
					words.append(" | ").append(title != null ? title : "标记").append(" @").append(p.x).append(',').append(Math.round(p.y - icon / 2));
				}
			}
		}
		if (infoWindow != null && infoWindow.view != null) {
			Point p = projection.toScreenLocation(infoWindow.position);
			infoWindow.view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			words.append(" | 窗口 ").append(texts(infoWindow.view)).append(" @").append(p.x).append(',')
					.append(p.y + infoWindow.yOffset - infoWindow.view.getMeasuredHeight() / 2);
		}
		return words.toString();
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i))).append(' ');
		}
		return texts.toString().trim();
	}

	void tap(float x, float y) {
		if (infoWindow != null && infoWindow.contains(projection.toScreenLocation(infoWindow.position), x, y)) {
			if (infoWindow.listener != null) {
				infoWindow.listener.onInfoWindowClick();
			}
			return;
		}
		float icon = 48 * view.getResources().getDisplayMetrics().density;
		for (int i = overlays.size() - 1; i >= 0 && markerClickListener != null; i--) {
			if (overlays.get(i) instanceof Marker) {
				Marker marker = (Marker) overlays.get(i);
				Point p = projection.toScreenLocation(marker.getPosition());
				if (Math.abs(x - p.x) <= icon / 2 && y <= p.y && y >= p.y - icon) {
					markerClickListener.onMarkerClick(marker);
					return;
				}
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
		}
	}
}
