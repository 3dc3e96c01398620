// Stand-in for Google Maps (not served by Maven Central; needs Google Play services and a map renderer):
// keeps the state the app relies on (location source, markers, camera, info-window listener) and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<>();
	/** The map draws no my-location dot, so a fix needs nothing more. */
	private final LocationSource.OnLocationChangedListener myLocationListener = location -> {
	};
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private LatLng target;
	private float zoom;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null)
			locationSource.deactivate();
		locationSource = source;
		if (myLocationEnabled && source != null)
			source.activate(myLocationListener);
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled != myLocationEnabled && locationSource != null) {
			if (enabled)
				locationSource.activate(myLocationListener);
			else
				locationSource.deactivate();
		}
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			target = update.target;
		if (update.zoom != null)
			zoom = update.zoom;
	}

	/** The camera ends where the animation would take it. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/** The user's tap on the info window of a marker shown on the map. */
	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null && markers.contains(marker))
			onInfoWindowClickListener.onInfoWindowClick(marker);
	}
}
