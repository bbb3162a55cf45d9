/*
 * Tests the map screen that picks a reminder's place. openMap builds EventActivity, clicks its
 * location field, and builds LocationActivity from the intent that click started for a result. It
 * keeps both activities and that request in fields. A pick travels back when LocationActivity's
 * result code and intent are handed to EventActivity through receiveResult; saving then stores the
 * new point. Every test in the class has the Streets shadow.
 */
package naresh.remind.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import naresh.remind.me.db.Database;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fixtures.Streets.class)
public class LocationActivityTest {

	EventActivity event;
	Intent request;
	LocationActivity map;

	/** Opens a reminder (a stored one by id, or a new one for null) and its map screen. */
	GoogleMap openMap(String id) {
		Intent open = new Intent(Fixtures.app(), EventActivity.class);
		// A null id leaves out the T_ID extra, so EventActivity opens as a new reminder.
		if (id != null)
			open.putExtra(Database.T_ID, id);
		event = Robolectric.buildActivity(EventActivity.class, open).setup().get();
		event.findViewById(R.id.editLocation).performClick();
		// The request intent is kept so the map's result can later be delivered as the answer to
		// that same request.
		request = shadowOf(event).getNextStartedActivityForResult().intent;
		map = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	void assertAt(double latitude, double longitude, LatLng point) {
		// Each coordinate is compared within 1e-9 degrees rather than exactly.
		assertEquals(latitude, point.latitude, 1e-9);
		assertEquals(longitude, point.longitude, 1e-9);
	}

	@Test
	public void pickedPointIsSavedIntoTheReminder() {
		Fixtures.Streets.street = "Park Road";
		// Row 7 with radius 50: the map must open centred on it, with one marker titled by its
		// name with its place as snippet, and one circle of radius 50.
		Fixtures.event(7, "Lunch", "Park Road", 12.5, 77.5, 50, 0);
		GoogleMap googleMap = openMap("7");
		assertAt(12.5, 77.5, googleMap.getCamera().target);
		Marker pin = googleMap.getMarkers().get(0);
		assertEquals("Lunch", pin.getTitle());
		assertEquals("Park Road", pin.getSnippet());
		assertEquals(50, googleMap.getCircles().get(0).getRadius(), 0);

		// Changing the street before the long press makes the lookup for the new point return
		// "Hill Road".
		Fixtures.Streets.street = "Hill Road";
		googleMap.longPress(new LatLng(13.0, 78.0));
		// A long press moves the pin instead of adding one: there is still one marker and one
		// circle, both at 13.0, 78.0.
		assertEquals(1, googleMap.getMarkers().size());
		assertAt(13.0, 78.0, googleMap.getMarkers().get(0).getPosition());
		assertEquals(1, googleMap.getCircles().size());
		assertAt(13.0, 78.0, googleMap.getCircles().get(0).getCenter());

		map.getActionBar().getCustomView().findViewById(R.id.relSave).performClick();
		assertTrue(map.isFinishing());
		shadowOf(event).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("Hill Road", ((TextView) event.findViewById(R.id.editLocation)).getText().toString());
		Fixtures.save(event);
		// Name, radius 50.0 and silent 0 stay; place and coordinates come from the pick.
		assertEquals("Lunch|Hill Road|13.0|78.0|50.0|0", Fixtures.row(7));
	}

	@Test
	public void cancelLeavesANewReminderAtTheCurrentLocation() {
		// A null street makes every lookup empty; after cancel, the place field still reads
		// "Current Location".
		Fixtures.Streets.street = null;
		Fixtures.here(12.0, 77.0);
		GoogleMap googleMap = openMap(null);
		assertAt(12.0, 77.0, googleMap.getCamera().target);

		map.getActionBar().getCustomView().findViewById(R.id.relCancel).performClick();
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
		assertEquals("Current Location", ((TextView) event.findViewById(R.id.editLocation)).getText().toString());
	}

	@Test
	public void withNoFixTheMapOpensAtZeroForAPick() {
		// No location is set in this test, so the camera opens at 0, 0, and a single marker is
		// still placed for picking.
		GoogleMap googleMap = openMap(null);
		assertAt(0, 0, googleMap.getCamera().target);
		assertEquals(1, googleMap.getMarkers().size());
	}
}
