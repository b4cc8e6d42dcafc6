/*
 * Shows the client's settings and edits each one through a dialog. onCreate fills the phones, PIN
 * and map type once and loads the invited friends on InvitedLoadThread. The dialog listeners get
 * this screen and the input field. The public update methods and static accessors let them refresh
 * what is shown. The service name is read in onResume, so coming back from SlugbaActivity shows
 * the new one.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import unnamed.ClientPhoneDialogListener;
import unnamed.MapTypeSelectListener;
import unnamed.PhoneDialogListener;
import unnamed.PinCodeConfirmListener;
import unnamed.PrefDialogConfirmListener;
import unnamed.PrefNoOpListenerA;
import unnamed.PrefNoOpListenerB;
import unnamed.PrefNoOpListenerC;
import unnamed.PrefNoOpListenerD;
import unnamed.PrefNoOpListenerE;
import unnamed.InvitedLoadThread;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * Settings: the client's phone, the other person's phone, the PIN, the map type, the invited
 * friends count, the taxi service, registering the phone again and leaving the app.
 */
public class PreferenceActivity extends Activity {

	public myApp app;
	public Handler handler = new Handler();
	/**
	 * Set in onCreate, like helper, and not cleared anywhere in this class.
	 */
	public static PreferenceActivity instance;
	/** The open settings screen; the start task closes it once it has loaded (ClosePreferenceScreen). */
	public static PreferenceActivity helper;
	/**
	 * Null until setInvited is called.
	 */
	private String[] invited;
	private TextView phoneView;
	private TextView clientPhoneView;
	private TextView pinView;
	private TextView mapTypeView;
	private TextView slugbaView;
	private TextView invitedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_activity);
		app = (myApp)getApplication();
		instance = this;
		helper = this;
		phoneView = (TextView)findViewById(R.id.prefPhoneText);
		clientPhoneView = (TextView)findViewById(R.id.prefClientPhoneText);
		pinView = (TextView)findViewById(R.id.prefPinText);
		mapTypeView = (TextView)findViewById(R.id.prefMapTypeText);
		slugbaView = (TextView)findViewById(R.id.prefSlugbaText);
		invitedView = (TextView)findViewById(R.id.prefInvitedText);
		updatePhoneView();
		updatePinView();
		// Shown once here; the choice dialog's listener can update it through getMapTypeView.
		mapTypeView.setText(app.lunchScreen.getSetting("maptype"));
		// The invited count loads off the UI thread. getInvited, setInvited and getInvitedView let
		// that thread store the list and show it.
		new InvitedLoadThread(this).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		app.activeContext = this;
		// Read on every resume, not only in onCreate, so the service chosen in SlugbaActivity
		// shows on return.
		slugbaView.setText(app.lunchScreen.getSetting("slugbaname"));
	}

	public static String[] getInvited(PreferenceActivity activity) {
		return activity.invited;
	}

	public static void setInvited(PreferenceActivity activity, String[] invited) {
		activity.invited = invited;
	}

	public static TextView getInvitedView(PreferenceActivity activity) {
		return activity.invitedView;
	}

	public static TextView getMapTypeView(PreferenceActivity activity) {
		return activity.mapTypeView;
	}

	public void updatePhoneView() {
		phoneView.setText(app.phone);
		clientPhoneView.setText(app.clientPhone);
	}

	public void updatePinView() {
		pinView.setText(app.pinCode);
	}

	public void showMessage(String title, String message) {
		// An information dialog whose only button just closes it.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(getResources().getString(R.string.yes), null).create().show();
	}

	/** Closes the screen (the start task, ClosePreferenceScreen). */
	public void close() {
		finish();
	}

	/**
	 * Builds the text field a dialog edits, with its keyboard type and starting text.
	 */
	private EditText input(String text, int type) {
		EditText input = new EditText(this);
		input.setInputType(type);
		input.setText(text);
		return input;
	}

	public void phoneOnClick(View v) {
		// The stored phone is shown without its "+". The listener gets the field to read the
		// edited number.
		EditText input = input(app.phone.replace("+", ""), InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.phone_title)).setView(input)
				.setPositiveButton(getResources().getString(R.string.button_ready), new PhoneDialogListener(this, input))
				.setNegativeButton(getResources().getString(R.string.button_cancel), new PrefNoOpListenerA(this))
				.create().show();
	}

	public void clientPhoneOnClick(View v) {
		EditText input = input(app.clientPhone.replace("+", ""), InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.phone2_title)).setView(input)
				.setPositiveButton(getResources().getString(R.string.button_ready), new ClientPhoneDialogListener(this, input))
				.setNegativeButton(getResources().getString(R.string.button_cancel), new PrefNoOpListenerB(this))
				.create().show();
	}

	public void pinOnClick(View v) {
		// The PIN field takes numbers only.
		EditText input = input(app.pinCode, InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.pin_title)).setView(input)
				.setPositiveButton(getResources().getString(R.string.button_ready), new PinCodeConfirmListener(this, input))
				.setNegativeButton(getResources().getString(R.string.button_cancel), new PrefNoOpListenerC(this))
				.create().show();
	}

	public void mapTypeOnClick(View v) {
		// The saved map type's position in app.mapTypeNames. It is -1 when the type is not among
		// them, and the dialog then opens with nothing checked.
		int current = Arrays.asList(app.mapTypeNames).indexOf(app.lunchScreen.getSetting("maptype"));
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.switch_map))
				.setSingleChoiceItems(app.mapTypeNames, current, new MapTypeSelectListener(this))
				.setNegativeButton(getResources().getString(R.string.button_cancel), new PrefNoOpListenerD(this))
				.create().show();
	}

	public void slugbaOnClick(View v) {
		// The service list opens over this screen; onResume shows the chosen name afterwards.
		startActivity(new Intent(this, SlugbaActivity.class));
	}

	public void registrationOnClick(View v) {
		// Registering again goes through PrefDialogConfirmListener, so it happens only after the
		// Yes button.
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.message))
				.setMessage(getResources().getString(R.string.registration_again))
				.setPositiveButton(getResources().getString(R.string.yes), new PrefDialogConfirmListener(this))
				.setNegativeButton(getResources().getString(R.string.not), new PrefNoOpListenerE(this))
				.create().show();
	}

	public void exitOnClick(View v) {
		// Leaving asks for confirmation through the order controller's dialog, with this screen as
		// its context.
		app.orderController.showConfirmDialog(getResources().getString(R.string.exit),
				getResources().getString(R.string.mes_exit_app), this);
	}
}
