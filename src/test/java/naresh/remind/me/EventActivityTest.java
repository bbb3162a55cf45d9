/*
 * Drives EventActivity through the launcher screen under Robolectric. Each test starts with a
 * device location of 12.0, 77.0, opens a new or stored reminder, edits its fields, presses Save or
 * Delete, then checks the stored row through Fixtures.row. newReminder and tapFirstRow make the
 * launcher start EventActivity. open takes that queued intent and builds the activity from it, so
 * it runs once for each started activity.
 */
package naresh.remind.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

	ActivityController<? extends Activity> main;

	@Before
	public void setUp() throws Exception {
		// The location is set before launch because MainActivity reads the last location when it
		// resumes, and new reminders take it as their place.
		Fixtures.here(12.0, 77.0);
		main = Start.launch();
	}

	/** Opens a new reminder from the launcher's menu. */
	EventActivity newReminder() {
		shadowOf(main.get()).clickMenuItem(R.id.new_event);
		return open();
	}

	/** Opens the launcher's first row. */
	EventActivity tapFirstRow() {
		// Pausing and resuming rebuilds the adapter, so rows inserted after launch appear.
		main.pause().resume();
		ListView list = ((MainActivity) main.get()).list;
		// A click at position 0 runs MainActivity.onItemClick, which queues the intent that open
		// reads.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return open();
	}

	EventActivity open() {
		// getNextStartedActivity takes the intent off the queue, so a second call would see the
		// next one or null.
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(EventActivity.class, next).setup().get();
	}

	void type(EventActivity event, int id, String text) {
		((EditText) event.findViewById(id)).setText(text);
	}

	@Test
	@Config(shadows = Fixtures.Streets.class)
	public void newReminderIsStoredAtTheCurrentLocationAndListed() {
		Fixtures.Streets.street = "Market Street";
		EventActivity event = newReminder();
		type(event, R.id.edit_name, "Buy milk");
		type(event, R.id.editProximity, "50");
		((CheckBox) event.findViewById(R.id.chBoxSilent)).setChecked(true);

		Fixtures.save(event);

		assertTrue(event.isFinishing());
		// Row format is name|place|latitude|longtitude|proximity|silent: Streets gave "Market
		// Street", the location gave 12.0 and 77.0, the typed "50" became 50.0 and the checked box
		// became 1.
		assertEquals("Buy milk|Market Street|12.0|77.0|50.0|1", Fixtures.row(event.eventId));
		assertEquals(LocationService.class.getName(),
				shadowOf(event.getApplication()).getNextStartedService().getComponent().getClassName());
		main.pause().resume();
		// The listed row reads name, place, distance and id; the distance is 0 because the
		// reminder sits at the device's location.
		assertEquals("Remind Me\nBuy milk | Market Street | 0 | " + event.eventId, Start.screen(main.get()));
	}

	@Test
	public void editUpdatesOnlyThatReminderAndKeepsItsProximity() {
		// Two rows with ids 7 and 8; the assertions below show the first row tapped is Lunch, id
		// 7.
		Fixtures.event(7, "Lunch", "Park Road", 12.5, 77.5, 50, 1);
		Fixtures.event(8, "Gym", "Hill Road", 13.0, 78.0, 40, 0);
		EventActivity event = tapFirstRow();
		assertEquals("Lunch", ((TextView) event.findViewById(R.id.edit_name)).getText().toString());
		assertEquals("Park Road", ((TextView) event.findViewById(R.id.editLocation)).getText().toString());
		assertEquals("50.0", ((TextView) event.findViewById(R.id.editProximity)).getText().toString());
		assertTrue(((CheckBox) event.findViewById(R.id.chBoxSilent)).isChecked());
		assertEquals("Remind me at Lunch", event.getActionBar().getTitle());

		type(event, R.id.edit_name, "Late lunch");
		Fixtures.save(event);

		// Only row 7 changes, keeping its proximity 50.0; row 8 keeps all its values.
		assertEquals("Late lunch|Park Road|12.5|77.5|50.0|1", Fixtures.row(7));
		assertEquals("Gym|Hill Road|13.0|78.0|40.0|0", Fixtures.row(8));
	}

	@Test
	public void emptyProximityFallsBackTo30() {
		EventActivity event = newReminder();
		type(event, R.id.edit_name, "Post office");
		Fixtures.save(event);
		// With no proximity typed the radius is 30.0; the place reads "Current Location", and an
		// unchecked silent box stores 0.
		assertEquals("Post office|Current Location|12.0|77.0|30.0|0", Fixtures.row(event.eventId));
	}

	@Test
	public void withNoFixYetSaveStaysOpenAndStoresNothing() {
		// Clearing the GPS last known location set in setUp leaves no position, so Save stores
		// nothing and eventId stays 0.
		shadowOf(Fixtures.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		EventActivity event = newReminder();
		type(event, R.id.edit_name, "Post office");
		Fixtures.save(event);
		assertFalse(event.isFinishing());
		assertEquals(0, event.eventId);
	}

	@Test
	public void deleteRemovesThatReminder() {
		Fixtures.event(7, "Lunch", "Park Road", 12.5, 77.5, 50, 1);
		EventActivity event = tapFirstRow();
		event.findViewById(R.id.btnDelete).performClick();
		assertTrue(event.isFinishing());
		assertNull(Fixtures.row(7));
	}

	@Test
	public void deleteOnANewReminderOnlyCloses() {
		Fixtures.event(7, "Lunch", "Park Road", 12.5, 77.5, 50, 1);
		EventActivity event = newReminder();
		event.findViewById(R.id.btnDelete).performClick();
		assertTrue(event.isFinishing());
		// Delete on an unsaved reminder only closes; row 7 is still there with all its values.
		assertEquals("Lunch|Park Road|12.5|77.5|50.0|1", Fixtures.row(7));
	}

	@Test
	public void withNoNetworkSaveShowsADialogAndStaysOpen() {
		// With a null active network, Save shows a dialog instead of storing.
		shadowOf((ConnectivityManager) Fixtures.app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		EventActivity event = newReminder();
		Fixtures.save(event);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Reminder at ...", shadowOf(dialog).getTitle().toString());
		assertFalse(event.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The main looper is idled so the dismiss from the negative button takes effect before
		// isShowing is checked.
		shadowOf(event.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pinShowsTheDisabledToast() {
		newReminder().findViewById(R.id.imgPin).performClick();
		assertEquals("This option is disabled", ShadowToast.getTextOfLatestToast());
	}
}
