// Stand-in for Google Maps (not served by Maven Central; needs Google Play services): an image for a marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
