/*
 * Stand-in for Google Maps' MarkerOptions: what a marker is to show, and where.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	BitmapDescriptor icon;
	/**
	 * Anchor defaults to 0, 0 here; Google Maps uses 0.5, 1.
	 */
	float anchorU;
	float anchorV;
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
