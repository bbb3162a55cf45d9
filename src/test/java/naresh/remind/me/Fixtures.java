/*
 * Shared test helpers that write and read event rows through the app's content provider, set the
 * device's last known GPS location, and run the Save button to completion. Streets is a Geocoder
 * shadow: its static street decides what every reverse lookup returns. A test lists Streets in
 * @Config and sets street before opening a screen that looks up an address.
 */
package naresh.remind.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import naresh.remind.me.db.Database;
import naresh.remind.me.db.Provider;

/** Stored events, device locations and streets for the tests. */
class Fixtures {

	/** Every Geocoder finds the street set here, or nothing while it is null. */
	@Implements(Geocoder.class)
	public static class Streets {
		static String street;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setThoroughfare(street);
			// Null gives an empty list; otherwise one Address whose thoroughfare is street, so a
			// lookup at any point returns the same street.
			return street == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void event(int id, String name, String place, double latitude, double longtitude,
			float proximity, int silent) {
		ContentValues values = new ContentValues();
		// The id is given explicitly so tests can refer to it later, e.g. row(7).
		values.put(Database.T_ID, id);
		values.put(Database.EVENT_NAME, name);
		values.put(Database.LOCATION, place);
		values.put(Database.LOCATION_LATITUDE, latitude);
		values.put(Database.LOCATION_LONGTITUDE, longtitude);
		values.put(Database.LOCATION_PROXIMITY, proximity);
		values.put(Database.AUTO_SILENT, silent);
		app().getContentResolver().insert(Provider.CONTENT_URI, values);
	}

	/** The stored row of an event, as name|place|latitude|longtitude|proximity|silent, or null. */
	static String row(int id) {
		Cursor cursor = app().getContentResolver().query(Provider.CONTENT_URI, null,
				Database.T_ID + "=" + id, null, null);
		String row = null;
		// If no row matches, row stays null; deleteRemovesThatReminder relies on this.
		if (cursor.moveToFirst()) {
			row = cursor.getString(cursor.getColumnIndex(Database.EVENT_NAME));
			for (String column : new String[] { Database.LOCATION, Database.LOCATION_LATITUDE,
					Database.LOCATION_LONGTITUDE, Database.LOCATION_PROXIMITY, Database.AUTO_SILENT })
				row += "|" + cursor.getString(cursor.getColumnIndex(column));
		}
		cursor.close();
		return row;
	}

	static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// A current time lets this location win getLastLocation's newest-time comparison against
		// other providers' locations.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Presses Save and lets SaveinDB run to its end. */
	static void save(EventActivity event) {
		// Runnable::run makes AsyncTask work run on the calling thread, so SaveinDB's background
		// step finishes inside performClick; idling the looper then delivers its main-thread
		// steps.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		event.findViewById(R.id.btnSave).performClick();
		shadowOf(event.getMainLooper()).idle();
	}

	/** The device's last known location. */
	static void here(double latitude, double longitude) {
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				location(latitude, longitude));
	}
}
