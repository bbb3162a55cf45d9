/*
 * Stand-in for the Google Maps renderer, which no registry here serves: it draws nothing, and keeps
 * the markers, circles, camera and long-press listener that the app hands it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private CameraUpdate camera;
	private OnMapLongClickListener longClickListener;

	/** The stand-in has no location layer to show. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	/**
	 * Only stores the update, which getCamera returns; Google Maps moves the view at once.
	 */
	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, circles);
		circles.add(circle);
		return circle;
	}

	/** A long press on the map at the given point. */
	public void longPress(LatLng point) {
		if (longClickListener != null)
			longClickListener.onMapLongClick(point);
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Circle> getCircles() {
		return circles;
	}

	public CameraUpdate getCamera() {
		return camera;
	}
}
