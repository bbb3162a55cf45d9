/*
 * Stand-in for Google Maps' Circle: a copy of the options it was added with, on the map's list
 * until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

	private final LatLng center;
	private final double radius;
	private final List<Circle> map;

	public Circle(CircleOptions options, List<Circle> map) {
		center = options.center;
		radius = options.radius;
		this.map = map;
	}

	public void remove() {
		map.remove(this);
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
