/*
 * Application that owns one LocationClient and counts live activities. It builds the client in
 * onCreate with itself as both the connection callback and the failure listener. The client
 * connects when the count goes from 0 to 1 and disconnects when it falls back to 0. Its three
 * callbacks do nothing.
 */
package naresh.remind.me;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

/**
 * Holds the one location client of the app; it is connected while at least one activity lives.
 */
public class RemindMe extends Application implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	private LocationClient mLocationClient;

	private int activityStack = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this, this, this);
	}

	public LocationClient getmLocationClient() {
		return mLocationClient;
	}

	public void incrementActivityStack() {
		// Post-increment compares the old value, so only the first activity (0 to 1) connects.
		if (activityStack++ == 0)
			mLocationClient.connect();
	}

	public void decrementActivityStack() {
		// Pre-decrement compares the new value, so only the last activity leaving (1 to 0)
		// disconnects; each call must pair with an earlier incrementActivityStack.
		if (--activityStack == 0)
			mLocationClient.disconnect();
	}

	@Override
	public void onConnected(Bundle bundle) {

	}

	@Override
	public void onDisconnected() {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}
}
