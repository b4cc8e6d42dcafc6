/*
 * Robolectric tests that start a registered client's lunchActivity against the test server and
 * drive the account screens through their click handlers. They wait for requests, messages or
 * started activities, then check both the widgets and the server's record. PostRecordingWebView
 * stands in for WebView so a post can be read back. awaitStarted drains the started-intent queue
 * until a matching intent turns up, and started turns that intent into a live activity.
 */
package telsanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import telsanix.personal.R;

/** The bonus account, payment cards, friends and referral, feedback and the error log, and the app update. */
public class AccountScreensTest extends AppTestBase {

	/** Records what the card-binding page posts (a WebView loads nothing here). */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * These fields are static and never reset here, so a value stays from an earlier post in
		 * the same run.
		 */
		static String url, data;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			PostRecordingWebView.url = url;
			// new String uses the platform default charset for the posted bytes.
			data = new String(postData);
		}
	}

	private static void yes() {
		// This clicks the positive button of whichever alert dialog was shown last.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String selected(ListView list, int row) {
		// Rows carry their selection as a string under "selected", which is "true" for the chosen
		// row.
		return (String) ((Map) list.getAdapter().getItem(row)).get("selected");
	}

	/** Waits for the screen to start an activity of that class (or with that action) and gives its intent. */
	private Intent awaitStarted(Activity from, String classOrAction) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Non-matching intents are taken off the queue and lost. The loop stops at the first
			// match, so later intents stay queued.
			for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity())
				if (classOrAction.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(classOrAction))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	private <T extends Activity> T started(Activity from, Class<T> type) {
		// setup takes the activity through create, start and resume with the found intent.
		return Robolectric.buildActivity(type, awaitStarted(from, type.getName())).setup().get();
	}

	@Test
	public void bonusScreenListsTheMovementsAndNoneOpensNothing() throws Exception {
		lunchActivity screen = startRegistered();
		shadowOf(screen).clearNextStartedActivities();
		screen.bonusOnClick(null);
		// With no bonus movements, the request is made but no screen may open. The pause gives the
		// reply time to arrive before that is checked.
		waitFor(() -> server.requests.contains("api.server.example /clientService/getBonusDvig.php"));
		Thread.sleep(300);
		waitFor(() -> true);
		assertNull(shadowOf(screen).getNextStartedActivity());

		// One movement of 13 shows as "+13", with a balance of "13".
		server.addBonus(PHONE, 13, "Начислено за заказ №7");
		screen.bonusOnClick(null);
		ListView list = (ListView) started(screen, BonusDvigActivity.class).findViewById(R.id.list);
		assertEquals(1, list.getCount());
		Map row = (Map) list.getAdapter().getItem(0);
		assertEquals("Начислено за заказ №7", row.get("comment"));
		assertEquals("+13", row.get("dvigenie"));
		assertEquals("13", row.get("balans_bonus"));
	}

	@Test
	@Config(shadows = PostRecordingWebView.class)
	public void cardsAreListedChosenForTheOrderDeletedAndBound() {
		lunchActivity screen = startRegistered();
		screen.oplataOnClick(null);
		OplataActivity oplata = next(screen, OplataActivity.class);
		// no card yet: the binding page opens and posts its form
		WebViewActivity page = started(screen, WebViewActivity.class);
		waitFor(() -> PostRecordingWebView.url != null);
		assertEquals("http://api.server.example/clientService/payForm.php", PostRecordingWebView.url);
		assertTrue(PostRecordingWebView.data.startsWith("serviceId=101&currency=RUB&amount=1.00&orderid=%2B79001234567&"));
		// Back on a page with history goes back in the page and keeps the screen
		shadowOf(page.webView).setCanGoBack(true);
		// The key listener is read through reflection from the view's listener holder, since View
		// offers no getter for it.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page.webView, "mListenerInfo"), "mOnKeyListener");
		assertTrue(keys.onKey(page.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
		assertFalse(page.isFinishing());
		oplata.finish();

		server.addCard(PHONE);
		String mask = server.addCard(PHONE);
		screen.oplataOnClick(null);
		oplata = next(screen, OplataActivity.class);
		ListView list = (ListView) oplata.findViewById(R.id.oplataListView);
		// Two cards make three rows: one other row at 0, selected by default, plus the two cards.
		waitFor(() -> list.getCount() == 3);
		assertEquals("true", selected(list, 0));
		assertEquals(mask, ((Map) list.getAdapter().getItem(2)).get("card_masked"));
		// Tapping the second card closes the screen and sets the client's payment to "2".
		shadowOf(list).performItemClick(2);
		assertTrue(oplata.isFinishing());
		waitFor(() -> server.client(PHONE).payment.equals("2"));

		// An order placed after that choice records the card's mask as its payment.
		screen.app.setFromAddress("Ленинградская", "1", "2");
		screen.findViewById(R.id.buttonOrder).performClick();
		waitFor(() -> latestMessage().equals(string(R.string.ne_otvlekaite)));
		yes();
		waitFor(() -> !server.orders(PHONE).isEmpty());
		assertEquals(mask, server.orders(PHONE).get(0).payment);

		screen.oplataOnClick(null);
		OplataActivity again = next(screen, OplataActivity.class);
		ListView cards = (ListView) again.findViewById(R.id.oplataListView);
		waitFor(() -> "true".equals(selected(cards, 2)));
		// Deleting the selected card at row 2 leaves two rows and moves the selection back to row
		// 0. It also clears the stored payment setting, and the server ends with one card and an
		// empty payment.
		cards.getAdapter().getView(2, null, cards).findViewById(R.id.imageView2).performClick();
		assertEquals(2, cards.getCount());
		assertEquals("true", selected(cards, 0));
		assertEquals("", screen.getSetting("selected_payment_method"));
		waitFor(() -> server.client(PHONE).cards.size() == 1 && server.client(PHONE).payment.equals(""));
	}

	@Test
	public void friendInvitationReferralAndTheAppsList() {
		// One fake share target is registered for plain-text ACTION_SEND, so the apps list has
		// exactly one row.
		ResolveInfo messenger = new ResolveInfo();
		messenger.activityInfo = new ActivityInfo();
		messenger.activityInfo.packageName = "org.example.messenger";
		messenger.activityInfo.name = "org.example.messenger.Share";
		messenger.activityInfo.applicationInfo = new ApplicationInfo();
		messenger.activityInfo.applicationInfo.packageName = "org.example.messenger";
		messenger.activityInfo.applicationInfo.nonLocalizedLabel = "Мессенджер";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
		lunchActivity screen = startRegistered();

		screen.friendOnClick(null);
		friendActivity friends = next(screen, friendActivity.class);
		EditText input = (EditText) friends.findViewById(R.id.friendPhoneEditText);
		// The same phone is invited twice. The first reply confirms and the second says the friend
		// was already invited. The input is cleared both times, and the server keeps the phone
		// once.
		for (String answer : new String[] { "Приглашение отправлено на +79005556677", "Этот друг уже приглашён" }) {
			input.setText("+79005556677");
			friends.findViewById(R.id.friendInviteButton).performClick();
			yes();
			waitFor(() -> latestMessage().equals(answer));
			assertEquals("", input.getText().toString());
		}
		assertEquals(List.of("+79005556677"), server.client(PHONE).invited);

		// The inviting client must exist with a code. The three ref fields 7, 900 and 7770000 make
		// up +79007770000.
		server.client("+79007770000").code = "1111";
		screen.refOnClick(null);
		RefActivity ref = next(screen, RefActivity.class);
		TextView status = (TextView) ref.findViewById(R.id.statusTextView);
		((EditText) ref.findViewById(R.id.refCountryEditText)).setText("7");
		((EditText) ref.findViewById(R.id.refCodeEditText)).setText("900");
		((EditText) ref.findViewById(R.id.refNumberEditText)).setText("7770000");
		ref.submitOnClick(null);
		waitFor(() -> status.getText().toString().equals("Вас пригласил +79007770000"));
		assertEquals("Вас пригласил +79007770000", ShadowToast.getTextOfLatestToast());
		assertTrue(server.client("+79007770000").invited.contains(PHONE));
		// A second submit is refused, because the inviter is already set.
		ref.submitOnClick(null);
		waitFor(() -> status.getText().toString().equals("Пригласивший уже указан"));

		ListView apps = (ListView) ref.findViewById(R.id.appsListView);
		assertEquals(1, apps.getCount());
		assertEquals("Мессенджер", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.textView1)).getText().toString());
		shadowOf(apps).performItemClick(0);
		Intent share = shadowOf(ref).getNextStartedActivity();
		assertEquals("org.example.messenger.Share", share.getComponent().getClassName());
		// The shared text ends with the client's own phone.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(PHONE));
	}

	@Test
	public void feedbackAndTheErrorLogReachTheDispatcher() {
		lunchActivity screen = startRegistered();
		screen.feedbackOnClick(null);
		FeedbackActivity feedback = next(screen, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.feedbackEmail)).setText("client@mail.example");
		((EditText) feedback.findViewById(R.id.feedbackName)).setText("Иван");
		((EditText) feedback.findViewById(R.id.feedbackMessage)).setText("Спасибо водителю");
		feedback.sendOnClick(null);
		waitFor(() -> latestMessage().equals(string(R.string.message_submit)));
		Map<String, String> kept = server.feedback.get(0);
		assertEquals("Спасибо водителю", kept.get("msg"));
		assertEquals(PHONE, kept.get("phone"));
		// The os field ends with the client's version, and slugba carries the service name.
		assertTrue(kept.get("os").endsWith("Client Ver: 1.0"));
		assertEquals("Самара Такси Волга", kept.get("slugba"));

		// handleException must reach the server log with the exception's class and message.
		screen.app.orderController.handleException(new IllegalStateException("проверка журнала"));
		waitFor(() -> server.log.stream().anyMatch(line -> line.contains("IllegalStateException: проверка журнала")));

		// With the server stopped, sending feedback ends in the check-internet message.
		server.stop();
		feedback.sendOnClick(null);
		waitFor(() -> latestMessage().equals(string(R.string.mes_check_internet)));
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() {
		// Free blocks are registered for the data directory so the space check passes.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		// Server version 1.1 is newer than the app's 1.0, so the update dialog appears on start.
		server.version = "1.1";
		lunchActivity screen = startRegistered();
		assertEquals(string(R.string.app_ustarela), String.valueOf(shadowOf(screen.alertDialog).getMessage()));
		screen.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = awaitStarted(screen, Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = screen.getFileStreamPath("telsanix.personal.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// All 8192 bytes are written, and the last progress message reads 100%.
		assertEquals(8192, apk.length());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(string(R.string.loaded) + " 100%", String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));

		// With no APK on the server, the download ends in the not-found message.
		server.apk = null;
		lunchActivity second = startRegistered();
		second.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> latestMessage().equals(string(R.string.not_file)));

		// the connection drops during the download: the progress closes and the error is told
		server.apk = new byte[8192];
		// A cut connection mid-download gives the check-internet message and leaves no progress
		// dialog showing.
		server.apkCut = true;
		startRegistered().alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> latestMessage().equals(string(R.string.mes_check_internet)));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

		// An equal version gives no dialog at all.
		server.version = "1.0";
		assertNull(startRegistered().alertDialog);
	}
}
