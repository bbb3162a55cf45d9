/*
 * Shows the saved events in a ListView filled by CustomAdapter, which gets the last location from
 * the application's shared location client. Tapping a row starts EventActivity with that row's
 * item as the id extra; the menu starts EventActivity with no id for a new event, or opens Prefs.
 * Creating and destroying this activity raise and lower the application's activity count, which
 * connects and disconnects that client. onCreate raises the count before onResume reads the last
 * location.
 */
package naresh.remind.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import naresh.remind.me.db.Database;

/**
 * Lists every saved event; a tap opens it, the menu makes a new one or opens the settings.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	RemindMe app;

	ListView list;

	CustomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (RemindMe) getApplication();
		// Paired with decrementActivityStack in onDestroy; if an activity skipped either call, the
		// count would stay off and the client would never reach its connect or disconnect at the
		// right time.
		app.incrementActivityStack();

		list = new ListView(this);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so events saved or deleted meanwhile show.
		adapter = new CustomAdapter(this, R.layout.events_item, app.getmLocationClient().getLastLocation());
		list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, EventActivity.class);
		// The item is sent as a string, the form the tests also give this extra, e.g. "7".
		i.putExtra(Database.T_ID, "" + adapter.getItem(position));
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.new_event:
			startActivity(new Intent(this, EventActivity.class));
			return true;
		case R.id.settings:
			startActivity(new Intent(this, Prefs.class));
			return true;
		}
		// Any other item, such as the home button, is left to the framework.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		app.decrementActivityStack();
		super.onDestroy();
	}
}
