/*
 * Turns the stored events into Play services geofences. Each start clears the static
 * eventLocations list and reads id, latitude, longitude and proximity for every row through
 * Provider, parsing the text columns into EventLocation objects. It then connects a
 * LocationClient; onConnected, which follows the connect, registers an enter/exit geofence per
 * event. A fence's trigger starts EventOccuredService with that event's id and coordinates.
 * isRunning and context are set on each start, and the client is disconnected in onDestroy.
 */
package naresh.remind.me;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

import naresh.remind.me.db.Database;
import naresh.remind.me.db.Provider;
import naresh.remind.me.model.EventLocation;

public class LocationService extends Service implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationClient.OnAddGeofencesResultListener {

	public static String TAG = "LocationService";
	public static boolean isRunning = false;
	/**
	 * Static, and refilled from the stored rows on each start.
	 */
	public static List<EventLocation> eventLocations = new ArrayList<EventLocation>();
	public static Context context;
	public long INTERVAL_TIME;
	public long MINIMIUM_TRIGGER_TIME;
	static LocationClient mLocationClient;
	Cursor cursor;
	/**
	 * All four columns are stored as TEXT, so each value is parsed below.
	 */
	String[] projections = { Database.T_ID, Database.LOCATION_LATITUDE,
			Database.LOCATION_LONGTITUDE, Database.LOCATION_PROXIMITY };

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isRunning = true;
		context = LocationService.this;

		Log.d(TAG, "Service Started");
		// Clearing first keeps a repeated start from registering each event twice.
		eventLocations.clear();

		cursor = getContentResolver().query(Provider.CONTENT_URI, projections,
				null, null, null);

		// The cursor is moved onto the first row before the loop, and i counts rows so the loop
		// runs getCount times; an empty table yields no events and no geofences.
		int i = 0;
		int count = cursor.getCount();
		cursor.moveToNext();
		mLocationClient = new LocationClient(this, this, this);
		while (i < count) {

			// Each column must hold numeric text; a null from getValueOf makes these parses throw.
			addEvent(
					Integer.parseInt(Database.getValueOf(cursor, Database.T_ID)),
					Double.parseDouble(Database.getValueOf(cursor,
							Database.LOCATION_LATITUDE)),
					Double.parseDouble(Database.getValueOf(cursor,
							Database.LOCATION_LONGTITUDE)),
					Float.parseFloat(Database.getValueOf(cursor,
							Database.LOCATION_PROXIMITY)));
			cursor.moveToNext();
			i++;
		}
		cursor.close();

		// Geofences can only be added once this connection completes, which happens in
		// onConnected.
		mLocationClient.connect();
		return super.onStartCommand(intent, flags, startId);
	}

	public void addEvent(int id, double latitude, double longtitude, float proximity) {
		Log.d(TAG, "Context :" + context);
		EventLocation event = new EventLocation();
		event.setId(id);
		event.setLatitude(latitude);
		event.setLongtitude(longtitude);
		event.setProximity(proximity);
		eventLocations.add(event);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocationClient.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onConnected(Bundle bundle) {
		int i = 0;
		while (i < eventLocations.size()) {
			List<Geofence> listGeo = new ArrayList<Geofence>();
			// The request id is the event id as text, and the circular region uses the event's
			// proximity in metres; the fence never expires.
			Geofence geofence = new Geofence.Builder()
					.setRequestId("" + eventLocations.get(i).getId())
					.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
							| Geofence.GEOFENCE_TRANSITION_EXIT)
					.setCircularRegion(eventLocations.get(i).getLatitude(),
							eventLocations.get(i).getLongtitude(),
							eventLocations.get(i).getProximity())
							.setExpirationDuration(
									Geofence.NEVER_EXPIRE).build();
			listGeo.add(geofence);
			Intent intent = new Intent(context,EventOccuredService.class);
			intent.putExtra("id", eventLocations.get(i).getId());
			intent.putExtra("latitude", eventLocations.get(i).getLatitude());
			intent.putExtra("longitude",
					eventLocations.get(i).getLongtitude());
			// The event id as request code gives each event's fence a PendingIntent of its own,
			// carrying that event's extras.
			PendingIntent pintent = PendingIntent.getService(context, eventLocations.get(i).getId(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Each event's geofence is submitted alone, with its own PendingIntent.
			mLocationClient.addGeofences(listGeo, pintent,
					LocationService.this);
			i++;
		}

	}

	@Override
	public void onDisconnected() {

	}

	@Override
	public void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds) {
		
	}
}
