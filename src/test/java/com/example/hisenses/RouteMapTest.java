/*
 * Checks the route maps reached from A02_StationList1Activity through its + menu and mapmenu.
 * A03_BaiDuMapActivity1 draws stations as titled markers, the route as a polyline, and buses as
 * markers titled with their next stop and plate, and it redraws them on refresh.
 * A03_MyMapActivity1 opens A04_StationInfo1Activity when a station's mark is touched. Overlays are
 * read back from the Baidu map, and only marker titles and polyline points are compared.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.example.info.StationInfo;
import com.hisense.wfbus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route maps opened from the station list. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapTest extends RouteTest {

	/**
	 * Returns the map's overlay list itself. The tests read it again after a refresh wait and
	 * expect the changes to show in that same list.
	 */
	private List<Overlay> openMap(String routeID) {
		host.start(intent(A02_StationList1Activity.class, "RouteID", routeID));
		host.pass(1.5);
		host.tap("+");
		host.tap("mapmenu");
		host.pass(1.5);
		assertEquals(A03_BaiDuMapActivity1.class, host.current().getClass());
		return ((MapView) host.current().findViewById(R.id.bmapView)).getMap().getOverlays();
	}

	private static List<String> titles(List<Overlay> overlays) {
		List<String> titles = new ArrayList<String>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				titles.add(((Marker) overlay).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void aRouteDrawnByItselfShowsItsStationsLineAndBuses() {
		at(10, 4);
		app().getSharedPreferences("perLong", 0).edit().putInt("perLong", 5000).commit();
		List<Overlay> overlays = openMap("3");
		List<String> titles = titles(overlays);
		assertTrue(titles.contains("银座商城"));
		assertTrue(titles.contains("下一站：泰华城\n车辆:鲁G3-0018"));
		int lines = 0;
		for (Overlay overlay : overlays) {
			// Counts the polylines with exactly 6 points. Route 3 must have one such line,
			// whatever other overlays are present.
			lines += overlay instanceof Polyline && ((Polyline) overlay).getPoints().size() == 6 ? 1 : 0;
		}
		assertEquals(1, lines);
		// Buses that left the road leave the map at the next refresh.
		at(23, 30);
		host.pass(5.5);
		// After at(23, 30) and a refresh, no marker title contains 车辆:, so bus markers are removed
		// rather than left in place.
		assertFalse(titles(overlays).toString().contains("车辆:"));
	}

	@Test
	public void aRouteFoundByTheLineSearchShowsItsStationsAndBuses() {
		at(10, 4);
		List<Overlay> overlays = openMap("1");
		List<String> titles = titles(overlays);
		assertTrue(titles.contains("奎文门"));
		assertTrue(titles.contains("下一站：风筝广场\n车辆:鲁G1-0032"));
		// The other direction is searched by its own map id: its line starts at 新华路口.
		host.tap("button2");
		host.pass(1);
		Polyline line = null;
		for (Overlay overlay : overlays) {
			line = overlay instanceof Polyline ? (Polyline) overlay : line;
		}
		assertEquals(119.17, line.getPoints().get(0).longitude, 1e-9);
	}

	@Test
	public void aRouteOfOneDirectionKeepsItWhileRefreshing() {
		at(10, 4);
		app().getSharedPreferences("perLong", 0).edit().putInt("perLong", 5000).commit();
		openMap("20");
		host.tap("button2");
		// After the tap, button2 is GONE. The map screen must still be current after a 5.5-second
		// wait that spans a refresh.
		assertEquals(View.GONE, host.current().findViewById(R.id.button2).getVisibility());
		host.pass(5.5);
		assertEquals(A03_BaiDuMapActivity1.class, host.current().getClass());
	}

	@Test
	public void theEllazaMapOpensATappedStation() {
		at(10, 4);
		openMap("3");
		host.start(intent(A03_MyMapActivity1.class, "RouteID", "3"));
		host.pass(2);
		// The station is read from the static list filled when route 3 was opened, so openMap must
		// run before this line. It is the third station of the first segment.
		StationInfo station = A02_StationList1Activity.RouteStationInfoList_array.get(0).getSegmentList().get(0).getStationList().get(2);
		touchMark(station.getStationName());
		host.pass(0.5);
		assertEquals(A04_StationInfo1Activity.class, host.current().getClass());
		assertTrue(host.texts().contains(station.getStationName()));
	}
}
