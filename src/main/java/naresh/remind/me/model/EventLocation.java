/*
 * Plain data holder for one stored event's id, centre coordinates and geofence radius, with no
 * logic; callers must use the longtitude spelling in its getter and setter.
 */
package naresh.remind.me.model;

/**
 * A stored event's place: the centre and radius of its geofence.
 */
public class EventLocation {

	private int id;
	private double latitude;
	private double longtitude;
	/**
	 * The radius around the centre, as a float; stored rows show a radius of 50 as 50.0.
	 */
	private float proximity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public float getProximity() {
		return proximity;
	}

	public void setProximity(float proximity) {
		this.proximity = proximity;
	}
}
