/*
 * Stand-in for the phone (a device stand-in): its screen, its fingers and the system's activity and
 * service bookkeeping, around the app running under Robolectric. It starts the activities and services
 * the app asks for, keeps the back stack (CLEAR_TOP, results), lets real time pass for the app's own
 * threads, and reads out the visible texts of the top window. Used by the start command (HostDriver)
 * and by the tests.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Host {

	public static final String LAUNCHER = "com.example.hisenses.M01_StartActivity";

	private static class Screen {
		ActivityController<? extends Activity> controller;
		Screen parent;
		int requestCode = -1;
		boolean resumed;
	}

	private final List<Screen> stack = new ArrayList<Screen>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
	private final List<String> news = new ArrayList<String>();
	private android.widget.Toast lastToast;
	private int notifications;

	public Host() {
		// The phone has its memory card in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps the launcher icon: the old task is closed and the launcher activity starts anew. */
	public Activity launch() {
		while (!stack.isEmpty()) {
			close(stack.remove(stack.size() - 1));
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app(), LAUNCHER);
		open(intent, -1, null);
		pass(0.3);
		return current();
	}

	/** Opens a screen of the app as another app or a notification would, on top of what is shown. */
	public Activity start(Intent intent) {
		open(intent, -1, null);
		pass(0.3);
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Lets the given seconds of real time pass, the app's clock and main thread going along and the screen drawn. */
	public void pass(double seconds) {
		long steps = Math.max(1, Math.round(seconds * 10));
		for (long i = 0; i < steps; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			settle();
			draw();
		}
	}

	/** A finger's touch takes a moment: what it set going on the main thread (a page scrolling) runs on. */
	private void afterTouch() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		settle();
		draw();
	}

	/** The screen is drawn: what scrolls (a pager turning its page) comes to rest. */
	private void draw() {
		View window = window();
		if (window != null && window.getWidth() > 0) {
			Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
			window.draw(screen);
			window.draw(screen);
			settle();
		}
	}

	/** Runs what is due on the main thread and does what the app asked of the system meanwhile. */
	public void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!startAsked() && !closeFinished() && !runServices()) {
				break;
			}
		}
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			news.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
		NotificationManager nm = (NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		for (int i = notifications; i < all.size(); i++) {
			Notification n = all.get(i);
			news.add("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		notifications = all.size();
	}

	private boolean startAsked() {
		boolean any = false;
		IntentForResult asked;
		while ((asked = shadowOf(app()).getNextStartedActivityForResult()) != null) {
			Screen from = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			open(asked.intent, asked.requestCode, from);
			any = true;
		}
		return any;
	}

	private void open(Intent intent, int requestCode, Screen from) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			news.add("leaves the app: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData()
					: intent.getExtras() != null ? intent.getExtras().get(Intent.EXTRA_TEXT) : ""));
			return;
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			news.add("no such screen: " + component.getClassName());
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).controller.get().getClass() == type) {
					while (stack.size() > i) {
						close(stack.remove(stack.size() - 1));
					}
					break;
				}
			}
		}
		Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && top.resumed) {
			top.controller.pause().stop();
			top.resumed = false;
		}
		Screen screen = new Screen();
		screen.parent = from;
		screen.requestCode = requestCode;
		stack.add(screen);
		screen.controller = Robolectric.buildActivity(type, intent).setup();
		screen.resumed = true;
	}

	private void close(Screen screen) {
		if (screen.resumed) {
			screen.controller.pause().stop();
			screen.resumed = false;
		}
		screen.controller.destroy();
	}

	private boolean closeFinished() {
		boolean any = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen screen = stack.get(i);
			Activity activity = screen.controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			boolean top = i == stack.size() - 1;
			stack.remove(i);
			close(screen);
			any = true;
			if (top && !stack.isEmpty()) {
				Screen under = stack.get(stack.size() - 1);
				if (screen.requestCode >= 0 && screen.parent == under) {
					shadowOf(under.controller.get()).callOnActivityResult(screen.requestCode,
							shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				}
				if (!under.controller.get().isFinishing()) {
					under.controller.restart().resume();
					under.resumed = true;
				}
			}
		}
		return any;
	}

	private boolean runServices() {
		boolean any = false;
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			ServiceController<? extends Service> running = find(intent.getComponent());
			if (running == null) {
				try {
					running = Robolectric.buildService(
							Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					news.add("no such service: " + intent.getComponent());
					continue;
				}
				services.add(running);
			}
			running.withIntent(intent).startCommand(0, 1);
			any = true;
		}
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> running = find(intent.getComponent());
			if (running != null) {
				services.remove(running);
				running.destroy();
				any = true;
			}
		}
		for (ServiceController<? extends Service> running : new ArrayList<ServiceController<? extends Service>>(services)) {
			if (shadowOf(running.get()).isStoppedBySelf()) {
				services.remove(running);
				running.destroy();
				any = true;
			}
		}
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (ServiceController<? extends Service> running : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app(), running.get().getClass());
			infos.add(info);
		}
		shadowOf((ActivityManager) app().getSystemService(Application.ACTIVITY_SERVICE)).setServices(infos);
		return any;
	}

	private ServiceController<? extends Service> find(ComponentName component) {
		for (ServiceController<? extends Service> running : services) {
			if (running.get().getClass().getName().equals(component.getClassName())) {
				return running;
			}
		}
		return null;
	}

	/** The top window: a shown dialog or popup of the top activity, else the activity's own. */
	public View window() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		Activity activity = current();
		View decor = activity == null ? null : activity.getWindow().getDecorView();
		for (int i = names.length - 1; i >= 0; i--) {
			View root = windows.getRootView(names[i]);
			if (root != null && root != decor && root.isShown() && owner(root.getContext()) == activity) {
				return root;
			}
		}
		return decor;
	}

	private static Activity owner(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		View window = window();
		if (window != null) {
			collect(window, texts);
		}
		return texts;
	}

	private void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				texts.add("[" + ((EditText) view).getHint() + "]");
			} else if (text.toString().trim().length() > 0) {
				texts.add(view instanceof EditText ? "[" + text + "]" : text.toString().trim());
			}
		} else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			texts.add("web: " + ((WebView) view).getUrl());
		} else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
			texts.add("[" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (seen(group, group.getChildAt(i))) {
					collect(group.getChildAt(i), texts);
				}
			}
		}
	}

	/** Of a pager's pages only the one on screen is seen. */
	private static boolean seen(ViewGroup parent, View child) {
		return !(parent instanceof android.support.v4.view.ViewPager)
				|| child.getLeft() < parent.getScrollX() + parent.getWidth() && child.getRight() > parent.getScrollX();
	}

	/** What the user sees now, with what happened since the last look (toasts, notifications, outside apps). */
	public String screen() {
		StringBuilder out = new StringBuilder();
		for (String line : news) {
			out.append("  (").append(line).append(")\n");
		}
		news.clear();
		Activity activity = current();
		out.append("== ").append(activity == null ? "(no screen: the app has closed)" : activity.getClass().getName());
		View window = window();
		if (activity != null && window != activity.getWindow().getDecorView()) {
			out.append(" + window");
		}
		out.append('\n');
		for (String text : texts()) {
			out.append("  ").append(text.replace('\n', ' ')).append('\n');
		}
		return out.toString();
	}

	/** Finds a shown view by its exact text, by the id's name (or its image's drawable name), or by text it contains, in the top window. */
	public View find(String what) {
		View window = window();
		if (window == null) {
			return null;
		}
		View found = find(window, what, 0);
		if (found == null) {
			found = find(window, what, 1);
		}
		return found != null ? found : find(window, what, 2);
	}

	private View find(View view, String what, int how) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (how == 0 && view instanceof TextView && ((TextView) view).getText().toString().trim().equals(what)) {
			return view;
		}
		if (how == 1 && view.getId() > 0 && view.getId() >>> 24 == 0x7f && what.equals(view.getResources().getResourceEntryName(view.getId()))) {
			return view;
		}
		// An icon with no text or id (e.g. an ArcMenu item) is found by its image's drawable name.
		if (how == 1 && view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			if (image >>> 24 == 0x7f && what.equals(view.getResources().getResourceEntryName(image))) {
				return view;
			}
		}
		if (how == 2 && view instanceof TextView && what.length() > 0 && ((TextView) view).getText().toString().contains(what)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = seen(group, group.getChildAt(i)) ? find(group.getChildAt(i), what, how) : null;
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view: the view or its nearest clickable parent, or the list row that holds it. */
	public boolean tap(String what) {
		View view = find(what);
		if (view == null) {
			return false;
		}
		if (view.getLabelFor() != View.NO_ID && window().findViewById(view.getLabelFor()) != null) {
			// A word labelling an image-only button (android:labelFor) taps that button.
			view = window().findViewById(view.getLabelFor());
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable() && v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
				v.performClick();
				afterTouch();
				return true;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				afterTouch();
				return true;
			}
		}
		view.performClick();
		afterTouch();
		return true;
	}

	/** A finger put down and lifted at x, y (pixels from the view's top left) of the view found as for tap. */
	public boolean touch(String what, int x, int y) {
		View view = find(what);
		if (view == null) {
			return false;
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		afterTouch();
		return true;
	}

	/** Types text into the field found by its id's name, hint or text. */
	public boolean type(String what, String text) {
		View view = find(what);
		if (!(view instanceof EditText)) {
			view = findField(window(), what);
		}
		if (!(view instanceof EditText)) {
			return false;
		}
		((EditText) view).setText(text);
		afterTouch();
		return true;
	}

	private View findField(View view, String hint) {
		if (view instanceof EditText && ((EditText) view).getHint() != null && ((EditText) view).getHint().toString().contains(hint)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findField(group.getChildAt(i), hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The back key, to the top window. */
	public void back() {
		View window = window();
		Activity activity = current();
		if (activity == null) {
			return;
		}
		if (window != activity.getWindow().getDecorView()) {
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		afterTouch();
	}

	/** Swipes the first shown pager of the top window one page on (left) or back (right). */
	public boolean swipe(boolean left) {
		View pager = findPager(window());
		if (pager == null) {
			return false;
		}
		android.support.v4.view.ViewPager viewPager = (android.support.v4.view.ViewPager) pager;
		viewPager.setCurrentItem(viewPager.getCurrentItem() + (left ? 1 : -1), false);
		afterTouch();
		return true;
	}

	private View findPager(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof android.support.v4.view.ViewPager) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findPager(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
