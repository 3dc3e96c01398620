// Stand-in for Google Maps (not served by Maven Central; needs Google Play services): a marker kept on the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final MarkerOptions options;
	private final List<Marker> shownOn;

	public Marker(MarkerOptions options, List<Marker> shownOn) {
		this.options = options;
		this.shownOn = shownOn;
	}

	public String getTitle() {
		return options.title;
	}

	public void remove() {
		shownOn.remove(this);
	}
}
