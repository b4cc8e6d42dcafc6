/*
 * Holds the order id and the refresh timer that both order maps share; each subclass supplies the
 * task the timer runs and its own refresh.
 */
package telsanix.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.OrderRequestThread;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * What the order maps on the Yandex map (MapInfoOrderActivity) and on osmdroid
 * (MapInfoOrderActivityOSM) share: the order ("orderId" extra), asked of the dispatcher every 10 s
 * while shown (refreshTask), cancelling it, and leaving: a performed order then tells the dispatcher
 * it was seen ("Ok").
 */
public abstract class OrderMapActivity extends Activity {

	public myApp app;
	public Handler handler = new Handler();
	Integer orderId;
	/**
	 * A new Timer is made on each onResume, because a cancelled Timer cannot be scheduled again.
	 */
	Timer timer;

	public static Integer getOrderId(OrderMapActivity activity) {
		return activity.orderId;
	}

	/** The map's task that calls its refresh. */
	abstract TimerTask refreshTask();

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
		timer = new Timer();
		// First run 10 s after the screen shows, then every 10 s. onPause cancels it so nothing
		// refreshes while the screen is hidden.
		timer.schedule(refreshTask(), 10000L, 10000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

	public void cancelOnClick(View v) {
		app.orderController.showCancelDialog(orderId.intValue(), this);
	}

	public void backOnClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A negative index means the order is no longer in app.orders, and the "Ok" request is
		// then skipped. The status in field 2 is compared in lower case.
		int index = app.orderController.findOrderIndex(orderId.intValue());
		if (index >= 0 && app.orders[index][2].toLowerCase().equals(getResources().getString(R.string.command_performed)))
			new OrderRequestThread(app, "Ok", orderId.intValue());
		super.onBackPressed();
	}
}
