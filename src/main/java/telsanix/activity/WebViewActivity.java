/*
 * Opens the card-binding page in an embedded WebView without loading it on the UI thread directly.
 * WebViewInitThread runs on its own thread and calls loadPage, which posts the form submission
 * back through handler.
 */
package telsanix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.PaymentFormPostRunnable;
import unnamed.WebViewBackKeyListener;
import unnamed.WebViewInitThread;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The card-binding page: the payment form (PaymentFormPostRunnable) is posted to the
 * "payment_url_client" setting that the dispatcher gave with the client's data.
 */
public class WebViewActivity extends Activity {

	public WebView webView;
	public Handler handler = new Handler();
	myApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);
		app = (myApp) getApplication();
		webView = (WebView) findViewById(R.id.paymentWebView);
		// With a WebViewClient set, pages and redirects open inside this view rather than in a
		// separate browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setOnKeyListener(new WebViewBackKeyListener(this));
		new WebViewInitThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	/**
	 * Static accessors let the helper classes of another package reach the package-private app
	 * field.
	 */
	public static myApp getApp(WebViewActivity activity) {
		return activity.app;
	}

	/** Runs on WebViewInitThread: the binding is the client's own, so his phone is its order id. */
	public static void loadPage(WebViewActivity activity) {
		activity.handler.post(new PaymentFormPostRunnable(activity, activity.app.phone));
	}
}
