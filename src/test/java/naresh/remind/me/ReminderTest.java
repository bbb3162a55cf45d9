/*
 * Follows a reminder from geofence to alert. setUp stores two events, saves the first through
 * EventActivity so LocationService is queued, and runs that service to register the fences.
 * arriveAt moves the simulated device and returns any service intent a fence sent. remind runs
 * EventOccuredService on that intent. The tests then check the toast, notification, ringer mode
 * and dialog activity that follow.
 */
package naresh.remind.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import naresh.remind.me.db.Database;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	ShadowApplication app;

	/** Two saved reminders; saving the first starts LocationService, which registers both fences. */
	@Before
	public void setUp() {
		app = shadowOf(RuntimeEnvironment.getApplication());
		// Both radii are 100: Lunch is centred at 12.5, 77.5 and Gym at 13.0, 78.0.
		Fixtures.event(1, "Lunch", "Park Road", 12.5, 77.5, 100, 1);
		Fixtures.event(2, "Gym", "Hill Road", 13.0, 78.0, 100, 0);
		Intent open = new Intent(Fixtures.app(), EventActivity.class).putExtra(Database.T_ID, "1");
		// Saving event 1 queues LocationService, which the next line takes and checks.
		Fixtures.save(Robolectric.buildActivity(EventActivity.class, open).setup().get());
		Intent service = app.getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		// startCommand with flags 0 and start id 1 runs the service's start path, which registers
		// the fences.
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
	}

	/** The device moves to a point; returns the service intent a geofence sent, if any. */
	Intent arriveAt(double latitude, double longitude) {
		// simulateLocation notifies the location listeners; the main looper is idled because fence
		// updates are delivered on it.
		shadowOf(Fixtures.locationManager()).simulateLocation(Fixtures.location(latitude, longitude));
		shadowOf(Fixtures.app().getMainLooper()).idle();
		// Returns null when no fence sent anything; aPlaceOutsideEveryFenceFiresNothing relies on
		// this.
		return app.getNextStartedService();
	}

	void remind(Intent fired) {
		Robolectric.buildService(EventOccuredService.class, fired).create().startCommand(0, 1);
		shadowOf(Fixtures.app().getMainLooper()).idle();
	}

	Notification notification(int id) {
		return shadowOf((NotificationManager) Fixtures.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
	}

	@Test
	public void arrivingAtAReminderRemindsOfIt() {
		// 12.5001 is about 11 m north of Lunch's centre, inside its radius of 100, and a first
		// location inside a fence counts as entering it.
		Intent fired = arriveAt(12.5001, 77.5);
		assertEquals(EventOccuredService.class.getName(), fired.getComponent().getClassName());
		assertEquals(1, fired.getIntExtra("id", 0));

		remind(fired);
		assertEquals("Reminder on Lunch , as you reached Park Road", ShadowToast.getTextOfLatestToast());
		assertEquals("Reminder at Lunch", shadowOf(notification(1)).getContentTitle());
		// Lunch was stored with silent 1, so the reminder switches the ringer to silent.
		assertEquals(AudioManager.RINGER_MODE_SILENT,
				((AudioManager) Fixtures.app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

		// The reminder also queued TransparentActivity; building it from that intent shows the
		// dialog.
		Intent alert = app.getNextStartedActivity();
		TransparentActivity dialog = Robolectric.buildActivity(TransparentActivity.class, alert).setup().get();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reminder at Lunch", shadowOf(shown).getTitle().toString());
		assertEquals("Reminder on Lunch , as you reached Park Road", shadowOf(shown).getMessage().toString());
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dismiss run onDismiss, which finishes the activity.
		shadowOf(Fixtures.app().getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void aChannelTurnedOffInSettingsStaysQuiet() {
		MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.settings);
		Prefs prefs = Robolectric.buildActivity(Prefs.class, shadowOf(main).getNextStartedActivity()).setup().get();
		PreferenceScreen screen = prefs.getPreferenceScreen();
		// The settings screen holds three preferences; turning off TOAST_KEY should silence only
		// the toast, while the notification still appears.
		assertEquals(3, screen.getPreferenceCount());
		((CheckBoxPreference) screen.findPreference(Prefs.TOAST_KEY)).setChecked(false);

		remind(arriveAt(12.5, 77.5));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("Reminder at Lunch", shadowOf(notification(1)).getContentTitle());
	}

	@Test
	public void aPlaceOutsideEveryFenceFiresNothing() {
		// 12.75, 77.75 lies tens of kilometres from both centres, far outside their radii of 100,
		// so no fence sends an intent.
		assertNull(arriveAt(12.75, 77.75));
	}
}
