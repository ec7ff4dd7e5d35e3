package com.example.hisenses;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	/** A finger's tap on the ellaza map where it says the named mark is. */
	void touchMark(String name) {
		Matcher at = Pattern.compile("\\| " + Pattern.quote(name) + " @(\\d+),(\\d+)").matcher(host.texts().toString());
		assertTrue(name + " is not on the map", at.find());
		host.touch("lineDemo", Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2)));
	}

	@After
	public void resetClock() {
		server.setClock(Clock.systemDefaultZone());
	}
}
