/*
 * Stand-in for the Google Maps Android API (not served for this use): it keeps what it is told
 * (map type, markers, camera) and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private int mapType;
	private CameraUpdate camera;

	public final void setMapType(int type) {
		mapType = type;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition(), options.getTitle());
		markers.add(marker);
		return marker;
	}

	public final void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/** The markers added so far (stand-in only, for tests). */
	public final List<Marker> getMarkers() {
		return markers;
	}

	/** The last camera move (stand-in only, for tests). */
	public final CameraUpdate getCamera() {
		return camera;
	}
}
