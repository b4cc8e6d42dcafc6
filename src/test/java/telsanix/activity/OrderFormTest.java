/*
 * Robolectric tests that drive the order form, lunchActivity, against a local Dispatcher and check
 * both what the screen shows and what the Dispatcher recorded. Each test starts the form through
 * the base class helpers, then clicks views or calls app setters. Work finishes asynchronously, so
 * results are awaited with waitFor rather than asserted at once. The order helper is the path
 * every order takes: it clicks the button, answers the one-time warning if it appears, and returns
 * the message of the final dialog. Dispatcher state such as server.orders(PHONE) builds up within
 * a test, so later asserts index into it in the order the orders were made.
 */
package telsanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.codeslap.dateslider.DateSlider;

import server.Dispatcher;
import server.Order;
import telsanix.personal.R;

/** The start and the order form, tariff and options, price and order creation. */
public class OrderFormTest extends AppTestBase {

	/** Order button, then yes to "don't get distracted" when it asks; the answer's dialog text. */
	private String order(lunchActivity screen) {
		// Keep the dialog shown before the click. Without it, an older dialog that already has a
		// message would satisfy the wait below at once, before the order's answer arrives.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.buttonOrder).performClick();
		// Both conditions are needed: a dialog other than the one kept above, and a message that
		// is not empty.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !latestMessage().equals(""));
		// asked once: ReloadClickListener stores "najimalok" before it sends the order
		if (latestMessage().equals(string(R.string.ne_otvlekaite))) {
			// Keep the warning for the same reason: the wait after its button must see a different
			// dialog carrying a message.
			AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
			warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != warning && !latestMessage().equals(""));
		}
		// This is either the first answer, when no warning came, or the answer that follows the
		// warning.
		return latestMessage();
	}

	@Test
	public void startShowsTheFormWithTheDispatchersData() {
		lunchActivity screen = startRegistered();
		assertEquals("Такси Волга", text(screen, R.id.slugbaTextView));
		assertEquals("Такси Волга", screen.app.serviceName);
		assertEquals("volga.taxi.example", screen.app.serviceHost);
		assertEquals("0", screen.getSetting("compulsory_registration"));
		assertEquals("Эконом", screen.app.tarifNames[0]);
		assertEquals(string(R.string.tarif_title), text(screen, R.id.tarifButton));
		// The orders count arrives after the form is shown, so it is awaited. A new registered
		// client shows "(0)".
		waitFor(() -> text(screen, R.id.ordersButton).equals(string(R.string.my_orders) + " (0)"));
	}

	@Test
	public void startWithTheDispatcherDownAsksToSwitchOnTheInternet() throws Exception {
		// The Dispatcher is stopped before the form starts, so the first load of the service
		// fails.
		server.stop();
		// A chosen service is put in the "settings" preferences so the form skips the first-run
		// choice. It can then show the service name even with no network.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("slugbaname", "Такси Волга")
				.putString("slugbaid", "101").commit();
		ActivityController<lunchActivity> form = Robolectric.buildActivity(lunchActivity.class).setup();
		lunchActivity screen = form.get();
		waitFor(() -> latestMessage().equals(string(R.string.mes_switch_inet)));
		assertEquals("Такси Волга", text(screen, R.id.slugbaTextView));

		// back on the form with the dispatcher up again: the form loads the chosen service
		server = new Dispatcher(0);
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Pausing and resuming the form is what makes it load the chosen service again.
		form.pause().resume();
		waitFor(() -> "Такси Волга".equals(screen.app.serviceName) && server.requests.contains("api.server.example /clientService/getOptions.php"));
	}

	/** First run: the service choice and the agreement; once agreed, a service that wants a registered phone asks for it. */
	@Test
	public void firstRunChoosesTheServiceThenRegisters() {
		// With no service stored, the start opens SlugbaActivity and asks for the agreement.
		lunchActivity screen = startApp();
		assertEquals(SlugbaActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> latestMessage().equals(string(R.string.agreement_text)));

		// The SlugbaActivity that was started is never run here. These settings are written
		// directly, as that screen would write them, before the agreement is accepted.
		screen.putSetting("slugbaname", "Такси Жигули");
		screen.putSetting("slugbaid", "102");
		screen.putSetting("regionname", "Самара");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(AuthenticationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The host comes from the Dispatcher's data for service id 102.
		assertEquals("zhiguli.taxi.example", screen.app.serviceHost);
	}

	@Test
	public void tariffAndOptionsGoWithTheOrderAndAreClearedAfterIt() {
		lunchActivity screen = startRegistered();
		screen.findViewById(R.id.tarifButton).performClick();
		ChoiceTarifsActivity tarifs = next(screen, ChoiceTarifsActivity.class);
		ListView list = (ListView) tarifs.findViewById(R.id.choiceListView);
		assertEquals(2, list.getCount());
		// Position 1 is the second of the two tariffs, shown later as "Комфорт" on the tariff
		// button.
		shadowOf(list).performItemClick(1);
		// A choice closes the tariff list at once.
		assertTrue(tarifs.isFinishing());
		screen.findViewById(R.id.optionButton).performClick();
		ChoiceOptionActivity options = next(screen, ChoiceOptionActivity.class);
		list = (ListView) options.findViewById(R.id.choiceListView);
		// Options are toggled one by one. Picking positions 0 and 2 gives their names joined by ",
		// ".
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(2);
		waitFor(() -> text(screen, R.id.optionsTextView).equals("Детское кресло, Кондиционер"));
		assertEquals("Комфорт", text(screen, R.id.tarifButton));

		screen.app.setFromAddress("Ленинградская", "1", "2");
		screen.app.setToAddress("Ленинская", "9", "");
		assertEquals(string(R.string.mes_order_create_success), order(screen));
		assertEquals("11,13,2", server.orders(PHONE).get(0).options);
		// After a successful order, the form clears the options and resets the tariff button to
		// its title.
		waitFor(() -> text(screen, R.id.optionsTextView).equals(""));
		assertEquals(string(R.string.tarif_title), text(screen, R.id.tarifButton));

		// kept after the order when the service's settings say "save_opt_forever"
		server.saveOptions = "1";
		screen.app.orderController.updateService();
		screen.findViewById(R.id.optionButton).performClick();
		list = (ListView) next(screen, ChoiceOptionActivity.class).findViewById(R.id.choiceListView);
		assertEquals("Детское кресло, 100 руб.", list.getItemAtPosition(0)); // its price, read back after the order
		// The earlier options were cleared by the first order, so position 1 alone is chosen here.
		// The form later shows it as "Багаж".
		shadowOf(list).performItemClick(1);
		screen.app.setFromAddress("Ленинградская", "1", "2");
		assertEquals(string(R.string.mes_order_create_success), order(screen));
		assertEquals("12", server.orders(PHONE).get(1).options);
		// With "save_opt_forever" set, the address is cleared after the order but the option
		// stays.
		waitFor(() -> screen.app.fromStreet.equals("") && text(screen, R.id.optionsTextView).equals("Багаж"));
	}

	@Test
	public void priceAdditionAndTimeReachTheDispatcherWithTheOrder() {
		lunchActivity screen = startRegistered();
		screen.app.setFromAddress("Ленинградская", "1", "2");
		screen.app.setToAddress("Ленинская", "9", "");
		screen.findViewById(R.id.buttonPrice).performClick();
		// The price text ends with the currency only once the price request has been answered.
		waitFor(() -> text(screen, R.id.priceTextView).endsWith(screen.app.currency));
		int price = screen.app.basePrice;
		assertTrue(price > 0);

		// Tapping the markup opens priceDialog, where an addition is typed.
		screen.findViewById(R.id.nakrutkaTextView).performClick();
		((EditText) screen.priceDialog.findViewById(R.id.additionEditText)).setText("20");
		screen.priceDialog.findViewById(R.id.priceOkButton).performClick();
		// The shown price is base plus addition. For example, a basePrice of 150 gives "170 "
		// followed by the currency.
		assertEquals((price + 20) + " " + screen.app.currency, text(screen, R.id.priceTextView));
		// The price request creates an order on the Dispatcher whose id is kept in app.orderId.
		// The markup reaches it later, hence the wait.
		Order quote = server.order(Integer.parseInt(screen.app.orderId));
		waitFor(() -> quote.markup == 20);
		assertEquals("20", text(screen, R.id.nakrutkaTextView));

		screen.findViewById(R.id.timeTextView).performClick();
		DateSlider slider = (DateSlider) ShadowDialog.getLatestDialog();
		// Tomorrow at 10:30, so the chosen time is always in the future.
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_MONTH, 1);
		time.set(Calendar.HOUR_OF_DAY, 10);
		time.set(Calendar.MINUTE, 30);
		slider.setTime(time);
		// The DateSlider dialog exposes no getter for its button, so the button is found by its
		// label.
		okButton(slider.getWindow().getDecorView()).performClick();
		// Only the time part is checked, because the date part depends on today's date.
		assertTrue(screen.app.preorderTime.endsWith(" 10:30"));

		assertEquals(string(R.string.mes_order_create_success), order(screen));
		Order created = server.orders(PHONE).get(0);
		assertEquals(20, created.markup);
		assertTrue(created.time.endsWith(" 10:30"));
		// A successful order clears the address and time fields on the form.
		assertEquals("", text(screen, R.id.fromTextView));
		assertEquals("", text(screen, R.id.timeTextView));
		// the orders screen opens and the form counts the new order
		ActivityController<ListOrderActivity> orders = Robolectric.buildActivity(ListOrderActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		// The count "(1)" is awaited only after the orders screen, built from the intent the form
		// started, has been set up.
		waitFor(() -> text(screen, R.id.ordersButton).endsWith("(1)"));
		orders.pause();
	}

	/** The DateSlider's OK button. */
	private static Button okButton(View view) {
		// Depth-first search for the button labelled "Готово", the label DateSlider gives its OK
		// button. It returns null when no view in the tree matches.
		if (view instanceof Button && ((Button) view).getText().toString().equals("Готово"))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = okButton(((ViewGroup) view).getChildAt(i));
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	public void orderResultBranches() {
		lunchActivity screen = startRegistered();
		// An order with no pickup address is refused before anything else is checked.
		assertEquals(string(R.string.first_adress_null), order(screen));

		screen.app.setFromAddress("Ленинградская", "1", "2");
		// A blocked client is refused. The flag is reset so the next orders can go through.
		server.block(PHONE);
		assertEquals(string(R.string.vi_zablocirovani), order(screen));
		server.client(PHONE).blocked = false;

		// Five orders succeed. The sixth, with five on the Dispatcher, gets mes_not_bolee5_orders.
		for (int i = 0; i < 5; i++) {
			screen.app.setFromAddress("Ленинградская", "1", "2");
			assertEquals(string(R.string.mes_order_create_success), order(screen));
		}
		assertEquals(5, server.orders(PHONE).size());
		screen.app.setFromAddress("Ленинградская", "1", "2");
		assertEquals(string(R.string.mes_not_bolee5_orders), order(screen));

		// A wrong PIN sends the client to AuthenticationActivity. Earlier started activities are
		// cleared so that peek sees only the new one.
		screen.app.pinCode = "9999";
		shadowOf(screen).clearNextStartedActivities();
		screen.findViewById(R.id.buttonOrder).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(AuthenticationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		server.stop();
		screen.findViewById(R.id.buttonOrder).performClick();
		// startsWith is used because the message may carry more text after the string resource.
		waitFor(() -> latestMessage().startsWith(string(R.string.mes_check_internet)));
	}
}
