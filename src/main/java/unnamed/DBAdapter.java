/*
 * Thin wrapper over SQLite. db and openHelper are public and set by whoever opens the database, so
 * every method needs db open first. Queries take a raw SQL where clause without arguments and
 * return rows in _id order, which is insertion order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's database: settings rows (name, value1..3), the option states per city, and the
 * history and favorite addresses. myApp opens it through getDbHelper.
 */
public class DBAdapter {
	public Context context;
	public DBOpenHelper openHelper;
	public SQLiteDatabase db;

	public DBAdapter(Context context) {
		this.context = context;
	}

	public void close() {
		// Closing the helper closes db as well, so db can't be used afterwards.
		openHelper.close();
	}

	public Cursor getSettings(String where) {
		// A null where returns every row, and the caller must close the returned Cursor.
		return db.query("settings", null, where, null, null, null, "_id");
	}

	public void deleteSettings(String where) {
		db.delete("settings", where, null);
	}

	public Cursor getOptions(String where) {
		return db.query("options", null, where, null, null, null, "_id");
	}

	public void insertOption(String city, String optionId, String value1, String value2) {
		ContentValues values = new ContentValues();
		values.put("city", city);
		values.put("id_option", optionId);
		values.put("value1", value1);
		values.put("value2", value2);
		db.insert("options", null, values);
	}

	/** Clears the chosen tariffs and options. */
	public void refresh() {
		ContentValues values = new ContentValues();
		values.put("value1", "f");
		// With no where clause, value1 becomes "f" in every row, for every city.
		db.update("options", values, null, null);
	}

	/**
	 * Column names follow DBOpenHelper's address tables; adresId is stored in the id_street column
	 * and orgId in id_org.
	 */
	public static ContentValues createAddressValues(String street, String dom, String korpus, String stroenie, String podezd,
			String comment, String date, String summary, String adresId, String orgId) {
		ContentValues values = new ContentValues();
		values.put("street", street);
		values.put("dom", dom);
		values.put("korpus", korpus);
		values.put("stroenie", stroenie);
		values.put("podezd", podezd);
		values.put("comment", comment);
		values.put("date", date);
		values.put("summary", summary);
		values.put("id_street", adresId);
		values.put("id_org", orgId);
		return values;
	}

	/** Saves an address to the favorites. */
	public void insertAddress(String street, String dom, String korpus, String stroenie, String podezd,
			String comment, String date, String summary, String adresId, String orgId) {
		db.insert("favorite", null, createAddressValues(street, dom, korpus, stroenie, podezd, comment, date, summary, adresId, orgId));
	}
}
