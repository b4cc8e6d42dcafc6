/*
 * Tests follow an order from the form through the orders list, the map and detail screens, the
 * history and the review. They drive the dispatcher's order record directly (advance, fixed,
 * addMessage, stop) and check both what the screens show and what the server stored. The order
 * helper is the common start, and screen keeps its launcher form for the history button and for
 * settings. Polling screens keep static instances with timers, so stopPolling cancels them after
 * each test.
 */
package telsanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Order;
import telsanix.personal.R;
import telsanix.personal.myApp;

/** My orders, the review and driver blacklist, and the notifications of order events. */
public class MyOrdersTest extends AppTestBase {
	/**
	 * The launcher form of the current test, set by order and used for the history button and
	 * settings.
	 */
	lunchActivity screen;

	/** A registered client of "Такси Волга" creates an order on the form; the orders list opens and shows it. */
	private ListOrderActivity order() {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("najimalok", "najimalok").commit();
		screen = startRegistered();
		screen.app.setFromAddress("Ленинградская", "1", "2");
		screen.app.setToAddress("Ленинская", "9", "");
		screen.findViewById(R.id.buttonOrder).performClick();
		// The wait ends on the success dialog; the list the form started is then built, and its
		// row count must reach the dispatcher's number of orders for this phone.
		waitFor(() -> latestMessage().equals(string(R.string.mes_order_create_success)));
		ListOrderActivity list = next(screen, ListOrderActivity.class);
		waitFor(() -> ((ListView) list.findViewById(R.id.list)).getCount() == server.orders(PHONE).size());
		return list;
	}

	/** The screens' polls stop with the test (they would ask the next test's dispatcher). */
	@After
	public void stopPolling() {
		if (ListOrderActivity.instance != null)
			ListOrderActivity.instance.timer.cancel();
		if (MapInfoOrderActivityOSM.instance != null)
			MapInfoOrderActivityOSM.instance.timer.cancel();
		if (MapInfoOrderActivity.instance != null)
			MapInfoOrderActivity.instance.timer.cancel();
	}

	/**
	 * The row click opens the map class chosen by the maptype setting, so type must match that
	 * setting.
	 */
	private <T extends android.app.Activity> T open(ListOrderActivity list, int row, Class<T> type) {
		shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(row);
		return next(list, type);
	}

	/** The order moves on one status and the map screen's poll shows it. */
	private void advance(Order order, MapInfoOrderActivityOSM map) {
		// refresh asks at once instead of waiting for the poll timer; the screen must then show
		// the server's new status.
		server.advance(order.id);
		map.refresh();
		waitFor(() -> text(map, R.id.orderStatus).equals(order.status));
	}

	@Test
	public void orderFromListToMapRaiseStatusesAndHistory() {
		ListOrderActivity list = order();
		Order order = server.orders(PHONE).get(0);
		// Column 2 of the app's orders table holds the status text.
		assertEquals("Поиск машины", list.app.orders[0][2]);
		MapInfoOrderActivityOSM map = open(list, 0, MapInfoOrderActivityOSM.class);
		assertEquals("Поиск машины", text(map, R.id.orderStatus));
		waitFor(() -> text(map, R.id.orderPath).equals("Ленинградская д. 1, 2 → Ленинская д. 9"));

		// Before a car is assigned the raise button adds 10 to the markup; after the first advance
		// the button is hidden and the markup shows as a surcharge.
		map.findViewById(R.id.buttonUp).performClick();
		waitFor(() -> ("Стоимость увеличена на 10 " + map.app.currency).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, order.markup);

		advance(order, map);
		assertEquals(View.GONE, map.findViewById(R.id.buttonUp).getVisibility());
		assertEquals(order.car.model + " № " + order.car.number, text(map, R.id.model));
		assertTrue(text(map, R.id.distance).endsWith(" км"));
		assertEquals("Наценка: 10 " + map.app.currency, text(map, R.id.price));
		advance(order, map);
		advance(order, map);
		// After three advances the cancel button reads as back and the price is the order's full
		// price.
		assertEquals(string(R.string.back), text(map, R.id.buttonCancelOrder));
		assertEquals("Цена: " + order.price() + " " + map.app.currency, text(map, R.id.price));

		// On the finished order the button closes it on the server; the history then lists it with
		// its id in pastOrders[0][0].
		map.findViewById(R.id.buttonCancelOrder).performClick();
		waitFor(() -> order.closed);
		screen.historyOnClick(null);
		HistoryOrderActivity history = next(screen, HistoryOrderActivity.class);
		waitFor(() -> ((ListView) history.findViewById(R.id.list)).getCount() == 1);
		assertEquals("" + order.id, history.app.pastOrders[0][0]);
	}

	@Test
	public void cancelDetailsYandexMapFixedPriceAndErrors() {
		ListOrderActivity list = order();
		Order order = server.orders(PHONE).get(0);
		// A fixed price set on the server shows after the refresh as the price itself, and a raise
		// reports the new total: 300 plus 10 gives 310.
		order.fixed = 300;
		list.app.orderController.refresh();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// The long-click listener is called directly to open the detail screen; its timer is
		// cancelled here because stopPolling does not cover this screen.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ViewOrderActivity details = next(list, ViewOrderActivity.class);
		assertEquals("Поиск машины", text(details, R.id.orderStatus));
		assertEquals(View.VISIBLE, details.findViewById(R.id.modelLinearLayout).getVisibility());
		details.timer.cancel();

		// The satellite map type makes the row open MapInfoOrderActivity instead of the OSM
		// screen.
		screen.putSetting("maptype", string(R.string.sputnik));
		MapInfoOrderActivity yandexMap = open(list, 0, MapInfoOrderActivity.class);
		assertEquals("300 " + list.app.currency, text(yandexMap, R.id.price));
		yandexMap.findViewById(R.id.buttonUp).performClick();
		waitFor(() -> ("Стоимость увеличена до 310 " + list.app.currency).equals(ShadowToast.getTextOfLatestToast()));

		yandexMap.findViewById(R.id.buttonCancelOrder).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the reasons dialog is sent as the cancel reason; the screen finishes and a
		// refresh empties the list.
		shadowOf(reasons).clickOnItem(1);
		waitFor(() -> latestMessage().equals(string(R.string.order_cancel)));
		assertTrue(yandexMap.isFinishing());
		assertEquals("Отменён", order.status);
		assertEquals("Изменились планы", order.reason);
		list.app.orderController.refresh();
		waitFor(() -> ((ListView) list.findViewById(R.id.list)).getCount() == 0);

		// With the dispatcher stopped, a refresh leaves orders as the very same array, so a failed
		// poll keeps the last table; a cancel request made then ends in a dialog whose message
		// contains "refused".
		server.stop();
		String[][] orders = list.app.orders;
		list.app.orderController.refresh();
		assertTrue(orders == list.app.orders);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		new unnamed.OrderRequestThread(list.app, "Cancel", order.id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertTrue(latestMessage().contains("refused"));
	}

	@Test
	public void reviewAndBlacklistOfAFinishedOrder() {
		ListOrderActivity list = order();
		Order order = server.orders(PHONE).get(0);
		// Three advances bring the order to its end, so it shows in the history and opens the
		// review screen with its time, price and both addresses.
		for (int i = 0; i < 3; i++)
			server.advance(order.id);
		screen.historyOnClick(null);
		HistoryOrderActivity history = next(screen, HistoryOrderActivity.class);
		waitFor(() -> ((ListView) history.findViewById(R.id.list)).getCount() == 1);
		shadowOf((ListView) history.findViewById(R.id.list)).performItemClick(0);
		OtzivActivity review = next(history, OtzivActivity.class);
		assertEquals(order.time, text(review, R.id.itemT));
		assertEquals(order.price() + " " + list.app.currency, text(review, R.id.itemP));
		assertEquals("Ленинградская д. 1, 2", text(review, R.id.item1));
		assertEquals("Ленинская д. 9", text(review, R.id.item2));

		// Blacklisting puts the order's car id into the client's blacklist on the server.
		review.OnClickAddDriverBlackList(null);
		waitFor(() -> "Водитель добавлен в черный список".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.client(PHONE).blacklist.contains(order.car.id));

		// Sending with nothing checked only shows the choose-a-review message; with two boxes
		// checked they are sent as "driver,price" with the comment and come back in columns 5 and
		// 19 of the history row.
		review.dialogButtonSend(null);
		assertEquals(string(R.string.sel_otziv), latestMessage());
		((CheckBox) review.findViewById(R.id.buttonDriverBad)).setChecked(true);
		((CheckBox) review.findViewById(R.id.buttonStoimostBad)).setChecked(true);
		((EditText) review.findViewById(R.id.comentText)).setText("Долго ехали");
		review.dialogButtonSend(null);
		waitFor(() -> review.isFinishing());
		assertEquals("driver,price", order.review);
		assertEquals("Долго ехали", order.reviewComment);
		assertEquals("driver,price", history.app.pastOrders[0][5]);
		assertEquals("Долго ехали", history.app.pastOrders[0][19]);

		// With the dispatcher stopped, blacklisting fails with its own toast.
		server.stop();
		review.OnClickAddDriverBlackList(null);
		waitFor(() -> "Не удалось добавить водителя в черный список".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void statusChangesAndDispatcherMessagesAreNotified() {
		ListOrderActivity list = order();
		Order order = server.orders(PHONE).get(0);
		myApp app = list.app;
		server.advance(order.id);
		// the order form asks the dispatcher on its own every 30 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> app.orders[0][2].equals(order.status));
		server.advance(order.id);
		// After the second advance the refresh posts a notification under the order id, with the
		// status as ticker text and the launcher as its target.
		app.orderController.refresh();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(order.id);
		assertEquals(order.status, String.valueOf(notification.tickerText));
		assertEquals(string(R.string.command_status_car_in_place), order.status.toLowerCase());
		assertEquals(lunchActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A message sent with false shows as a plain dialog; one sent with true asks for an
		// answer, and its positive button sets confirmed on the server.
		server.addMessage(order.id, "Водитель ждёт у подъезда", false);
		app.orderController.refresh();
		waitFor(() -> latestMessage().equals("Водитель ждёт у подъезда"));
		server.addMessage(order.id, "Подать машину через 10 минут?", true);
		app.orderController.refresh();
		waitFor(() -> "Подать машину через 10 минут?".equals(latestMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> order.confirmed);
	}
}
