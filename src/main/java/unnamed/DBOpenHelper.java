/*
 * Declares the SQLite schema of taxi.db at version 1. onCreate runs only when the database file
 * does not exist yet, so a schema change here reaches existing installs only through a higher
 * version and onUpgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the app's tables on first use. Column positions matter: myApp reads rows by index.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		super(context, "taxi.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table settings (_id integer primary key autoincrement, name text, value1 text, value2 text, value3 text)");
		db.execSQL("create table options (_id integer primary key autoincrement, city text, id_option text, value1 text, value2 text)");
		// history and favorite share one column list, so an address row fits either table.
		String address = " (_id integer primary key autoincrement, street text, dom text, korpus text, stroenie text, podezd text, comment text, date text, summary text, id_street text, id_org text)";
		db.execSQL("create table history" + address);
		db.execSQL("create table favorite" + address);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// version 1 is the only one: nothing to carry over yet
	}
}
