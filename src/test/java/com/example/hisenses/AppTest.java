package com.example.hisenses;

import java.io.IOException;

import org.junit.Before;

import stub.host.Host;
import stub.server.StubServer;

/** Starts the stub server once for all tests and gives each test a fresh phone stand-in. */
public abstract class AppTest {

	protected static StubServer server;
	protected Host host;

	@Before
	public void startHost() throws IOException {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("wfbus.server", "http://127.0.0.1:" + server.getPort() + "/");
		host = new Host();
	}

	/** Whether a thread other than the test's own still runs code of the given screen. */
	protected static boolean threadIn(Class<?> screen) {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith(screen.getName())) {
					return true;
				}
			}
		}
		return false;
	}
}

