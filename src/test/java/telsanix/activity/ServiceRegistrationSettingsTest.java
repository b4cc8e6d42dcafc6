/*
 * Robolectric tests of choosing a taxi service, registering the phone, and the settings screen,
 * each run against the local Dispatcher. start() seeds the chosen service, and optionally a
 * registered phone, in both the app's storage and the Dispatcher before the launcher starts.
 * choose() and click() walk SlugbaActivity through its country, region and firm lists, waiting for
 * each mode because the lists load asynchronously. Settings are edited through their dialogs with
 * enter(). A second start then checks that the values were stored, not just held in memory.
 */
package telsanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.security.Permission;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import telsanix.personal.R;
import telsanix.personal.myApp;

/** Choosing the taxi service, registering the phone, and the settings and exit. */
public class ServiceRegistrationSettingsTest extends AppTestBase {

	/** Starts the app with a service of Самара chosen; with a phone, it is registered with code 1234. */
	private lunchActivity start(String service, String id, String phone) {
		// The same application object serves every start in a test, so values written here are
		// what the launcher reads.
		myApp app = (myApp) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("settings", 0).edit().putString("slugbaname", service).putString("slugbaid", id)
				.putString("regionname", "Самара").commit();
		if (phone != null) {
			// The phone is saved with code 1234, and the Dispatcher's client gets the same code so
			// it accepts the stored pair.
			app.saveSetting("phone", "Самара", phone, "1234");
			server.client(phone).code = "1234";
		}
		// The static helper is cleared so one from an earlier start is not carried over into this
		// one.
		PreferenceActivity.helper = null;
		lunchActivity screen = startApp();
		// The test returns only once the form no longer needs to restore its state.
		waitFor(() -> !screen.needsRestore);
		return screen;
	}

	private static void click(ListView list, String name) {
		// Rows are maps, matched on their "name" entry. The click passes a freshly built row view.
		// A name that is not listed fails the test with an AssertionError.
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("name"))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		throw new AssertionError(name + " is not listed");
	}

	private void choose(SlugbaActivity slugba, String country, String region) {
		ListView list = (ListView) slugba.findViewById(R.id.slugbaList);
		// The country list holds two entries once it has loaded.
		waitFor(() -> list.getCount() == 2);
		click(list, country);
		// mode moves from country to "region" to "firma" as each list loads, and each step is
		// awaited before the next click.
		waitFor(() -> slugba.mode.equals("region"));
		click(list, region);
		waitFor(() -> slugba.mode.equals("firma"));
	}

	@Test
	public void serviceIsChosenByCountryRegionAndFirm() {
		lunchActivity screen = startApp();
		SlugbaActivity slugba = next(screen, SlugbaActivity.class);
		choose(slugba, "Россия", "Сызрань");
		// The chosen region has no firms, so the firm list is empty.
		assertEquals(0, ((ListView) slugba.findViewById(R.id.slugbaList)).getCount());

		screen.slugbaOnClick(null);
		SlugbaActivity again = next(screen, SlugbaActivity.class);
		choose(again, "Россия", "Самара");
		ListView firms = (ListView) again.findViewById(R.id.slugbaList);
		assertEquals(2, firms.getCount());
		click(firms, "Такси Жигули");
		assertTrue(again.isFinishing());
		// Six settings are joined with "|" so that one assert compares them all.
		assertEquals("Такси Жигули|102|Самара|Самара|+78462000002|+79270000002", String.join("|", screen.getSetting("slugbaname"),
				screen.getSetting("slugbaid"), screen.getSetting("slugbacity"), screen.getSetting("regionname"),
				screen.getSetting("phone_disp"), screen.getSetting("sms_zakaz_nomer")));
		assertEquals("zhiguli.taxi.example", screen.app.serviceHost);
		// This service requires registration, and its tariffs arrive after the choice.
		waitFor(() -> screen.getSetting("compulsory_registration").equals("1") && screen.app.tarifNames != null);
		screen.findViewById(R.id.buttonPrice).performClick();
		// The price request goes to the host of the newly chosen service.
		waitFor(() -> server.requests.contains("zhiguli.taxi.example /clientService/createOrder6.php"));
	}

	/** Жигули wants a registered phone: the start opens the registration. */
	private AuthenticationActivity registration(lunchActivity screen) {
		// The registration screen is started only after the service data arrives, so its start is
		// awaited.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return next(screen, AuthenticationActivity.class);
	}

	@Test
	public void phoneIsRegisteredWithTheCodeSent() {
		lunchActivity screen = start("Такси Жигули", "102", null);
		AuthenticationActivity auth = registration(screen);
		// The country code field starts filled with "7".
		assertEquals("7", text(auth, R.id.stranaEditText));
		((EditText) auth.findViewById(R.id.phoneTextView)).setText("9001234567");
		auth.confirmNumberOnClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The second registration view exists only after the Dispatcher has answered the number.
		waitFor(() -> auth.findViewById(R.id.textauth2) != null);
		assertEquals(string(R.string.in_minute) + " " + PHONE + " " + string(R.string.in_sms), text(auth, R.id.textauth2));
		// The code the Dispatcher sent for this phone is read back and typed in.
		String code = server.lastCode(PHONE);
		((EditText) auth.findViewById(R.id.codeTextView)).setText(code);
		auth.redyOnClick(null);
		assertTrue(auth.isFinishing());
		// The "approw" setting holds the phone and the code joined with no separator.
		waitFor(() -> screen.getSetting("approw").equals(PHONE + code));
		Cursor row = screen.app.getDbHelper().getSettings("name='phone'");
		row.moveToFirst();
		// Columns 3 and 4 of the phone settings row hold the phone and the code.
		assertEquals(PHONE + " " + code, row.getString(3) + " " + row.getString(4));
		row.close();
	}

	@Test
	public void registrationRefusesBadInputAndExplains() {
		// restored alone after the process ended, before the form: it closes and the form opens again
		assertTrue(Robolectric.buildActivity(AuthenticationActivity.class).setup().get().isFinishing());
		lunchActivity screen = start("Такси Жигули", "102", null);
		AuthenticationActivity auth = registration(screen);
		EditText phone = (EditText) auth.findViewById(R.id.phoneTextView);
		// Nine digits are refused with number_should10.
		phone.setText("900123456");
		auth.confirmNumberOnClick(null);
		assertEquals(string(R.string.number_should10), latestMessage());
		// Back shows the explanation of why registration is needed and leaves the screen open.
		auth.onBackPressed();
		assertEquals(string(R.string.set_registration_text), latestMessage());
		assertFalse(auth.isFinishing());

		// "call me": without the dispatcher's phone it explains, with it it dials
		phone.setText("9001234567");
		auth.sluhatOnClick(null);
		// No dispatcher phone is set yet, so the screen explains instead of dialling.
		waitFor(() -> latestMessage().equals(string(R.string.mes_phone_disp_not_set)));
		auth.redyOnClick(null);
		// Confirming with the code field empty gives cod_empty.
		assertEquals(string(R.string.cod_empty), latestMessage());
		screen.putSetting("phone_disp", "+78462000002");
		auth.sluhatOnClick(null);
		waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
		Intent call = shadowOf(auth).getNextStartedActivity();
		// Action and number are joined so one assert checks both.
		assertEquals(Intent.ACTION_CALL + " tel:+78462000002", call.getAction() + " " + call.getData());
		// With the Dispatcher's limit lowered to 2, the next code request is refused and the
		// status shows mes_pass_limit.
		server.codeLimit = 2;
		auth.sluhatOnClick(null);
		waitFor(() -> text(auth, R.id.statusTextView).equals(string(R.string.mes_pass_limit)));

		// a wrong code: the dispatcher answers AuthError and the registration opens again
		((EditText) auth.findViewById(R.id.codeTextView)).setText(server.lastCode(PHONE).equals("0000") ? "1111" : "0000");
		auth.redyOnClick(null);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(AuthenticationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A rejected code clears "approw" as well as reopening the registration.
		assertEquals("", screen.getSetting("approw"));
	}

	/** Opens a setting's dialog with the given button handler, types the value and confirms it. */
	private static void enter(Runnable open, String value) {
		open.run();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work posted by the confirm button runs here, before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void mapType(PreferenceActivity prefs, int index) {
		prefs.mapTypeOnClick(null);
		// The map type is chosen by its index in the dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private String nextMap(lunchActivity screen) {
		screen.fromOnClick(null);
		AdressActivityGoogle address = next(screen, AdressActivityGoogle.class);
		address.pointOnClick(null);
		// The short class name of the map screen that the point button opens shows which map type
		// is in effect.
		return shadowOf(address).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void settingsAreShownKeptAfterARestartAndExitClosesTheScreens() {
		// One invited number on the Dispatcher makes the screen show "invited" followed by 1.
		server.client(PHONE).invited.add("+79005556677");
		lunchActivity screen = start("Такси Волга", "101", PHONE);
		screen.settingsOnClick(null);
		PreferenceActivity prefs = next(screen, PreferenceActivity.class);
		waitFor(() -> text(prefs, R.id.prefInvitedText).equals(string(R.string.invited) + " 1"));
		assertEquals("Такси Волга", text(prefs, R.id.prefSlugbaText));
		// An 11-digit number starting with 8 is stored as +7 followed by the rest. For example,
		// "89007654321" is shown after the restart as "+79007654321".
		enter(() -> prefs.phoneOnClick(null), "89007654321");
		enter(() -> prefs.clientPhoneOnClick(null), "79161234567");
		enter(() -> prefs.pinOnClick(null), "4321");
		// Index 4 leads to MapMyLocationChangeActivity and index 0 to
		// MapMyLocationChangeActivityOSM.
		mapType(prefs, 4);
		assertTrue(nextMap(screen).endsWith(".MapMyLocationChangeActivity"));
		mapType(prefs, 0);
		assertTrue(nextMap(screen).endsWith(".MapMyLocationChangeActivityOSM"));

		// The in-memory values are emptied so that the restarted screens can only show what was
		// stored.
		screen.app.phone = screen.app.pinCode = screen.app.clientPhone = "";
		// No phone is passed, so start writes nothing over the stored settings.
		lunchActivity restarted = start("Такси Волга", "101", null);
		restarted.settingsOnClick(null);
		PreferenceActivity shown = next(restarted, PreferenceActivity.class);
		assertEquals("+79007654321|+79161234567|4321|OSM", String.join("|", text(shown, R.id.prefPhoneText),
				text(shown, R.id.prefClientPhoneText), text(shown, R.id.prefPinText), text(shown, R.id.prefMapTypeText)));

		// exit: System.exit is refused here so that the test goes on; it clears the notifications
		shown.app.showTrayNotification("Машина в пути");
		NotificationManager notifications = (NotificationManager) shown.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		shown.exitOnClick(null);
		// System.exit would end the test JVM. This manager turns it into a SecurityException and
		// allows every other check, including restoring the old manager.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restored in finally so the refusing manager never outlives this block, even when the
			// click throws.
			System.setSecurityManager(before);
		}
		// Exit finishes the form as well as the settings screen, and cancels the notification
		// shown above.
		assertTrue(shown.isFinishing() && restarted.isFinishing());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void settingsRefuseBadInput() {
		// A stored client phone that the refused input below must leave unchanged.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("phoneclient2", "+79161234567").commit();
		lunchActivity screen = start("Такси Волга", "101", PHONE);
		screen.settingsOnClick(null);
		PreferenceActivity prefs = next(screen, PreferenceActivity.class);
		// Ten digits without a leading 8 or 7 are refused with number_should11. The same holds for
		// the client phone.
		enter(() -> prefs.phoneOnClick(null), "9007654321");
		assertEquals(string(R.string.number_should11), latestMessage());
		enter(() -> prefs.clientPhoneOnClick(null), "9161234567");
		assertEquals(string(R.string.number_should11), latestMessage());
		// A PIN containing a letter is refused with wrong_password.
		enter(() -> prefs.pinOnClick(null), "12a4");
		assertEquals(string(R.string.wrong_password), latestMessage());
		// After the three refusals the screen still shows the values stored before.
		assertEquals(PHONE + "|+79161234567|1234", String.join("|", text(prefs, R.id.prefPhoneText),
				text(prefs, R.id.prefClientPhoneText), text(prefs, R.id.prefPinText)));
		assertEquals("+79161234567", screen.getSetting("phoneclient2"));
	}
}
