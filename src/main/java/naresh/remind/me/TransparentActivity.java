/*
 * Builds an AlertDialog from the launching intent's "eventName" and "message" extras, and finishes
 * itself when that dialog is dismissed, so it lives only as long as the dialog.
 */
package naresh.remind.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows a reminder sent by EventOccuredService as a dialog over whatever is on screen.
 */
public class TransparentActivity extends Activity implements DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		// The title is the reminder_at string, a space and the event name, e.g. "Reminder at
		// Lunch" in ReminderTest.
		build.setTitle(getString(R.string.reminder_at) + " " + extras.getString("eventName"));
		build.setMessage(extras.getString("message"));
		// With a null listener the button only dismisses; onDismiss then finishes the activity.
		build.setPositiveButton(R.string.ok, null);
		build.setOnDismissListener(this);
		build.create().show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
