/*
 * Holds the database name, version, table name and column names that DBHelper, Provider and the
 * service build their queries from. getValueOf reads one named column of a cursor's current row as
 * a string.
 */
package naresh.remind.me.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database {

	public static final String DB_NAME = "remind.db";

	public static final int DB_VERSION = 1;

	public Context context;
	SQLiteDatabase db;
	DBHelper dbHelper;

	public static final String TABLE_NAME = "EVENT";

	public static String T_ID = "_id";
	public static String EVENT_NAME = "Event_Name";
	public static String LOCATION = "location";
	public static String LOCATION_LATITUDE = "latitude";
	public static String LOCATION_LONGTITUDE = "longtitude";
	public static String LOCATION_PROXIMITY = "proximity";
	public static String AUTO_SILENT = "Auto_Silent";

	public Database(Context context) {
		this.context = context;
	}

	/**
	 * Any exception, such as from a missing column or a cursor not on a row, is swallowed and
	 * yields null, so callers must expect null.
	 */
	public static String getValueOf(Cursor cursor, String colname) {
		String retval = null;
		try {
			retval = cursor.getString(cursor.getColumnIndex(colname));
		} catch (Exception e) {
		}
		return retval;
	}
}
