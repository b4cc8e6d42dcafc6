/*
 * Reuses HistoryActivity with table set to "favorite"; it is set before super.onCreate because
 * that call runs the query.
 */
package telsanix.activity;

import android.os.Bundle;

/**
 * The saved addresses of the favorite table (myApp.saveFavorite), shown and picked as in
 * HistoryActivity.
 */
public class FavoriteActivity extends HistoryActivity {

	public static FavoriteActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		table = "favorite";
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
