/*
 * Order form screen. instance and app.mainActivity are set in onCreate and again in onResume, so
 * both point to the form most recently shown. onResume registers GPS and network location updates,
 * and onPause removes them. refresh redraws everything from myApp's fields. Prices flow through
 * updateView into showPrice, while the price dialog feeds calculatePrice and confirmPrice. Most
 * buttons hand work to helper threads and listeners, which call back into the public methods here.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import com.codeslap.dateslider.DateSlider;

import unnamed.BackKeyDismissListener;
import unnamed.DateSetListener;
import unnamed.DismissClickListener;
import unnamed.GpsLocationListener;
import unnamed.ImageTargetAnimator;
import unnamed.KeyBackResetListener;
import unnamed.LocationSendThread;
import unnamed.LocationUpdateListener;
import unnamed.MainActionClickListener;
import unnamed.PriceRequestClickListener;
import unnamed.NakrutkaThread;
import unnamed.NameEditConfirmListener;
import unnamed.NoOpDialogListener;
import unnamed.NoOpDialogListenerThree;
import unnamed.NoOpDialogListenerTwo;
import unnamed.OkDialogActionListener;
import unnamed.OkDialogListener;
import unnamed.OrderConfirmClickListener;
import unnamed.OrderCreateThread;
import unnamed.PhoneNumberConfirmListener;
import unnamed.ResetPriceClickListener;
import unnamed.ServiceRefreshThread;
import unnamed.TimeSliderListener;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The order form: pickup and drop-off, tariff and options, pick-up time, the client's name, the
 * other person's phone, the price with the client's addition, and the two main buttons (price
 * request, order). The launcher lunchActivity extends it with the settings store, the start and
 * the buttons to the other screens.
 */
public class MainActivity extends Activity {

	public static MainActivity instance;
	public myApp app;
	public Handler handler = new Handler();
	/**
	 * True only between onResume and onPause.
	 */
	public boolean active = false;
	public boolean needsRestore = false;
	/**
	 * Time in ms of the last GPS fix; 0 means none, so hasGpsFix stays false until one is
	 * recorded.
	 */
	public long lastGpsTime = 0;
	/**
	 * Base price plus addition, as set by the last updateView.
	 */
	public int currentPrice = 0;
	/**
	 * The addition last shown by showPrice; calculatePrice writes the value in app.priceAddition.
	 */
	public int priceAddition = 0;
	public int discount = 0;
	/**
	 * Built once in onCreate and reused; priceOnClick refills its fields before each show.
	 */
	public Dialog priceDialog;
	public TextView timeText;
	private TextView slugbaText;
	private TextView fromText;
	private TextView toText;
	private TextView optionsText;
	private TextView nameText;
	private TextView phone2Text;
	private TextView priceText;
	private TextView nakrutkaText;
	private Button tarifButton;
	/**
	 * Null until the first fix; refreshLocation acts only while it is still null.
	 */
	private Location lastLocation;
	private LocationManager locationManager;
	private GpsLocationListener gpsListener;
	private LocationUpdateListener networkListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		app = (myApp) getApplication();
		instance = this;
		app.mainActivity = this;
		// The order in progress (price request id, other person's phone) is read back once the
		// start has loaded the client's data (ResumeRunnable).
		needsRestore = true;

		// The background bitmap is requested for this display's metrics.
		findViewById(R.id.mainLayout).setBackgroundDrawable(new BitmapDrawable(getResources(), app.loadBackground(myApp.getDisplayMetrics(this))));
		slugbaText = (TextView) findViewById(R.id.slugbaTextView);
		fromText = (TextView) findViewById(R.id.fromTextView);
		toText = (TextView) findViewById(R.id.toTextView);
		optionsText = (TextView) findViewById(R.id.optionsTextView);
		timeText = (TextView) findViewById(R.id.timeTextView);
		nameText = (TextView) findViewById(R.id.nameTextView);
		phone2Text = (TextView) findViewById(R.id.phone2TextView);
		priceText = (TextView) findViewById(R.id.priceTextView);
		nakrutkaText = (TextView) findViewById(R.id.nakrutkaTextView);
		tarifButton = (Button) findViewById(R.id.tarifButton);
		findViewById(R.id.buttonOrder).setOnClickListener(new MainActionClickListener(this));
		findViewById(R.id.buttonPrice).setOnClickListener(new PriceRequestClickListener(this));

		// The price dialog's three buttons and its key listener are wired once here, not on each
		// show.
		priceDialog = new Dialog(this);
		priceDialog.setTitle(getResources().getString(R.string.price_title));
		priceDialog.setContentView(R.layout.price_dialog);
		priceDialog.findViewById(R.id.priceOkButton).setOnClickListener(new OrderConfirmClickListener(this));
		priceDialog.findViewById(R.id.priceResetButton).setOnClickListener(new ResetPriceClickListener(this));
		priceDialog.findViewById(R.id.priceCancelButton).setOnClickListener(new DismissClickListener(this));
		priceDialog.setOnKeyListener(new KeyBackResetListener(this));

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		gpsListener = new GpsLocationListener(this);
		// Listeners are created once and reused for every register and remove pair in onResume and
		// onPause.
		networkListener = new LocationUpdateListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		app.mainActivity = this;
		app.activeContext = this;
		active = true;
		// GPS updates need at least 10 s and 10 m between them, network updates 30 s and 50 m.
		// Both are removed in onPause.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, gpsListener);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 50, networkListener);
		// The start could not load the chosen service (no connection then): the form asks for it again.
		if (!needsRestore && app.remoteAddr.equals(""))
			new ServiceRefreshThread(this).start();
		// The location is looked at first, then the form is redrawn from myApp.
		refreshLocation();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
		locationManager.removeUpdates(gpsListener);
		locationManager.removeUpdates(networkListener);
	}

	/** Back on the form asks whether to close the app. */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.exit))
				.setMessage(getResources().getString(R.string.mes_exit_app))
				.setPositiveButton(getResources().getString(R.string.yes), new OkDialogActionListener(this))
				.setNegativeButton(getResources().getString(R.string.not), new NoOpDialogListenerTwo(this))
				.create().show();
	}

	/** Shows the order as it stands in myApp. */
	public void refresh() {
		slugbaText.setText(app.lunchScreen.getSetting("slugbaname"));
		// Pixels available for the address text: screen width minus the from view's paddings, used
		// for both addresses. For example, 720 px with 16 px on each side gives 688.
		int width = myApp.getDisplayMetrics(this).widthPixels - fromText.getPaddingLeft() - fromText.getPaddingRight();
		fromText.setText(app.getFromAddressText(width, fromText));
		toText.setText(app.getToAddressText(width, toText));
		optionsText.setText(app.selectedOptions);
		// Falls back to the tariff title when no named tariff has state "t"; if several do, the
		// last one wins.
		String tarif = getResources().getString(R.string.tarif_title);
		if (app.tarifNames != null) {
			for (int i = 0; i < app.tarifNames.length; i++) {
				if (app.tarifNames[i] != null && "t".equals(app.tarifStates[i]))
					tarif = app.tarifNames[i];
			}
		}
		tarifButton.setText(tarif);
		// The time text is only cleared here, when no pre-order time is set; otherwise it keeps
		// what the picker wrote.
		if (app.preorderTime.equals(""))
			timeText.setText("");
		nameText.setText(app.contactName);
		phone2Text.setText(app.clientPhone);
	}

	/**
	 * After an order: the form is shown empty again, with the tariff and options as the database
	 * now holds them (cleared unless "save_opt_forever").
	 */
	public void reload() {
		// Tariffs and options are re-read from the database before refresh, so the form shows what
		// is stored.
		app.loadTarifs();
		app.loadCityOptions();
		priceText.setText("");
		nakrutkaText.setText("");
		refresh();
	}

	/** Reads back the order in progress that the settings store keeps across restarts. */
	public void restoreState() {
		// confirmPrice sends an addition only while orderId is non-empty.
		app.orderId = app.lunchScreen.getSetting("id_order");
		app.clientPhone = app.lunchScreen.getSetting("phoneclient2");
		refresh();
	}

	// ---- the two main buttons

	/** The order button: OrderCreateThread asks "don't get distracted", then sends the order. */
	public void placeOrder() {
		new OrderCreateThread(app, true);
	}

	/** The price button: the same request without creating the order (ShowPriceTask shows it). */
	public void requestPrice() {
		new OrderCreateThread(app, false);
	}

	// ---- price

	/** The price line of the form: the dispatcher's price or why there is none. */
	public void showMessage(String text) {
		priceText.setText(text);
	}

	public void showMessage(String title, String message) {
		app.orderController.showDialog(title, message, this);
	}

	/**
	 * After a price reply ("price;price without addition;km;..." in app.priceReply): the price
	 * without the addition is the base the addition is put on.
	 */
	public void updateView() {
		// parseInt throws on a missing or non-numeric field 1. For example, reply "550;500;12"
		// with addition 50 gives base 500 and price 550.
		app.basePrice = Integer.parseInt(app.priceReply[1]);
		currentPrice = app.basePrice + app.priceAddition;
		showPrice(currentPrice, app.priceAddition);
	}

	public void showPrice(int price, int addition) {
		// An addition of 0 or less leaves the addition text empty.
		priceAddition = addition;
		priceText.setText(price + " " + app.currency);
		nakrutkaText.setText(addition > 0 ? String.valueOf(addition) : "");
	}

	/** Base price plus the addition typed in the price dialog, which becomes app.priceAddition. */
	public static int calculatePrice(MainActivity activity) {
		String addition = ((EditText) activity.priceDialog.findViewById(R.id.additionEditText)).getText().toString();
		// Empty input means no addition, and non-numeric input throws NumberFormatException. For
		// example, base 500 with "70" gives 570.
		activity.app.priceAddition = addition.equals("") ? 0 : Integer.parseInt(addition);
		return activity.app.basePrice + activity.app.priceAddition;
	}

	/** An addition goes to the dispatcher for the priced order (NakrutkaThread). */
	public void confirmPrice() {
		// Nothing is sent without an order id or with a zero addition.
		if (!app.orderId.equals("") && app.priceAddition > 0)
			new NakrutkaThread(this, app.priceAddition, app.orderId).start();
	}

	public void priceOnClick(View v) {
		((TextView) priceDialog.findViewById(R.id.priceDialogTextView)).setText(app.basePrice + " " + app.currency);
		((EditText) priceDialog.findViewById(R.id.additionEditText)).setText(app.priceAddition > 0 ? String.valueOf(app.priceAddition) : "");
		// The dialog shows the base price and the current addition, which stays blank when it is
		// 0.
		priceDialog.show();
	}

	// ---- pick-up time

	public void timeOnClick(View v) {
		DateSlider slider = new DateSlider(this, new DateSetListener(this), Calendar.getInstance());
		slider.setOnKeyListener(new BackKeyDismissListener(this));
		slider.show();
	}

	public void timeOnlyOnClick(View v) {
		new DateSlider(this, new TimeSliderListener(this), Calendar.getInstance()).show();
	}

	/** A pick-up time must not lie in the past (minutes count). */
	public boolean isValidTime(Calendar calendar) {
		// Both times are cut to whole minutes, so a time in the current minute passes; e.g. now
		// 12:30:59 and a chosen 12:30:00 is valid.
		boolean valid = calendar.getTimeInMillis() / 60000 >= System.currentTimeMillis() / 60000;
		if (!valid)
			showMessage(getResources().getString(R.string.error), getResources().getString(R.string.time_past));
		return valid;
	}

	// ---- name and the other person's phone

	public void nameOnClick(View v) {
		EditText edit = new EditText(this);
		edit.setText(app.contactName);
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.name_title)).setView(edit)
				.setPositiveButton(getResources().getString(R.string.button_ready), new NameEditConfirmListener(this, edit))
				.setNegativeButton(getResources().getString(R.string.button_cancel), new NoOpDialogListener(this))
				.create().show();
	}

	public static TextView getNameView(MainActivity activity) {
		return activity.nameText;
	}

	public void phoneOnClick(View v) {
		EditText edit = new EditText(this);
		edit.setInputType(InputType.TYPE_CLASS_PHONE);
		// The plus sign is removed for editing, and the phone keypad is used.
		edit.setText(app.clientPhone.replace("+", ""));
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.phone2_title)).setView(edit)
				.setPositiveButton(getResources().getString(R.string.button_ready), new PhoneNumberConfirmListener(this, edit))
				.setNegativeButton(getResources().getString(R.string.button_cancel), new NoOpDialogListenerThree(this))
				.create().show();
	}

	public void onPhoneSaved() {
		// Shows app.clientPhone as it stands after the phone dialog has stored it.
		phone2Text.setText(app.clientPhone);
	}

	// ---- location

	public static boolean hasGpsFix(MainActivity activity) {
		// A GPS fix counts as current for 30 s after lastGpsTime.
		return System.currentTimeMillis() - activity.lastGpsTime < 30000;
	}

	/**
	 * A new fix: the target stops pulsing and the dispatcher gets the position; the Yandex map
	 * starts there and the address suggestions are looked for around it.
	 */
	public void onNewLocation(Location location) {
		lastLocation = location;
		// The fix is copied into myApp before the send thread starts.
		app.fixLongitude = location.getLongitude();
		app.fixLatitude = location.getLatitude();
		findViewById(R.id.image_target).clearAnimation();
		new LocationSendThread(this, location).start();
	}

	/** A position found from the cell and wifi points; a recent GPS fix wins over it. */
	public void setLocation(Location location) {
		// Network positions are ignored while the last GPS fix is under 30 s old.
		if (!hasGpsFix(this))
			onNewLocation(location);
	}

	/** Without a position yet: the last known one, or the target pulses until one comes. */
	public void refreshLocation() {
		if (lastLocation == null) {
			// Used only while no fix has arrived yet; a later fix replaces it.
			Location known = app.getLastKnownLocation();
			if (known != null)
				onNewLocation(known);
			else
				handler.post(new ImageTargetAnimator(this));
		}
	}

	// ---- first run and payment

	/**
	 * What the start shows over the form: on the first run (no service chosen) the user agreement
	 * (OkDialogListener); when the service wants a registered phone and there is none, the
	 * registration.
	 */
	public void showStart() {
		// An empty service name marks the first run. The agreement shows only if it is not yet
		// accepted, and it cannot be cancelled.
		if (app.lunchScreen.getSetting("slugbaname").equals("")) {
			if (!app.agreementAccepted)
				new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.agreement_title))
						.setMessage(getResources().getString(R.string.agreement_text)).setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.agree), new OkDialogListener(this))
						.create().show();
		} else if (app.lunchScreen.getSetting("compulsory_registration").equals("1")
				&& (app.phone.equals("") || app.pinCode.equals(""))) {
			startActivity(new Intent(this, AuthenticationActivity.class));
		}
	}

	/** After the agreement: the start goes on with the chosen service. */
	public void proceed(boolean load) {
		// With false nothing happens here.
		if (load)
			app.lunchScreen.startup();
	}

	/** A card payment: the method is kept; a card not bound yet opens the binding page. */
	public void startPayment(String type, String card, String json) {
		app.lunchScreen.setMethod(type, card, json);
		// An empty card means none is bound yet, so the binding page opens; otherwise the payment
		// screen opens.
		if (card.equals(""))
			startActivity(new Intent(this, WebViewActivity.class));
		else
			startActivity(new Intent(this, OplataActivity.class));
	}
}
