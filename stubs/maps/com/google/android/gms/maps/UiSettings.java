// Stand-in for Google Maps (not served by Maven Central; needs Google Play services): only what the app calls.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
