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
		new Thread(new FirmLoadRunnable(activity, region)).start();
	}

	/**
	 * Runs off the UI thread. The region names of the country, empty when none or on a failure.
	 */
	public ArrayList getRegions(String country) {
		return toList(request("getRegions.php?country=" + URLEncoder.encode(country)));
	}

	/**
	 * Runs off the UI thread. The service rows of the region become app.services, where the click
	 * on a name finds its row; the names (column 9) are listed.
	 */
	public ArrayList getFirms(String region) {
		ArrayList rows = toList(request("getFirms.php?region=" + URLEncoder.encode(region)));
		ArrayList names = new ArrayList();
		String[][] services = new String[rows.size()][];
		for(int i = 0; i < rows.size(); i++){
			services[i] = ((String)rows.get(i)).split(";");
			names.add(services[i][9]);
		}
		app.services = services;
		return names;
	}

	private String request(String script) {
		return app.errorHandler.httpGet("http://" + app.serverHost + "/clientService/" + script)[0];
	}

	/**
	 * "#"-joined records as a list; a failed request or "norecord" gives an empty list.
	 */
	private static ArrayList toList(String body) {
		ArrayList items = new ArrayList();
		if(!body.equals("") && !body.equals("connectionerror") && !body.equals("norecord")){
			for(String item : body.split("#"))
				items.add(item);
		}
		return items;
	}

	/**
	 * Runs off the UI thread once a service is chosen: the new service's tariffs and options.
	 */
	public void refreshServices() {
		app.errorHandler.refreshService();
	}

	/**
	 * Shows the names in rows of historyitem (hystorytext3, which the click reads), each with text
	 * above it.
	 */
	public void showList(ArrayList items, String text) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for(Object item : items){
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("text", text);
			row.put("name", (String)item);
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.historyitem,
				new String[] {"text", "name"}, new int[] {R.id.hystorytext1, R.id.hystorytext3}));
	}

	public void showLoading() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.setOnKeyListener(new SlugbaBackKeyListener(this));
		progressDialog.show();
	}

	public void onListLoaded() {
		if(progressDialog != null)
			progressDialog.dismiss();
	}
}
