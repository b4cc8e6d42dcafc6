/*
 * Walks the client from country to region to taxi service. Each step shows a progress dialog and
 * fetches its list on a new thread. The list is shown with showList, and onListLoaded closes the
 * dialog. SlugbaItemClickListener gets this screen, whose public mode, country and region fields
 * hold the choices made so far.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CountryLoadRunnable;
import unnamed.FirmLoadRunnable;
import unnamed.RegionLoadRunnable;
import unnamed.SlugbaBackKeyListener;
import unnamed.SlugbaItemClickListener;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * Choice of the taxi service: the countries, then the regions of the chosen country, then the
 * services of the chosen region. Each list is loaded off the UI thread and posted back through
 * handler; mode says which list is shown ("country", "region", "firma").
 */
public class SlugbaActivity extends Activity {

	public myApp app;
	public Handler handler = new Handler();
	/**
	 * Starts at "country", the list onCreate loads.
	 */
	public String mode = "country";
	public String country = "";
	public String region = "";
	private TextView titleView;
	private TextView subtitleView;
	private ListView listView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slugba_activity);
		app = (myApp)getApplication();
		titleView = (TextView)findViewById(R.id.slugbaTitle);
		subtitleView = (TextView)findViewById(R.id.slugbaSubtitle);
		listView = (ListView)findViewById(R.id.slugbaList);
		listView.setOnItemClickListener(new SlugbaItemClickListener(this));
		showLoading();
		// The progress dialog opens before the country thread starts, so there is one for
		// onListLoaded to close.
		new Thread(new CountryLoadRunnable(this)).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	public static TextView getTitleView(SlugbaActivity activity) {
		return activity.titleView;
	}

	public static TextView getSubtitleView(SlugbaActivity activity) {
		return activity.subtitleView;
	}

	/**
	 * The subtitle names the chosen country until the services are shown.
	 */
	public static void loadRegions(SlugbaActivity activity, String country) {
		activity.subtitleView.setText(country);
		activity.showLoading();
		new Thread(new RegionLoadRunnable(activity, country)).start();
	}

	public static void loadFirms(SlugbaActivity activity, String region) {
		// Unlike loadRegions, opens no progress dialog and leaves the subtitle unchanged.
		new Thread(new FirmLoadRunnable(activity, region)).start();
	}

	/**
	 * Runs off the UI thread. The region names of the country, empty when none or on a failure.
	 */
	public ArrayList getRegions(String country) {
		// The country is URL-encoded so spaces and non-Latin letters survive in the query.
		return app.orderController.getList("getRegions.php?country=" + URLEncoder.encode(country));
	}

	/**
	 * Runs off the UI thread. The service rows of the region become app.services, where the click
	 * on a name finds its row; the names (column 9) are listed.
	 */
	public ArrayList getFirms(String region) {
		String[][] services = app.orderController.loadServices("?region=" + URLEncoder.encode(region));
		ArrayList names = new ArrayList();
		// A null result from loadServices gives an empty list.
		for(int i = 0; services != null && i < services.length; i++)
			names.add(services[i][9]);
		return names;
	}

	/**
	 * Runs off the UI thread once a service is chosen: the new service's tariffs and options.
	 */
	public void refreshServices() {
		app.orderController.refreshService();
	}

	/**
	 * Shows the names in rows of historyitem (hystorytext3, which the click reads), each with text
	 * above it.
	 */
	public void showList(ArrayList items, String text) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for(Object item : items){
			HashMap<String, String> row = new HashMap<String, String>();
			// Every row repeats the same text above its name.
			row.put("text", text);
			row.put("name", (String)item);
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.historyitem,
				new String[] {"text", "name"}, new int[] {R.id.hystorytext1, R.id.hystorytext3}));
	}

	public void showLoading() {
		// A new dialog on each call. The field keeps only the latest, which is the one
		// onListLoaded closes.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		// SlugbaBackKeyListener receives the keys pressed while loading.
		progressDialog.setOnKeyListener(new SlugbaBackKeyListener(this));
		progressDialog.show();
	}

	public void onListLoaded() {
		if(progressDialog != null)
			progressDialog.dismiss();
	}
}
