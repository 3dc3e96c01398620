package ms2i.net.weather.activity;

import android.app.Activity;
import android.location.Criteria;
import android.location.LocationManager;
import android.view.Menu;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.Marker;

import ms2i.net.weather.R;

/**
 * Abstract base for map screens that holds the map, location and weather-download state. Fields
 * are protected, so subclasses may use them directly as well as through the accessors.
 */
public abstract class AbstractMapActivity extends Activity {
	
	// the listener notified of location changes on the map
	protected LocationSource.OnLocationChangedListener mapLocationListener = null;
	// the map itself
	protected GoogleMap map = null;
	// the location manager
	protected LocationManager locationManager = null;
	// criteria used for the location
	protected Criteria criteria = null;
	// last weather time for downloading
	protected Long lastWeatherTimeDownload = null;
	// last weather time asked for downloading
	protected Long lastWeatherDownloadAsk = null;
	// the weather marker
	protected Marker weatherMarker = null;
	
	/**
	 * Every subclass inflates the same R.menu.activity_main. Returning true lets the menu be
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	} // public boolean onCreateOptionsMenu(Menu menu)

	public LocationSource.OnLocationChangedListener getMapLocationListener() {
		return mapLocationListener;
	}

	public void setMapLocationListener(LocationSource.OnLocationChangedListener mapLocationListener) {
		this.mapLocationListener = mapLocationListener;
	}

	public GoogleMap getMap() {
		return map;
	}

	public void setMap(GoogleMap map) {
		this.map = map;
	}

	public LocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	/**
	 * Criteria is created lazily, so this getter never returns null. After setCriteria(null), the
	 * next call builds a fresh default Criteria.
	 */
	public Criteria getCriteria() {
		if (criteria == null) {
			criteria = new Criteria();
		} // if (criteria == null)
		
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	/**
	 * This stays null until a subclass sets it, so callers must check for null before unboxing.
	 */
	public Long getLastWeatherTimeDownload() {
		return lastWeatherTimeDownload;
	}

	public void setLastWeatherTimeDownload(Long lastWeatherTimeDownload) {
		this.lastWeatherTimeDownload = lastWeatherTimeDownload;
	}

	/**
	 * This stays null until the first weather marker is placed on the map.
	 */
	public Marker getWeatherMarker() {
		return weatherMarker;
	}

	public void setWeatherMarker(Marker weatherMarker) {
		this.weatherMarker = weatherMarker;
	}

	/**
	 * This stays null until set, and is kept apart from the time of the last completed download.
	 */
	public Long getLastWeatherDownloadAsk() {
		return lastWeatherDownloadAsk;
	}

	public void setLastWeatherDownloadAsk(Long lastWeatherDownloadAsk) {
		this.lastWeatherDownloadAsk = lastWeatherDownloadAsk;
	}
	
	// ************************************ CONSTANTES ******************************** //
	// minimum time in millisecondes in order to send new location to listener
	protected static Integer LOCATION_MIN_TIME;
	// default zoom
	protected static Float MAP_ZOOM;
	// ************************************ CONSTANTES ******************************** //
	
} // Class AbstractMapActivity
