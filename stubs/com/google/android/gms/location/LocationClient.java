/*
 * Stand-in for Google Play services' LocationClient, which no registry here serves. It answers from
 * the framework LocationManager: the last location is the newest last-known one of its providers.
 * Geofences are kept by request id for as long as the app's LocationManager lives, so they outlive
 * disconnect as they do on a device; every location update is checked against them, and a fence's
 * PendingIntent is sent when the device enters or leaves it, as its transition types ask.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationClient {

	public interface OnAddGeofencesResultListener {
		void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
	}

	private static final String TAG = "LocationClient";

	/** Play services' LocationStatusCodes.SUCCESS. */
	private static final int SUCCESS = 0;

	private static final Map<String, Fence> fences = new LinkedHashMap<String, Fence>();

	private static LocationManager watched;

	private static final LocationListener watcher = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (Fence fence : fences.values()) {
				fence.update(location);
			}
		}
	};

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect() {
		// Reports connected at once, where Play services connects asynchronously.
		callbacks.onConnected(null);
	}

	public void disconnect() {
		callbacks.onDisconnected();
	}

	/**
	 * Answers even before connect(), where Play services throws while not connected.
	 */
	public Location getLastLocation() {
		LocationManager manager = locationManager();
		Location last = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (last == null || location.getTime() > last.getTime()))
				last = location;
		}
		return last;
	}

	public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent,
			OnAddGeofencesResultListener listener) {
		LocationManager manager = locationManager();
		if (manager != watched) {
			// A new LocationManager is a new process: fences of an old one are gone with it.
			fences.clear();
			watched = manager;
			for (String provider : manager.getAllProviders())
				manager.requestLocationUpdates(provider, 0, 0, watcher, Looper.getMainLooper());
		}
		String[] ids = new String[geofences.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = geofences.get(i).requestId;
			fences.put(ids[i], new Fence(geofences.get(i), pendingIntent));
		}
		// Always reports success at once, where Play services answers asynchronously.
		listener.onAddGeofencesResult(SUCCESS, ids);
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private static class Fence {
		final Geofence geofence;
		final PendingIntent intent;
		/** Until a location is known the device counts as outside, so a first fix inside enters. */
		boolean inside = false;

		Fence(Geofence geofence, PendingIntent intent) {
			this.geofence = geofence;
			this.intent = intent;
		}

		void update(Location location) {
			float[] distance = new float[1];
			Location.distanceBetween(location.getLatitude(), location.getLongitude(),
					geofence.latitude, geofence.longitude, distance);
			boolean now = distance[0] <= geofence.radius;
			int transition = now ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
			if (now != inside && (geofence.transitionTypes & transition) != 0) {
				try {
					intent.send();
				} catch (PendingIntent.CanceledException e) {
					Log.w(TAG, "Geofence " + geofence.requestId + " has a cancelled intent");
				}
			}
			inside = now;
		}
	}
}
