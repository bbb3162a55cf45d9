package naresh.remind.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here, the way a launcher does, and prints what the
 * screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Resolves the manifest's MAIN/LAUNCHER activity and starts it in the app's own application. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		// Follows the manifest's MAIN/LAUNCHER entry instead of naming MainActivity.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass fails at once if the launcher entry is not an Activity.
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, launcher).setup();
	}

	/** The screen as text: its title, then a line for each list row with the texts in it. */
	static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getTitle());
		ListView list = find(activity.getWindow().getDecorView());
		// A screen with no ListView gives the title alone; each row is inflated with no recycled
		// view.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			out.append("\n").append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	private static ListView find(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		// Depth-first, so the first ListView found is the one printed.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		String out = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			// Children's texts are joined with " | ", as in "Buy milk | Market Street | 11 | 42";
			// a view that is not text adds an empty part.
			out += (i > 0 ? " | " : "") + texts(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	/**
	 * Prints the launch screen and asserts nothing.
	 */
	@Test
	public void show() throws Exception {
		System.out.println(screen(launch().get()));
	}
}
