/*
 * Stand-in for Google Play services' Geofence, which no registry here serves: a circular region
 * and the transitions that should be reported for it. LocationClient reads its fields.
 */
package com.google.android.gms.location;

public class Geofence {

	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;
	public static final long NEVER_EXPIRE = -1L;

	final String requestId;
	final int transitionTypes;
	final double latitude;
	final double longitude;
	final float radius;

	Geofence(Builder builder) {
		requestId = builder.requestId;
		transitionTypes = builder.transitionTypes;
		latitude = builder.latitude;
		longitude = builder.longitude;
		radius = builder.radius;
	}

	public static final class Builder {

		private String requestId;
		private int transitionTypes;
		private double latitude;
		private double longitude;
		private float radius;

		public Builder setRequestId(String requestId) {
			this.requestId = requestId;
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes) {
			this.transitionTypes = transitionTypes;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			return this;
		}

		/** Fences are kept until replaced: expiry is not modelled. */
		public Builder setExpirationDuration(long durationMillis) {
			return this;
		}

		/**
		 * Builds even with fields unset, where Play services throws.
		 */
		public Geofence build() {
			return new Geofence(this);
		}
	}
}
