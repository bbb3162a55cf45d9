/*
 * Lists stored reminder events from the content provider in a list view, showing each one's name,
 * place, id and rounded distance from a given location. The constructor runs one managed query
 * over the projection columns. getCount, getItem and getView all read that same cursor by moving
 * it to the requested position, so the adapter's own backing array is never used. Rows are
 * inflated once, and their text views are cached in a Holder set as the view's tag.
 */
package naresh.remind.me;

import android.app.Activity;
import android.database.Cursor;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import naresh.remind.me.db.Database;
import naresh.remind.me.db.Provider;

public class CustomAdapter extends ArrayAdapter<Integer> {
	
	Activity context;
	
	Cursor cursor;
	
	Location mLocation;
	
	/**
	 * Column order here doesn't matter because every read looks up the column index by name.
	 */
	String[] projection = { Database.EVENT_NAME , Database.LOCATION, Database.LOCATION_LATITUDE, Database.LOCATION_LONGTITUDE , Database.T_ID };
	
	public CustomAdapter(Activity context,int resource,Location location) 
	{
	    super(context, resource);
	    this.context = context;
        // managedQuery ties the cursor's lifecycle to the activity, so the adapter never closes
        // it.
        this.cursor = context.managedQuery(Provider.CONTENT_URI, projection,null, null, null);
        Log.d(getClass().getCanonicalName(),"Size: "+cursor.getCount());
        this.mLocation = location;
	}
	

	@Override
	public int getCount() {
		return cursor.getCount();
	}
	
	@Override
	public Integer getItem(int position) {
		cursor.moveToPosition(position);
		return cursor.getInt(cursor.getColumnIndex(Database.T_ID));
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// Stays "*" when no current location was passed to the constructor.
		String strDistance = "*";
		if (convertView == null) {
			
			final LayoutInflater inflater =context.getLayoutInflater();
			
			convertView = inflater.inflate(R.layout.events_item, null);
			
			holder.txtEventName =(TextView) convertView.findViewById(R.id.txtEventName);
	        holder.txtLocation =(TextView) convertView.findViewById(R.id.txtLocation);
	        holder.txtDistance =(TextView) convertView.findViewById(R.id.txtDistance);
	        holder.txtId =(TextView) convertView.findViewById(R.id.txtId);
	        
	        convertView.setTag(holder);
		} 
		else 
		{
			holder = (Holder) convertView.getTag();
		}
		cursor.moveToPosition(position);
	    holder.txtEventName.setText(cursor.getString(cursor.getColumnIndex(Database.EVENT_NAME)));
	    holder.txtLocation.setText(cursor.getString(cursor.getColumnIndex(Database.LOCATION)));
	    holder.txtId.setText(cursor.getString(cursor.getColumnIndex(Database.T_ID)));
	    
	    //calculate distance if available
	    Location dest = new Location("");
	    dest.setLatitude(cursor.getDouble(cursor.getColumnIndex(Database.LOCATION_LATITUDE)));
	    dest.setLongitude(cursor.getDouble(cursor.getColumnIndex(Database.LOCATION_LONGTITUDE)));
	    
	    
	    if(mLocation != null){
	    	// distanceTo gives metres; dividing by 1000 and rounding shows whole kilometres, so
	    	// 2499 m shows 2 and 2500 m shows 3.
	    	int distance = Math.round(mLocation.distanceTo(dest)/1000.0f); 
	    	strDistance = "" + distance;
	    }
	    
	    holder.txtDistance.setText(strDistance);
		return convertView;
 	}
	
	static class Holder
	{
		public TextView txtEventName;
	    public TextView txtLocation;
	    public TextView txtDistance;
	    public TextView txtId;
	}
}
