/*
 * Stand-in for Google Maps' Marker: a copy of the options it was added with, on the map's list
 * until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private final List<Marker> map;

	public Marker(MarkerOptions options, List<Marker> map) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		this.map = map;
	}

	public void remove() {
		map.remove(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
