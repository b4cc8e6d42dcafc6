/*
 * Collects the feedback fields and the chosen category text and hands them to FeedbackSender. The
 * sender reports back through showProgress, showMessage and showError. Every dialog goes through
 * app.orderController with this activity as its context.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import unnamed.FeedbackSender;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * Feedback to the taxi service: e-mail, name, category and message go to the dispatcher's
 * feedback script (FeedbackSender), which answers an empty reply when it took them.
 */
public class FeedbackActivity extends Activity {

	public static FeedbackActivity instance;
	public myApp app;
	public Handler handler = new Handler();
	private Spinner categoryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_activity);
		instance = this;
		app = (myApp) getApplication();
		categoryView = (Spinner) findViewById(R.id.feedbackCategory);
		// The selected item's text itself is sent as the category, so these strings are what
		// reaches the server.
		categoryView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] { "Вопрос", "Предложение", "Жалоба", "Ошибка в приложении" }));
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	public void sendOnClick(View v) {
		// Fields are sent as typed, without trimming or checks here; the last argument is always
		// "feedback".
		new FeedbackSender(app, text(R.id.feedbackEmail), text(R.id.feedbackName), text(R.id.feedbackMessage),
				categoryView.getSelectedItem().toString(), "feedback");
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	public ProgressDialog showProgress(String message) {
		return app.orderController.showProgress(message, this);
	}

	public void showMessage(String title, String message) {
		app.orderController.showDialog(title, message, this);
	}

	/**
	 * Errors are shown exactly like ordinary messages.
	 */
	public void showError(String title, String message) {
		showMessage(title, message);
	}

	public void backOnClick(View v) {
		finish();
	}
}
