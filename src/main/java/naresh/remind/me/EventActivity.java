/*
 * Edits or creates one location reminder. When started with a T_ID extra, onCreate loads that row
 * into the form and keeps the cursor, whose presence later decides between update and insert;
 * without extras the fields get defaults. startMap hands the current values to LocationActivity,
 * and onActivityResult takes back the picked coordinates and place name. onSave runs SaveinDB,
 * which may first resolve the device's current position and street name, then calls saveEvent to
 * write the row and restart LocationService. The canFinish flag, shared by the task, the dialog
 * and onPostExecute, decides whether the screen closes afterwards.
 */
package naresh.remind.me;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import naresh.remind.me.db.Database;
import naresh.remind.me.db.Provider;

public class EventActivity extends ActionBarActivity  implements
	LocationClient.OnAddGeofencesResultListener,
	DialogInterface.OnClickListener {

	public static final String LOCATION = "location";
	public static final String LONGTITUDE = "longtitude";
	public static final String LATITUDE = "latitude";

	/**
	 * Request code matched in onActivityResult to recognise the map screen's reply.
	 */
	public static final int LOCATION_REQUEST = 200;

	double longtitude;
	double latitude;
	/**
	 * Zero means no stored row yet; saveEvent replaces it with a random nonzero id when inserting.
	 */
	int eventId;

	Intent service;

	String location;
	String eventName;

	float proximity;
	
	RemindMe app;

	private TextView editName;
	Button editLocation;
	EditText editProximity;

	/**
	 * Non-null only when editing an existing row; saveEvent uses it to choose update over insert.
	 */
	Cursor cursor;

	Bundle extras;

	SimpleCursorAdapter adapter;

	LocationManager locationManager;

	/**
	 * Cleared when no network is found or the current location can't be resolved, so onPostExecute
	 * leaves the screen open.
	 */
	private boolean canFinish;

	String[] projection = { Database.T_ID, Database.EVENT_NAME,
			Database.LOCATION_LATITUDE, Database.LOCATION_LONGTITUDE,
			Database.LOCATION_PROXIMITY, Database.LOCATION,
			Database.AUTO_SILENT };

	public static String TAG = "Event";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (RemindMe) getApplication();
		// Paired with decrementActivityStack in onDestroy.
		app.incrementActivityStack();
		
		//enabled transation now
		canFinish = true;

		Log.d(TAG, "OnCreate()");

		super.onStart();
		
		extras = getIntent().getExtras();
		
		setContentView(R.layout.event);
		
		editProximity = (EditText) findViewById(R.id.editProximity);
		editLocation = (Button) findViewById(R.id.editLocation);
		editName = (EditText) findViewById(R.id.edit_name);

		// For a new event the button's initial label becomes the stored place name unless a map
		// pick replaces it.
		location = editLocation.getText().toString();
		
		//For removing/not implemented options buttons from UI
		findViewById(R.id.imgPin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Toast.makeText(EventActivity.this, getString(R.string.disabled), Toast.LENGTH_LONG).show();
			}
		});

		if (extras != null) {

			// The id arrives as a string extra and is parsed here; a missing or non-numeric value
			// throws.
			eventId = Integer.parseInt(extras.getString(Database.T_ID));

			Log.d(TAG, "Event ID: " + eventId);

			cursor = getContentResolver().query(Provider.CONTENT_URI, null,
					Database.T_ID + "=" + eventId, null, null);
			boolean hasData = cursor.moveToFirst();

			Log.d(TAG, "cursor has data? " + hasData);

			// Stored coordinates and proximity are read back as strings and parsed.
			latitude = Double.parseDouble(Database.getValueOf(cursor,
					Database.LOCATION_LATITUDE));
			longtitude = Double.parseDouble(Database.getValueOf(cursor,
					Database.LOCATION_LONGTITUDE));

			Log.d(TAG, "Retrieved location latitude langitude " + latitude
					+ ":" + longtitude);

			eventName = Database.getValueOf(cursor, Database.EVENT_NAME);

			((EditText) findViewById(R.id.edit_name)).setText(eventName);

			location = Database.getValueOf(cursor, Database.LOCATION);
			editLocation.setText(location);

			proximity = Float.parseFloat(Database.getValueOf(cursor,
					Database.LOCATION_PROXIMITY));

			Log.d(TAG, "Proximity: " + proximity);
			Log.d(TAG, "Value already in the field: " + ((EditText) findViewById(R.id.editProximity)).getText());

			// Proximity is shown as a double, so a stored 30 appears as "30.0".
			editProximity.setText(Double.toString(proximity));

			((CheckBox) findViewById(R.id.chBoxSilent))
					.setChecked(isCheckedInDB());
			
			getSupportActionBar().setTitle(getString(R.string.remind_me_at ) + " " + eventName);

		} else {
			cursor = null;

			proximity = 30;

			// Marks that no coordinates have been chosen; these values go as they are to the map
			// screen and are saved unchanged if nothing is picked.
			latitude = Double.MAX_VALUE;
			longtitude = Double.MAX_VALUE;
		}
		
		// Force show overflow button menu if phone does not contain the 
		// options menu button
		try {
	        // Reflection clears the platform's private permanent-menu-key flag so the action bar
	        // shows its overflow button; any failure, such as the field not existing, is swallowed
	        // and the default behaviour stays.
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception ex) {
	        // Ignore
	    }

	}

	public void startMap(View view) {
		Intent i = new Intent(getApplicationContext(), LocationActivity.class);
		
		i.putExtra("id", eventId);
		i.putExtra("eventName", editName.getText().toString());
		i.putExtra(LATITUDE, latitude);
		i.putExtra(LONGTITUDE, longtitude);
		
		// A typed proximity overrides the stored one; an empty field sends no proximity extra at
		// all.
		if (editProximity.getText() != null) {
			if (!editProximity.getText().toString().equals("")) {
				i.putExtra("proximity", Float.parseFloat(editProximity.getText()
						.toString()));
			}
		} else {
			i.putExtra("proximity", this.proximity);
		}
		startActivityForResult(i, LOCATION_REQUEST);
	}

	public void onSave(View view) {
		SaveinDB db = new SaveinDB();
		db.execute();

	}

	public void onDelete(View view) {
		// A never-saved event has id 0, so nothing is deleted and the screen just closes.
		if (eventId != 0)
			getContentResolver().delete(Provider.CONTENT_URI,
					Database.T_ID + "=" + eventId, null);
		finish();
	}

	private Boolean isCheckedInDB() {
		// The silent flag is stored as an integer, with 1 meaning on.
		if (cursor.getInt(cursor.getColumnIndex(Database.AUTO_SILENT)) == 1)
			return true;
		else
			return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOCATION_REQUEST && resultCode == RESULT_OK) {
			// The map screen must return both coordinate extras as Doubles; an absent place name
			// falls back to a fixed label.
			latitude = (Double) data.getExtras().get(LATITUDE);
			longtitude = (Double) data.getExtras().get(LONGTITUDE);

			if (data.getExtras().get(LOCATION) != null) {
				location = data.getExtras().get(LOCATION).toString();
			} else {
				location = "Selected Location";
			}
			editLocation.setText(location);
		}
	}
	
	@Override
	protected void onDestroy() {
		
		app.decrementActivityStack();
		if (cursor != null)
			cursor.close();
		
		super.onDestroy();
	}

	@Override
	public void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds) {

		// Only status 0, success, is reported to the user; other codes are silent.
		if (statusCode == 0) {
			Toast.makeText(this, "Added successfully", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Writes the form into the provider, then restarts LocationService. It is called from the
	 * AsyncTask's worker thread and reads the views from there.
	 */
	private void saveEvent(){
		ContentValues values = new ContentValues();
		values.put(Database.EVENT_NAME, editName.getText().toString());
		values.put(Database.LOCATION, location);
		
		try {
			// An empty or non-numeric field falls back to 30.
			proximity = Float.parseFloat(((EditText) findViewById(R.id.editProximity))
					.getText().toString());

			Log.d(TAG, "Saved Proximity: " + proximity);
		} 
		catch (NumberFormatException e) {
			proximity = 30;
		}

		values.put(Database.LOCATION_PROXIMITY, proximity);
		// The checkbox is stored as 1 or 0, matching what isCheckedInDB reads back.
		values.put(Database.AUTO_SILENT, ((CheckBox) findViewById(R.id.chBoxSilent))
				.isChecked() ? 1 : 0);

		values.put(Database.LOCATION_LATITUDE, latitude);
		values.put(Database.LOCATION_LONGTITUDE, longtitude);

		Log.d(TAG, "Location saved: " + longtitude + " , " + latitude);

		// An existing row is updated in place by its id; otherwise a new row is inserted.
		if (cursor != null) {
			getContentResolver().update(Provider.CONTENT_URI, values,
					Database.T_ID + "=" + eventId, null);

			Log.d(TAG, "Updated");
		}

		else {
			boolean present = false;
			Random rand = new Random();

			Log.d(TAG, "Inserting!!!!");
			Uri returnUri = null;
			// Loops until the provider returns a Uri, logging any insert exception and trying
			// again. Random.nextInt can return 0, which the inner loop redraws because 0 means
			// unsaved.
			while (!present) {
				while (eventId == 0) {
					eventId = rand.nextInt();
				}

				values.put(Database.T_ID, eventId);
				Log.d(TAG, "Trying to insert>>>>");
				try {
					returnUri = getContentResolver().insert(
							Provider.CONTENT_URI, values);
				} catch (Exception e) {
					Log.e(TAG, "Exception " + e.getStackTrace().toString());
				}
				if (returnUri != null)
					present = true;

				Log.d(TAG, "Inserted successfully");
			}
		}
			
		// The service is stopped first when isRunning is set, then started again, so each save
		// gives LocationService a fresh start.
		service = new Intent(getApplicationContext(), LocationService.class);

		if (LocationService.isRunning) {
			stopService(service);
		}

		Log.d(this.getClass().getCanonicalName(), "onCreateService method!!!");
		startService(service);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The OK button of the no-network dialog re-enables finishing but does not itself close
		// the screen.
		canFinish = true;
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // No active network yields null, which counts as unavailable.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Runs the save off the main thread; canFinish, set here and by the dialog, is checked in
	 * onPostExecute.
	 */
	class SaveinDB extends AsyncTask<Void, Void, Void> {
		
		protected void onPreExecute() {
			// Without a network the dialog warns the user, but the save still proceeds in
			// doInBackground.
			if(!isNetworkAvailable()){
				AlertDialog.Builder build = new AlertDialog.Builder(EventActivity.this);
				if ( eventName != null)
					build.setTitle(getString(R.string.reminder_at) + " " + eventName);
				else
					build.setTitle(getString(R.string.reminder_at) + " ...");
				build.setMessage("Cannot retrieve this location. Please Try connecting to internet or Switch on GPS/WiFi");
				build.setNegativeButton(R.string.ok, EventActivity.this);
				build.setCancelable(false);
				build.create().show();
				
				//disable transation
				canFinish = false;
			}
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The position is resolved now only when the location button still reads the
			// current-location label; otherwise the coordinates already chosen are saved.
			if(editLocation.getText().toString().equals(
					getResources().getString(R.string.current_location))){
				
				Geocoder coder = new Geocoder(EventActivity.this);
				List<Address> address;
				
				try {
					// Takes the last fix from the app's shared location client, then
					// reverse-geocodes one address and keeps its street name; if the list is
					// empty, the previous place text is kept.
					Location last = app.getmLocationClient().getLastLocation();
					// Without a fix yet the location can't be retrieved, as when geocoding fails.
					if (last == null)
						throw new IOException("No last known location");
					latitude = last.getLatitude();
					longtitude = last.getLongitude();
					address = coder.getFromLocation(latitude,longtitude,1);
					if(address != null){	
						if(address.size()>0)
							location = address.get(0).getThoroughfare();
					}
					// Saves only after a fix was obtained; an IOException skips the save.
					saveEvent();
				} 
				catch (IOException e) {
					e.printStackTrace();
					//Don't do the transition after click if failed to retrieve location
					canFinish = false;
				}
				
			}
			else{
				saveEvent();
			}
			return null;
		}

		/**
		 * Runs on the main thread once the save is done.
		 */
		protected void onPostExecute(Void result) {
			//End the activity only if flag is true
			if(canFinish)
				finish();
			super.onPostExecute(result);
		}
	}
}
