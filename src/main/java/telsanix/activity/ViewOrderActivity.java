/*
 * Shows one order's details and keeps them current. onCreate fills the screen once from the orders
 * already in app.orders. While the screen is in front, a timer calls refreshOrder, which polls the
 * dispatcher on the timer's thread and hands the view update to the UI thread through handler.
 */
package telsanix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

import unnamed.OrderDetailsUpdater;
import unnamed.OrderRefreshTask;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * One order's status, car, distance and price without a map ("orderId" extra), asked of the
 * dispatcher every 10 s while shown (OrderRefreshTask).
 */
public class ViewOrderActivity extends Activity {

	public myApp app;
	public int orderIndex;
	int orderId;
	Handler handler = new Handler();
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_order_activity);
		// the panel hides the car's row; OrderDetailsUpdater fills it but never shows it
		findViewById(R.id.modelLinearLayout).setVisibility(View.VISIBLE);
		app = (myApp) getApplication();
		orderId = getIntent().getIntExtra("orderId", 0);
		((TextView) findViewById(R.id.headerTextView)).setText("Заказ №" + orderId);
		// A negative index means the order is not among the client's current orders, and the
		// screen then keeps its layout's placeholders.
		orderIndex = app.orderController.findOrderIndex(orderId);
		if (orderIndex >= 0)
			new OrderDetailsUpdater(this).run();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
		// A cancelled Timer can't take new tasks, so each resume needs a fresh one; the first run
		// waits 10 s because onCreate has just filled the screen.
		timer = new Timer();
		timer.schedule(new OrderRefreshTask(this), 10000L, 10000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

	/** Runs on the timer's thread: asks for the orders, then shows this one while it is listed. */
	public void refreshOrder() {
		app.orderController.refresh();
		orderIndex = app.orderController.findOrderIndex(orderId);
		if (orderIndex >= 0)
			handler.post(new OrderDetailsUpdater(this));
	}

	public void backOnClick(View v) {
		finish();
	}
}
