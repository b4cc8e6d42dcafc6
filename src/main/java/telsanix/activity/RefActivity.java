/*
 * Sends the phone of the client's inviter to the dispatcher and lets the client share his own
 * phone through other apps. Each field's key listener clears the last answer. submitOnClick checks
 * the fields and starts RefActionRunnable, which calls submit off the UI thread. The app list is
 * queried once in onCreate and indexed by the click position.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import unnamed.AppListAdapter;
import unnamed.RefActionRunnable;
import unnamed.RefKeyListenerA;
import unnamed.RefKeyListenerB;
import unnamed.RefKeyListenerC;
import unnamed.RefNoOpDialogListener;
import unnamed.StatusToastRunnable;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * "Bring a friend": the client gives the phone of the friend who invited him in three parts
 * (country code, operator code, number) and the dispatcher's answer shows in statusTextView and a
 * toast; below, the installed apps that can send text (appsAdapter, whose context the toast
 * uses) share an invitation.
 */
public class RefActivity extends Activity implements AdapterView.OnItemClickListener {

	public myApp app;
	public Handler handler = new Handler();
	public AppListAdapter appsAdapter;
	/**
	 * Same order as the adapter's rows, so a click position indexes it directly.
	 */
	private Object[] apps;
	private EditText countryView;
	private EditText codeView;
	private EditText numberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ref_activity);
		app = (myApp) getApplication();
		countryView = (EditText) findViewById(R.id.refCountryEditText);
		codeView = (EditText) findViewById(R.id.refCodeEditText);
		numberView = (EditText) findViewById(R.id.refNumberEditText);
		countryView.setOnKeyListener(new RefKeyListenerA(this));
		codeView.setOnKeyListener(new RefKeyListenerB(this));
		numberView.setOnKeyListener(new RefKeyListenerC(this));

		// Only activities that accept a plain-text ACTION_SEND are listed.
		apps = getPackageManager().queryIntentActivities(shareIntent(), 0).toArray();
		appsAdapter = new AppListAdapter(this, apps);
		ListView list = (ListView) findViewById(R.id.appsListView);
		list.setAdapter(appsAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	private Intent shareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The client's own phone ends the invitation text.
		intent.putExtra(Intent.EXTRA_TEXT, "Заказывайте такси через наше приложение и укажите меня пригласившим: " + app.phone);
		return intent;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ResolveInfo info = (ResolveInfo) apps[position];
		// setClassName sends the share straight to the chosen activity, without the system
		// chooser.
		startActivity(shareIntent().setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/** A changed field makes the last answer out of date. */
	public void onInputChanged() {
		((TextView) findViewById(R.id.statusTextView)).setText("");
	}

	public void submitOnClick(View v) {
		String country = countryView.getText().toString().trim();
		String code = codeView.getText().toString().trim();
		String number = numberView.getText().toString().trim();
		// Fields are trimmed first, so one holding only spaces counts as empty. A dialog then asks
		// to fill all fields and nothing is sent.
		if (country.equals("") || code.equals("") || number.equals("")) {
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.message))
					.setMessage("Заполните все поля")
					.setPositiveButton("OK", new RefNoOpDialogListener(this)).create().show();
			return;
		}
		new Thread(new RefActionRunnable(this, country, code, number)).start();
	}

	/** Runs on its own thread: sends the three parts of the inviting friend's phone and posts the answer's text. */
	public void submit(String first, String second, String third) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ref1", first));
		params.add(new BasicNameValuePair("ref2", second));
		params.add(new BasicNameValuePair("ref3", third));
		// The first element of the reply is split once on ";". "ok;Done" gives ["ok", "Done"],
		// while a reply without ";" stays one part.
		String[] reply = app.orderController.httpPost("http://" + app.serverHost + "/clientService/setRef.php", params)[0].split(";", 2);
		// The text after the first ";", or the whole reply when it has none.
		String message = reply[reply.length - 1];
		// A "connectionerror" status is replaced by the app's own connection error text.
		if (reply[0].equals("connectionerror"))
			message = getResources().getString(R.string.error_connection);
		// Posted through handler, since this runs on its own thread and views need the UI thread.
		handler.post(new StatusToastRunnable(this, message));
	}

	public void backOnClick(View v) {
		finish();
	}
}
