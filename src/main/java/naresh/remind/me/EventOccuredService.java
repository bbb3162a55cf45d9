/*
 * Reacts when a reminder's place is reached. Given an event id extra, it reads that row and sets
 * the ringer to silent if the row's auto-silent flag is 1. Then, following user preferences that
 * default to on, it shows a toast, opens TransparentActivity as a dialog and posts a notification.
 * All of this happens in onStartCommand, with the user-facing part posted through a Handler
 * created there; onHandleIntent is empty, so the IntentService work started by the super call does
 * nothing more.
 */
package naresh.remind.me;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import naresh.remind.me.db.Database;
import naresh.remind.me.db.Provider;

public class EventOccuredService extends IntentService {

	public static String TAG = "EventOccuredService";
	
	Context context;
	Cursor cursor;
	/**
	 * Created in onStartCommand, which runs on the main thread, so posted work runs there too.
	 */
	Handler handler;
	Boolean toast;
	Boolean alert;
	Boolean menu;
	int speed;
	String[] projection = { Database.EVENT_NAME, Database.LOCATION ,Database.AUTO_SILENT, Database.T_ID,
 			Database.LOCATION_LATITUDE, Database.LOCATION_LONGTITUDE };
	
	public EventOccuredService() {
		super(TAG);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		context = this;
		Log.d(TAG,TAG+" is called");
	    handler = new Handler();
	    // The caller must put the event id as an int extra named "id"; a missing extras bundle
	    // throws.
	    final int eventId = intent.getExtras().getInt("id");
	    
	    Log.d(TAG,"Latitude"+intent.getExtras().getString("latitude"));
		//find the respective event details
		Log.d(TAG,"Event ID: "+eventId);
	    // The cursor is closed right after the three values are read, before any UI work.
	    cursor = getContentResolver().query(Provider.CONTENT_URI, projection, Database.T_ID + "=" + eventId, null, null);
	    cursor.moveToFirst();
	    
	
	    final String eventName = Database.getValueOf(cursor, Database.EVENT_NAME);
	    String location = Database.getValueOf(cursor, Database.LOCATION);
	    String silentModeValue = Database.getValueOf(cursor, Database.AUTO_SILENT);
	    cursor.close();
	    
	    // Auto-silent acts only on a stored value of 1.
	    if(silentModeValue!=null)
		    if(Integer.parseInt(silentModeValue) == 1)
		    {
		    	AudioManager audio = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		    	audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    }
	    
	    // Nothing is shown without an event name.
	    if(eventName != null){
	    	final String message = "Reminder on "+ eventName +" , as you reached " + location;
	    	
	    	// Each missing preference reads as true, so all three alerts are on by default.
	    	toast = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
	    			.getBoolean(Prefs.TOAST_KEY, true);
			alert = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.getBoolean(Prefs.ALERT_KEY, true);
			menu = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.getBoolean(Prefs.MENU_KEY, true);
		
			Log.d(TAG,"Toast"+toast);
			Log.d(TAG,"Notification menu"+menu);
			
			//Handler for toast message
	    	handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(toast)
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					if(alert)
						startActivity(createDialogIntent(eventName, message));
					if(menu){
						
		    			NotificationCompat.Builder builder =  new NotificationCompat.Builder(EventOccuredService.this);
		    			builder.setContentTitle(getString(R.string.reminder_at) + " " + eventName);
		    			builder.setSmallIcon(R.drawable.ic_popup_reminder);
		    			builder.setContentText(message);
		    			

		    		 
		    			Notification notification = builder.build();
		    			// Auto-cancel removes the notification once it is tapped.
		    			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    			// The event id is both the PendingIntent request code and the notification
		    			// id, so a repeat for the same event replaces the earlier notification
		    			// instead of adding one; FLAG_ONE_SHOT lets the intent fire only once.
		    			notification.contentIntent = 
		    				PendingIntent.getActivity(context, eventId, createDialogIntent(eventName, message), PendingIntent.FLAG_ONE_SHOT);
		    			notification.defaults |= Notification.DEFAULT_SOUND;
		    			
		    			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    			mNotificationManager.notify(eventId, notification);
		    		}
				}
			});	    
	    }
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to start into.
	 */
	private Intent createDialogIntent(String eventName, String message) {
		Intent dialogIntent = new Intent(this, TransparentActivity.class);
		dialogIntent.putExtra("eventName", eventName);
		dialogIntent.putExtra("message", message);
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return dialogIntent;
	}
}
