/*
 * Gives every test a new dispatcher on a free port and routes the app's plain-http traffic to it
 * through the JVM proxy properties, stopping it after each test. The helpers build screens the way
 * the app hands them over: next builds the activity the previous screen started, and waitFor idles
 * the main looper until results posted by background threads are visible. text, string and
 * latestMessage read what a screen shows, and startRegistered prepares a client that the
 * dispatcher accepts.
 */
package telsanix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Dispatcher;
import telsanix.personal.myApp;

/** Runs the stand-in dispatcher in-process and sends the app's plain-http requests to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The phone of every registered client in these tests; it gets code 1234 both in the app and
	 * on the dispatcher.
	 */
	static final String PHONE = "+79001234567";
	protected Dispatcher server;

	@Before
	public void startDispatcher() throws Exception {
		// Port 0 lets the dispatcher take any free port, which getPort then reports for the proxy
		// setting.
		server = new Dispatcher(0);
		server.stepMillis = 0; // orders move on only when a test calls server.advance(id)
		server.start();
		// HttpURLConnection reads http.proxyHost and http.proxyPort for plain http, so the app's
		// requests reach the dispatcher whatever host they name; a test that changes proxyPort
		// must set it back.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopDispatcher() {
		server.stop();
	}

	/** The text of the screen's view with the given id. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The app's string resource. */
	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The latest alert dialog's message; "" when there is none or it is a progress dialog. */
	static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A ProgressDialog is also an AlertDialog, so it is excluded to keep a spinner from hiding
		// the last real message; a null message comes out as "null".
		return dialog == null || dialog instanceof ProgressDialog ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Starts the app as Android does: myApp, then the launcher. */
	protected lunchActivity startApp() {
		return Robolectric.buildActivity(lunchActivity.class).setup().get();
	}

	/** A client of "Такси Волга" (Самара) whose phone is registered with code 1234. */
	protected lunchActivity startRegistered() {
		myApp app = (myApp) RuntimeEnvironment.getApplication();
		// Committed before startApp so the launcher reads them during creation.
		app.getSharedPreferences("settings", 0).edit().putString("slugbaname", "Такси Волга").putString("slugbaid", "101")
				.putString("regionname", "Самара").commit();
		app.saveSetting("phone", "Самара", PHONE, "1234");
		server.client(PHONE).code = "1234";
		lunchActivity screen = startApp();
		waitFor(() -> !screen.needsRestore);
		return screen;
	}

	/** Builds the activity the given one started last. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes intents off a queue, so intents for other classes are
		// skipped and lost, and a second call for the same screen finds nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && !intent.getComponent().getClassName().equals(type.getName()))
			intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError(type.getSimpleName() + " was not started");
		// setup runs create, start and resume with the started intent, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	protected void waitFor(BooleanSupplier condition) {
		// A 10-second deadline; each round idles the main looper first so posted runnables run
		// before the condition is read, then sleeps 30 ms to let background threads progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
