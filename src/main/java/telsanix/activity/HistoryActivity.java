/*
 * Lists distinct summaries from one table, newest first. A tap marks the current direction's point
 * as "get" and then hands the summary to applyAddressFromSummary. A subclass chooses the table by
 * setting table before calling super.onCreate.
 */
package telsanix.activity;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import telsanix.personal.myApp;

/**
 * The saved addresses of the history table, newest first, one row per summary. A picked row
 * becomes the address of the current direction through myApp.applyAddressFromSummary, which reads
 * the table this class's name points to.
 */
public class HistoryActivity extends ListActivity {

	public static HistoryActivity instance;
	myApp app;
	/**
	 * Read only in onCreate; changing it later does not change the list shown.
	 */
	String table = "history";
	private ArrayList<String> summaries = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		app = (myApp) getApplication();
		// distinct=true shows a repeated summary only once. Ordering by _id desc puts the most
		// recently inserted rows first.
		Cursor cursor = app.getDbHelper().db.query(true, table, new String[] { "summary" }, null, null, null, null, "_id desc", null);
		while (cursor.moveToNext())
			summaries.add(cursor.getString(0));
		// Closed right after reading, since the strings have already been copied into summaries.
		cursor.close();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, summaries));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// a saved address has no point of its own: the order resolves it from the address ("get")
		if (app.direction.equals("otkuda"))
			app.fromPointText = "get";
		else
			app.pointTextList[app.currentIndex] = "get";
		app.applyAddressFromSummary(summaries.get(position), this);
	}
}
