/*
 * Stand-in for the Google Maps Android API (not served for this use): it keeps what it is told
 * (map type, markers, camera) and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
