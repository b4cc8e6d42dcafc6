/*
 * Sends an invitation for the typed phone number after a yes/no question. The yes listener calls
 * performAction, which records the number as pendingText and runs handleResult on a new thread.
 * handleResult posts the reply's text to the UI thread through handler, and a second tap is
 * ignored while pendingText is not empty.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import unnamed.FriendActionClickListener;
import unnamed.FriendBackKeyListener;
import unnamed.FriendNoOpListenerA;
import unnamed.FriendNoOpListenerB;
import unnamed.FriendResetRunnable;
import unnamed.FriendTextRunnable;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * Invites a friend by phone number: the dispatcher keeps the friend among the client's invited
 * ones and answers with the message shown. items holds the fields of the request in progress.
 */
public class friendActivity extends Activity {

	public myApp app;
	public Handler handler = new Handler();
	public ArrayList items = new ArrayList();
	private EditText inputView;
	private String pendingText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_activity);
		app = (myApp) getApplication();
		inputView = (EditText) findViewById(R.id.friendPhoneEditText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	/**
	 * Static accessors for the listener and runnable classes, which live in another package.
	 */
	public static EditText getInputView(friendActivity activity) {
		return activity.inputView;
	}

	public static void setPendingText(friendActivity activity, String text) {
		activity.pendingText = text;
	}

	/** Asks before sending; a request already waiting for its answer is not sent twice. */
	public void inviteOnClick(View v) {
		String text = inputView.getText().toString().trim();
		// Nothing is asked for an empty field or while an earlier invitation is still awaiting its
		// reply.
		if (text.equals("") || !pendingText.equals(""))
			return;
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage("Отправить приглашение на номер " + text + "?")
				.setPositiveButton(getResources().getString(R.string.yes), new FriendActionClickListener(this, text))
				.setNegativeButton(getResources().getString(R.string.not), new FriendNoOpListenerA(this))
				.create();
		dialog.setOnKeyListener(new FriendBackKeyListener(this));
		dialog.show();
	}

	public void performAction(String text) {
		pendingText = text;
		// The HTTP request can't run on the UI thread, so it gets its own thread.
		new Thread(new FriendTextRunnable(this, text)).start();
	}

	/** Runs on its own thread: sends the invitation and posts the answer's text. */
	public void handleResult(String text) {
		items.add(new BasicNameValuePair("friend", text));
		// The body is split once at the first ";": "ok;Friend invited" gives the message "Friend
		// invited", while a body with no ";" is shown whole, since it is then the last element.
		String[] reply = app.orderController.httpPost("http://" + app.serverHost + "/clientService/inviteFriend.php", items)[0].split(";", 2);
		String message = reply[reply.length - 1];
		// A failed request's body is "connectionerror", and the text shown is then the local
		// connection error plus the check-internet hint.
		if (reply[0].equals("connectionerror"))
			message = getResources().getString(R.string.error_connection) + ". " + getResources().getString(R.string.mes_check_internet);
		// Dialogs must be built on the UI thread, so the result is handed over through handler.
		handler.post(new FriendResetRunnable(this, message));
	}

	public void showMessage(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new FriendNoOpListenerB(this)).create().show();
	}

	public void backOnClick(View v) {
		finish();
	}
}
