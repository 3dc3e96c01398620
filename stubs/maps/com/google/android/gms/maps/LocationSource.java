// Stand-in for Google Maps (not served by Maven Central; needs Google Play services): only what the app calls.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
