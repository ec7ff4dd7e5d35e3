package com.example.hisenses;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ellaza.map.MapRenderer;
import com.example.tools.DemoMapView;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Opens screens by intent and sets the stub server's clock to a time of a working day. */
abstract class RouteTest extends AppTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent intent(Class<?> screen, String... extras) {
		Intent intent = new Intent(app(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	static void at(int hour, int minute) {
		ZoneId zone = ZoneId.systemDefault();
		server.setClock(Clock.fixed(LocalDateTime.of(2026, 5, 6, hour, minute).atZone(zone).toInstant(), zone));
	}

	/** A finger's tap on the ellaza map at a point in degrees. */
	static void tapMap(DemoMapView map, double lng, double lat) {
		MapRenderer renderer = map.getMapRenderer();
		Rect view = renderer.getViewport();
		Point centre = renderer.screen2World(new PointF(view.exactCenterX(), view.exactCenterY()));
		float x = view.exactCenterX() + (float) ((lng * 1e5 - centre.x) / renderer.getScale());
		float y = view.exactCenterY() - (float) ((lat * 1e5 - centre.y) / renderer.getScale());
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@After
	public void resetClock() {
		server.setClock(Clock.systemDefaultZone());
	}
}
