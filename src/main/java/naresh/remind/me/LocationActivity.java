/*
 * Lets the user pick a point on a Google map for an event and hands it back to the activity that
 * launched this one. onCreate reads the event id, proximity radius and name from the launching
 * intent and checks Play services. On success it builds the map through setupMapsUI and
 * initializeMap; on an update or disabled result it shows the Play services dialog, and
 * onActivityResult retries setup when that dialog returns OK. A pin and a translucent circle mark
 * the point, and a long press moves both and looks the street up again. Save returns latitude,
 * longitude and street name as the result; cancel only finishes.
 */
package naresh.remind.me;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class LocationActivity extends ActionBarActivity implements GoogleMap.OnMapLongClickListener,
		View.OnClickListener {

	private GoogleMap googleMap;
	Geocoder coder;
	Double latitude = null;
	Double longitude = null;
	LatLng center;
	Marker marker;
	private Circle circle;
	/**
	 * Holds at most one geocoder result; its street name feeds the marker snippet and the saved
	 * LOCATION extra.
	 */
	List<Address> address = null;
	MarkerOptions markerOptions;
	CircleOptions options = null;
	/**
	 * Radius of the drawn circle, in metres as CircleOptions.radius expects.
	 */
	float proximity;
	String eventName;
	int eventId;
	RemindMe app;
	private final int GOOGLE_PLAY_SERVICE_REQUEST_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (RemindMe) getApplication();
		// Paired with decrementActivityStack in onDestroy so the app's count matches live
		// activities.
		app.incrementActivityStack();
		setContentView(R.layout.location);
		coder = new Geocoder(this);
		// The caller must supply extras; a missing proximity reads as 0f and draws a circle of
		// zero radius.
		eventId = getIntent().getExtras().getInt("id");
		proximity = getIntent().getExtras().getFloat("proximity");
		eventName = getIntent().getExtras().getString("eventName");
		System.out.println(">>>>>>>>>" + eventName);

		int check = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(LocationActivity.this);
		switch (check) {
		case ConnectionResult.SUCCESS:
			setupMapsUI();
			break;

		// Falls through to SERVICE_DISABLED, so both codes show the resolution dialog; any other
		// failure code leaves the map unbuilt.
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:

		case ConnectionResult.SERVICE_DISABLED:
			// The dialog's outcome arrives in onActivityResult under this request code.
			GooglePlayServicesUtil.getErrorDialog(check, LocationActivity.this,
					GOOGLE_PLAY_SERVICE_REQUEST_CODE).show();
			break;

		default:
			break;
		}

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setCustomView(R.layout.actionbar_save_cancel);
		getSupportActionBar().getCustomView().findViewById(R.id.relSave)
				.setOnClickListener(this);
		getSupportActionBar().getCustomView().findViewById(R.id.relCancel)
				.setOnClickListener(this);
	}

	private void setupMapsUI() {
		// A missing extra reads as 0.0, which is not the MAX_VALUE marker and so centres on 0,0.
		latitude = getIntent().getExtras().getDouble(EventActivity.LATITUDE);
		longitude = getIntent().getExtras().getDouble(EventActivity.LONGTITUDE);
		// Double.MAX_VALUE marks "no location chosen yet": fall back to the last known location
		if (latitude == Double.MAX_VALUE) {
			// With no fix known yet the map starts at 0,0, where the user long-presses the place.
			Location last = app.getmLocationClient().getLastLocation();
			latitude = last != null ? last.getLatitude() : 0d;
			longitude = last != null ? last.getLongitude() : 0d;
			center = new LatLng(latitude, longitude);
			initializeMap();
		} else {
			center = new LatLng(latitude, longitude);
			initializeMap();
		}
	}

	@Override
	protected void onDestroy() {
		app.decrementActivityStack();
		super.onDestroy();
	}

	private void initializeMap() {
		// Makes repeat calls no-ops once the map exists, so a retry does not add a second marker
		// and circle.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			googleMap.setMyLocationEnabled(true);

			center = new LatLng(latitude, longitude);
			try {
				// Asks for one result; on IOException address keeps its earlier value and no
				// snippet is set.
				address = coder.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			googleMap.setOnMapLongClickListener(this);
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));

			// The later anchor call wins, so the pin's bottom centre sits on the point.
			markerOptions = new MarkerOptions()
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_pin)).anchor(0, 1f)
					.position(center)
					.anchor(0.5f, 1.0f);
			markerOptions.title(eventName);
			if (address != null && address.size() > 0) {
				markerOptions.snippet(address.get(0).getThoroughfare());
			}
			marker = googleMap.addMarker(markerOptions);
			options = new CircleOptions();
			options.center(center);
			options.radius(proximity);
			// Alpha 128 of 255 makes the grey fill about half transparent.
			options.fillColor(Color.argb(128, 128, 128, 128));
			options.strokeColor(Color.TRANSPARENT);
			circle = googleMap.addCircle(options);

			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onMapLongClick(LatLng point) {
		latitude = point.latitude;
		longitude = point.longitude;
		try {
			address = coder.getFromLocation(point.latitude, point.longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
			// No street is known for the new point, so the previous point's is not kept.
			address = null;
		}
		// The old pin and circle are dropped, and the kept options are reused so icon, anchor,
		// radius and colours carry over to the new point.
		marker.remove();
		circle.remove();
		markerOptions.title(eventName);
		if (address != null && address.size() > 0) {
			markerOptions.snippet(address.get(0).getThoroughfare());
		}
		markerOptions.position(point);
		marker = googleMap.addMarker(markerOptions);

		options.center(point);
		circle = googleMap.addCircle(options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relSave:
			// Reusing the launching intent sends its id, proximity and eventName extras back
			// alongside the new values.
			Intent i = getIntent();
			i.putExtra(EventActivity.LATITUDE, latitude);
			i.putExtra(EventActivity.LONGTITUDE, longitude);
			if (address != null && address.size() > 0) {
				i.putExtra(EventActivity.LOCATION, address.get(0).getThoroughfare());
			} else {
				// Used when the geocoder found nothing for the point.
				i.putExtra(EventActivity.LOCATION, "Selected Location");
			}
			setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.relCancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful Play services resolution retries setup; otherwise the map stays
		// absent.
		if (requestCode == GOOGLE_PLAY_SERVICE_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			setupMapsUI();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
