/*
 * Builds the SQLite schema used by Provider. On first open it creates the EVENT table with an
 * integer _id primary key, text columns for name, location, proximity, latitude and longitude, and
 * an integer auto-silent flag. Coordinates and proximity are stored as text, so readers parse
 * them. An upgrade only logs and leaves the table as it is.
 */
package naresh.remind.me.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DBHelper extends SQLiteOpenHelper {

	public static final String TAG = "Database";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String query = "create table " + Database.TABLE_NAME
				+ "(" + Database.T_ID + ""
				+ " INTEGER PRIMARY KEY," + Database.EVENT_NAME
				+ " TEXT," + Database.LOCATION
				+ " TEXT," + Database.LOCATION_PROXIMITY
				+ " TEXT," + Database.LOCATION_LATITUDE
				+ "  TEXT," + Database.LOCATION_LONGTITUDE
				+ "  TEXT," + Database.AUTO_SILENT
				+ " Integer)";
		Log.d(TAG, "OnCreate with query: " + query);
		db.execSQL(query);
		Log.d(TAG, "Execution is successful");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int version1, int version2) {
		Log.d(TAG, "On Upgrade");
	}

}
