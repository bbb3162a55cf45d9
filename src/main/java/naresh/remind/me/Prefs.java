/*
 * Settings screen filled from the prefs XML resource, with the theme set before super.onCreate so
 * it applies to the created views; the constants are the preference key strings.
 */
package naresh.remind.me;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Prefs extends PreferenceActivity {

	public static final String RINGER_KEY = "ringer";
	public static final String ALERT_KEY = "alert";
	public static final String MENU_KEY = "menu";
	public static final String SPEED_KEY = "speed";
	public static final String TOAST_KEY = "toast";

	protected void onCreate(Bundle icicle) {
		setTheme(R.style.AppTheme);
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.prefs);
	}
}
