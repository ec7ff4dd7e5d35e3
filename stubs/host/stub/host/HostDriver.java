/*
 * Stand-in for the phone a user holds (a device stand-in): the start command runs this. It starts the
 * stub server (unless wfbus.server points elsewhere), then the app's launcher activity under
 * Robolectric, and reads typed commands from standard input or from the file given as the first
 * argument, printing after each the current screen's class and its visible texts:
 *   tap <text or id>        type <id, hint or text> = <text>      back
 *   touch <text or id> <x>,<y>  (a point of a view, e.g. a mark on a map: the maps say where theirs are)
 *   swipe left | swipe right    wait <seconds>    launch    screen    # a comment
 */
package stub.host;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {

	public static void main(String[] args) throws Exception {
		// A property, not a field: the test below runs in Robolectric's own class loader.
		if (args.length > 0) {
			System.setProperty("wfbus.commands", args[0]);
		}
		StubServer server = null;
		if (System.getProperty("wfbus.server") == null) {
			server = StubServer.start(0);
			System.setProperty("wfbus.server", "http://127.0.0.1:" + server.getPort() + "/");
		}
		Result result = JUnitCore.runClasses(HostDriver.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		if (server != null) {
			server.stop();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Host host = new Host();
		host.launch();
		System.out.print(host.screen());
		String commands = System.getProperty("wfbus.commands");
		InputStream in = commands == null ? System.in : new FileInputStream(commands);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String verb = line.split("\\s+")[0];
			String rest = line.substring(verb.length()).trim();
			boolean done = true;
			try {
				if (verb.equals("tap")) {
					done = host.tap(rest);
				} else if (verb.equals("type")) {
					int eq = rest.indexOf('=');
					done = eq > 0 && host.type(rest.substring(0, eq).trim(), rest.substring(eq + 1).trim());
				} else if (verb.equals("touch")) {
					String[] point = rest.substring(rest.lastIndexOf(' ') + 1).split(",");
					done = host.touch(rest.substring(0, rest.lastIndexOf(' ')).trim(), Integer.parseInt(point[0]), Integer.parseInt(point[1]));
				} else if (verb.equals("back")) {
					host.back();
				} else if (verb.equals("swipe")) {
					done = host.swipe(!rest.equals("right"));
				} else if (verb.equals("wait")) {
					host.pass(Double.parseDouble(rest));
				} else if (verb.equals("launch")) {
					host.launch();
				} else if (!verb.equals("screen")) {
					System.out.println("  (commands: tap, type <field> = <text>, touch <view> <x>,<y>, back, swipe left|right, wait <s>, launch, screen)");
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("  (the app failed: " + e + ")");
				e.printStackTrace(System.out);
			}
			if (!done) {
				System.out.println("  (nothing shown matches: " + rest + ")");
			}
			host.pass(0.5);
			System.out.print(host.screen());
		}
	}
}
