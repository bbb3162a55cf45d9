/*
 * Checks the launcher list: one stored event and a device location 0.1 degrees of longitude east
 * of it give a row under the title with name, place, distance and id.
 */
package naresh.remind.me;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherListsSavedEventsWithTheirDistance() throws Exception {
		Fixtures.event(42, "Buy milk", "Market Street", 12.0, 77.0, 30, 0);
		Fixtures.here(12.0, 77.1);

		// The third text, 11, is the distance the list shows for a gap from 77.0 to 77.1 at
		// latitude 12.0.
		assertEquals("Remind Me\nBuy milk | Market Street | 11 | 42", Start.screen(Start.launch().get()));
	}
}
