/*
 * Content provider over the single EVENT table. Delete, query and update ignore the URI and apply
 * the caller's selection to the whole table, through a helper created in onCreate. getType reports
 * a directory type when the URI has no last path segment and an item type otherwise. insert
 * returns the given URI with the new row id appended.
 */
package naresh.remind.me.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class Provider extends ContentProvider {
	SQLiteDatabase db;
	DBHelper dbHelper;
	public static String AUTHORITY = "content://naresh.remind.me.provider";
	public static Uri CONTENT_URI = Uri.parse(AUTHORITY);
	public static String TAG = "Provider";

	@Override
	public int delete(Uri uri, String selection, String[] selection_args) {
		db = dbHelper.getWritableDatabase();
		return db.delete(Database.TABLE_NAME, selection, selection_args);
	}

	@Override
	public String getType(Uri uri) {
		String string = uri.getLastPathSegment();
		if (string == null)
			return "vnd.android.cursor.dir/vnd.naresh.remind.me.provider";
		else
			return "vnd.android.cursor.item/vnd.naresh.remind.me.provider";
	}

	@Override
	public Uri insert(Uri uri, ContentValues cv) {
		db = dbHelper.getWritableDatabase();
		long row = db.insert(Database.TABLE_NAME, null, cv);
		if (row != -1) {
			String string = Long.toString(row);
			return Uri.withAppendedPath(uri, string);
		} else
			return uri;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is made here; the database file opens on the first get*Database call.
		dbHelper = new DBHelper(getContext(), Database.DB_NAME, null,
				Database.DB_VERSION);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selection_args, String sortOrder) {
		// The returned cursor belongs to the caller, who must close it.
		db = dbHelper.getReadableDatabase();
		return db.query(Database.TABLE_NAME, projection, selection,
				selection_args, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		db = dbHelper.getWritableDatabase();
		return db.update(Database.TABLE_NAME, values, where, whereArgs);
	}
}
