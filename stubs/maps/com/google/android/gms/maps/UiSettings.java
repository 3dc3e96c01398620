// Stand-in for Google Maps (not served by Maven Central; needs Google Play services): only what the app calls.
package com.google.android.gms.maps;

public final class UiSettings {
	/** The stand-in draws no map, so it shows no button either. */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
