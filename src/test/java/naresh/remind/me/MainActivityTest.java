package naresh.remind.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import naresh.remind.me.db.Database;
import naresh.remind.me.db.Provider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherListsSavedEventsWithTheirDistance() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put(Database.T_ID, 42);
		values.put(Database.EVENT_NAME, "Buy milk");
		values.put(Database.LOCATION, "Market Street");
		values.put(Database.LOCATION_LATITUDE, 12.0);
		values.put(Database.LOCATION_LONGTITUDE, 77.0);
		values.put(Database.LOCATION_PROXIMITY, 30);
		values.put(Database.AUTO_SILENT, 0);
		app.getContentResolver().insert(Provider.CONTENT_URI, values);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.0);
		here.setLongitude(77.1);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		assertEquals("Remind Me\nBuy milk | Market Street | 11 | 42", Start.screen(Start.launch()));
	}
}
