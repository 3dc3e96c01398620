/*
 * Drives the main screen: a map that follows the device location, plus panels for current weather
 * and a five-day forecast. initData reads preferences into timing and zoom values. Location
 * updates from the LocationManager reach onLocationChanged, which forwards each fix to the map and
 * uses checkDownloadWeather to decide whether to start a RequestTaskWeather. updateUI renders
 * weather data by rebuilding the views inside six fixed layouts. The map only receives positions
 * while it holds the listener given through activate, which happens after this class is set as its
 * location source in onMapReady or onResume and ends when onPause clears it.
 */
package ms2i.net.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ms2i.net.weather.Global;
import ms2i.net.weather.R;
import ms2i.net.weather.activity.requestTask.RequestTaskWeather;
import ms2i.net.weather.addon.KeyValue;
import ms2i.net.weather.data.WeatherData;
import ms2i.net.weather.data.model.ForecastDay;

public class MainActivity extends AbstractMapActivity implements  OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, LocationSource, LocationListener
{
	
	/**
	 * Request code passed to startActivityForResult when opening preferences; onActivityResult
	 * matches on it to reload the settings.
	 */
	private final static int PREFERENCES_INTENT_RESPONSE = 1;

	/* Update / ask parameters */
	public static Integer WEATHER_TIME_UPDATE_DIFFERENCE = null;	// Minimum interval of time in millisecond between client requests to update regional weather information
	/**
	 * Applied on top of the update interval in checkDownloadWeather: even after the update
	 * interval has passed, a new request also needs 10 seconds since the last ask.
	 */
	public static Integer WEATHER_TIME_ASK_DIFFERENCE = 10000;		// Interval of time in millisecond between local weather updates requests (avoid flooding server)
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		/* Enable the indeterminate progress indicator in the title bar */
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		/* Initialize the manager which give geolocation */
		setLocationManager((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		/* Initialize widget state and associated datas */
		initData();
		/* Set the widget layout xml file */
		setContentView(R.layout.activity_main);
		/* Map in fragment container */
		MapFragment mapFragment = (MapFragment) getFragmentManager() .findFragmentById(R.id.map);
		mapFragment.getMapAsync(this); //this is the callback when map is ready to be used.
	}
	
	/**
	 * Initialize user and app preferences data
	 */
	private void initData()
	{	
		/* Set location time from preference if exists otherwise set default 5000 milliseconds */
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Preferences are stored as strings and parsed below. A stored value that is not a number
		// makes Integer.valueOf or Float.valueOf throw NumberFormatException, which nothing here
		// catches.
		String locationMinTime = sharedPreferences.getString("locationMinTime", null);
		
		if(locationMinTime == null)
		{
			// Writing the default back means later calls find the key and skip this branch; commit
			// saves synchronously.
			locationMinTime = "5";
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("locationMinTime", locationMinTime);
			editor.commit();
		}
		
		// A stored "5" becomes 5000 ms, the minimum time between location updates.
		LOCATION_MIN_TIME = Integer.valueOf(locationMinTime)*1000;// Convert to millisecond = 5000 ms
		
		
		if (getLocationManager() != null)
		{
			// A minDistance of 0 limits updates by time only. A null Looper delivers callbacks on
			// the calling thread's looper, here the main thread. Registering the same listener
			// again replaces the earlier request rather than adding a second one.
			getLocationManager().requestLocationUpdates(LOCATION_MIN_TIME, 0, getCriteria(), this, null);
		}
		
		
		
		/* Set weather update time from preference if exists otherwise set default 10 minutes */
		
			String weatherMinTime = sharedPreferences.getString("weatherMinTime", null);
		if(weatherMinTime == null)
		{
			weatherMinTime = "600";
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("weatherMinTime", weatherMinTime);
			editor.commit();
		}
		
		// With the default "600" seconds this gives 600000 ms, so a fix must arrive at least ten
		// minutes after the last download before another download is considered.
		WEATHER_TIME_UPDATE_DIFFERENCE = Integer.valueOf(weatherMinTime) * 1000; // = 600000 millisecond  
		
		
		
		
		/* Set map zoom from preference if exists otherwise set default value */
		String mapZoom = sharedPreferences.getString("mapZoom", null);
		
		if(mapZoom == null)
		{
			mapZoom = "11.5";
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("mapZoom", mapZoom);
			editor.commit();
		}
		
		// Parsed as a float because zoom levels are fractional, such as 11.5; onLocationChanged
		// animates to this value on every fix.
		MAP_ZOOM = Float.valueOf(mapZoom);
		
		/* Set the stay on parameter to activity layout */
		
			boolean stayOn = sharedPreferences.getBoolean("stayOn", true);
		// The flag is set or cleared on every call, so a changed preference takes effect when
		// initData reruns after the preference screen.
		if(stayOn==true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		// Starts a task with no location; runRequestTaskWeather skips the connectivity check in
		// this case.
		runRequestTaskWeather(null);
	}
	
	/**
	 * Manage the results on preference activity ask
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result code, including a cancelled preference screen, reloads every setting,
		// re-registers location updates and starts another weather task.
		if(requestCode==PREFERENCES_INTENT_RESPONSE)
			initData();
	}

	
	@Override
	public void onMapReady(GoogleMap googleMap) 
	{
			// setMap must come first because the getMap calls below read the stored map.
			setMap(googleMap);
			getCriteria().setAccuracy(Criteria.ACCURACY_FINE);
			// Registers again with fine accuracy in the criteria; because the listener is the
			// same, this replaces the request made earlier in initData.
			getLocationManager().requestLocationUpdates(LOCATION_MIN_TIME, 0, getCriteria(), this, null);
			
			// Only shows a prompt; updates still come from the provider that the criteria select.
			if(!getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER))
				Global.showGPSSettingAlert(this);
			
				/* Set the position on map when the location change */
				getMap().setLocationSource(this);
				
				
				// With this class as the location source, the my-location dot and button follow
				// the positions passed to the listener in onLocationChanged.
				getMap().setMyLocationEnabled(true);
				getMap().getUiSettings().setMyLocationButtonEnabled(true);
				getMap().setOnInfoWindowClickListener(this);
				
				// This is the second run of initData at startup; it repeats the location request
				// and starts another weather task without a location.
				initData();
	}
	
	/**
	 * DECLARATION METHODES
	 */
	
	@Override
	public void onLocationChanged(Location location)
	{
		// The listener exists only between activate and deactivate. Fixes that arrive before the
		// map is ready or after onPause are therefore dropped, and so is their weather check.
		if (getMapLocationListener()!=null)
		{
			getMapLocationListener().onLocationChanged(location);
			LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());
			/* Create camera update */
			CameraUpdate center = CameraUpdateFactory.newLatLng(coordinates);
			// moveCamera recenters at once, then animateCamera zooms to the preferred level, so
			// each fix resets any zoom the user chose.
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(MAP_ZOOM);
			/* Set camera update on view */
			getMap().moveCamera(center);
			// The weather check that follows passes the current clock time, not
			// location.getTime().
			getMap().animateCamera(zoom);
			/* Update forecast and weather data if timer elapsed */
			checkDownloadWeather(getMap(), location, new Date());
		}
	}

	/**
	 * Provider status and enable or disable events are ignored; the GPS prompt is shown only from
	 * onMapReady.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}

	
	/**
	 * Verify if the time elapsed beam the last time request to update forecast and weather information is greater than the min time
	 * @param map map view
	 * @param location geolocation
	 * @param locationDate date of geolocation
	 */
	private void checkDownloadWeather(GoogleMap map, Location location, Date locationDate)
	{
		// The first call, with no download time yet, always requests. Otherwise a request needs an
		// ask time plus both intervals elapsed. Example with the defaults: last download at t=0
		// and last ask at t=595000. A fix at t=600000 is refused because the ask was only 5000 ms
		// ago, while a fix at t=605000 passes both tests. If a download time exists but the ask
		// time is null, nothing is requested from here.
		Boolean updateWeatherP = false;
		
		/* First request meteorology data (lastWeatherTimeDownload == null) */
		if(this.getLastWeatherTimeDownload()==null)
			updateWeatherP = true;
		else // Test if time elapsed beam last ask and this is gratest than interval time 
			if(locationDate.getTime() - this.getLastWeatherTimeDownload() >= WEATHER_TIME_UPDATE_DIFFERENCE)
				if((this.getLastWeatherDownloadAsk()!=null && locationDate.getTime() - this.getLastWeatherDownloadAsk() >= WEATHER_TIME_ASK_DIFFERENCE))
					updateWeatherP = true;
		
		/* Update meteorology data */
		if(updateWeatherP)
			runRequestTaskWeather(location);
	}
	
	/**
	 * With a null location the task starts without a connectivity check. With a location it starts
	 * only when Global.isConnectingToInternet reports a connection; otherwise a short toast joins
	 * two string resources with " : ". Exceptions thrown while creating or starting the task are
	 * logged and not rethrown.
	 */
	public void runRequestTaskWeather(Location location)
	{
		try
		{	
			if(location==null)
				new RequestTaskWeather(this, null).execute();
			else if(Global.isConnectingToInternet(this))
					new RequestTaskWeather(this, location).execute();	
				else
				{
					String errorMsg = getString(R.string.weather_data_not_available);
					errorMsg = errorMsg +" : "+getString(R.string.check_network_settings);
					Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
				}
		}
		catch(Exception e)
		{
			Log.e(Global.DEFAULT_LOG_NAME, "Error : RequestTaskWeather");
			Log.e(Global.DEFAULT_LOG_NAME, e.getMessage());
		}
	}
	
	
	
	/**
	 * Update weather UI
	 * @param weatherData
	 * @throws Exception
	 */
	public synchronized void updateUI(WeatherData weatherData) throws Exception 
	{
		/* Build UI Data */
		/* Current Condition */
		String weatherHead = "METEO\r\n";
		// Resulting header: "METEO", a line break, then the date and hour joined by " - ".
		weatherHead = weatherHead + weatherData.getCurrentCondition().getDate();
		weatherHead = weatherHead + " - ";
		weatherHead = weatherHead + weatherData.getCurrentCondition().getHour();
		
		
		// Row order matters: updateLocalWeatherUI bolds the first two rows of the
		// current-condition block, which here are latitude and longitude.
		List<KeyValue<String, String>> listWeatherKeyValue = new ArrayList<KeyValue<String,String>>();
		listWeatherKeyValue.add(new KeyValue<String, String>("Latitude :", weatherData.getForecastInfo().getLatitude()));
		listWeatherKeyValue.add(new KeyValue<String, String>("Longitude :", weatherData.getForecastInfo().getLongitude()));
		listWeatherKeyValue.add(new KeyValue<String, String>("Ville :", weatherData.getCityInfo().getName()));	
		listWeatherKeyValue.add(new KeyValue<String, String>("Température :", weatherData.getCurrentCondition().getTemperature() + " °C"));
		listWeatherKeyValue.add(new KeyValue<String, String>("Pression atm. :", weatherData.getCurrentCondition().getPressure()+ " Hpa"));
		listWeatherKeyValue.add(new KeyValue<String, String>("Vitesse vent :", weatherData.getCurrentCondition().getWindSpeed()+ " km/h"));
		listWeatherKeyValue.add(new KeyValue<String, String>("Vit. vent en rafale :", weatherData.getCurrentCondition().getWindGust()+ " km/h"));
		listWeatherKeyValue.add(new KeyValue<String, String>("Dir. vent :", weatherData.getCurrentCondition().getWindDirection()));

		String weatherImagePath = weatherData.getCurrentCondition().getLargeIconPath();
		
		// All six layouts are cleared before any is filled, so a repeated call replaces the
		// previous panels instead of appending to them.
		removeAllViewLocalWeatherUI();
		
		

		updateLocalWeatherUI(weatherHead, weatherImagePath, listWeatherKeyValue, R.id.current_condition);
		
		
		
		
		
		
		
		/* Forecast */
		List<ForecastDay> listForecastDay = new ArrayList<ForecastDay>();
		// The five days are added in order. Each day's index selects its target layout and decides
		// whether it gets the section title.
		listForecastDay.add(weatherData.getForecastDay0());
		listForecastDay.add(weatherData.getForecastDay1());
		listForecastDay.add(weatherData.getForecastDay2());
		listForecastDay.add(weatherData.getForecastDay3());
		listForecastDay.add(weatherData.getForecastDay4());
		
		for(int i = 0; i<listForecastDay.size(); i++)
		{
			ForecastDay forecastDay = listForecastDay.get(i);
			
			/* Head string UI */
			String forecastDayHead = "";
			if(i==0)
				forecastDayHead = forecastDayHead + "PREVISIONS METEO\r\n\r\n";
			
			forecastDayHead = forecastDayHead + forecastDay.getDayShort() ;
			forecastDayHead = forecastDayHead + " ";
			forecastDayHead = forecastDayHead + forecastDay.getDate();
			
			/* Day condition */
			List<KeyValue<String, String>> listForecastKeyValue = new ArrayList<KeyValue<String,String>>();
			listForecastKeyValue.add(new KeyValue<String, String>("Conditions :", forecastDay.getCondition()));
			listForecastKeyValue.add(new KeyValue<String, String>("Temp. min. :", forecastDay.getMinTemperature() + " °C"));
			listForecastKeyValue.add(new KeyValue<String, String>("Temp. max. :", forecastDay.getMaxTemperature() + " °C"));
			
			/* Image path */
			String forecastImagePath = forecastDay.getLargeIconPath();
			
			/* Layout day item container */
			Integer rootLayoutID = null;
			
			// Only indices 0 to 4 map to a layout. A longer list would leave rootLayoutID null,
			// and it would fail when unboxed for findViewById in updateLocalWeatherUI.
			if(i==0)
				rootLayoutID = R.id.forecast_day_0;
			
			else if(i==1)
				rootLayoutID = R.id.forecast_day_1;

			else if(i==2)
				rootLayoutID = R.id.forecast_day_2;
			
			else if(i==3)
				rootLayoutID = R.id.forecast_day_3;

			else if(i==4)
				rootLayoutID = R.id.forecast_day_4;
			
			// An exception while reading an icon propagates out of updateUI, which leaves the
			// remaining days empty and skips updateDateUI.
			updateLocalWeatherUI(forecastDayHead, forecastImagePath, listForecastKeyValue, rootLayoutID);
		}		
		/* Display date and other informations */	
		updateDateUI(weatherData);
	}
	
	/**
	 * Remove all UI component from layout
	 */
	private synchronized void removeAllViewLocalWeatherUI()
	{
		/* Get context layout */
		List<LinearLayout> listLayout = new ArrayList<LinearLayout>();
		// The casts assume each id is a LinearLayout in activity_main; these lookups only find
		// views after setContentView has run.
		listLayout.add((LinearLayout)this.findViewById(R.id.current_condition));
		listLayout.add((LinearLayout)this.findViewById(R.id.forecast_day_0));
		listLayout.add((LinearLayout)this.findViewById(R.id.forecast_day_1));
		listLayout.add((LinearLayout)this.findViewById(R.id.forecast_day_2));
		listLayout.add((LinearLayout)this.findViewById(R.id.forecast_day_3));
		listLayout.add((LinearLayout)this.findViewById(R.id.forecast_day_4));
		
		for(LinearLayout layout : listLayout)
			layout.removeAllViews();
	}
	
	/**
	 * Update meteorology UI informations
	 * @param head head information to display
	 * @param imagePath image path to display
	 * @param listKeyValue list of key / value to display
	 * @param rootLayoutID root layout ID to display information from
	 * @throws Exception
	 */
	private synchronized void updateLocalWeatherUI(String head, String imagePath, List<KeyValue<String, String>> listKeyValue, Integer rootLayoutID) throws Exception
	{
		/* Build condition data */
		
		/* Get context layout */
		LinearLayout rootLayout = (LinearLayout)this.findViewById(rootLayoutID);
		// Padding is reapplied on every call; the larger bottom value separates consecutive
		// blocks.
		rootLayout.setPadding(2, 2, 2, 20);
		
			/* Head text */
			TextView headText = new TextView(this);
			
			headText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			headText.setGravity(Gravity.CENTER_HORIZONTAL);
			
			headText.setTypeface(null, Typeface.BOLD);
			// Alpha 255 against 128: the current-condition header is opaque blue and forecast
			// headers are half-transparent.
			if(rootLayoutID.intValue()==R.id.current_condition)
				headText.setTextColor(Color.argb(255, 0, 0, 255));
			else
				headText.setTextColor(Color.argb(128, 0, 0, 255));
	
			headText.setPadding(2, 10, 2, 10);
			headText.setText(head);
			rootLayout.addView(headText);

			/* Image and vector infos layout */
			LinearLayout horizontalLayout = new LinearLayout(this);
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// A weight sum of 3 with weights 2 and 1 below gives the icon two thirds of the width
			// and the value column one third.
			horizontalLayout.setWeightSum(3);
	
				/* Image */
				// Load from file
				InputStream inputStreamImage = Global.readFile( ( new File(imagePath) ).getName(), this);
				
				// The icon stream above is looked up by file name only: new
				// File(imagePath).getName() drops the directories, so "/x/y/icon.png" is read as
				// "icon.png" through Global.readFile.
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
				// The current-condition icon gets a uniform padding of 2. Forecast icons get wide
				// side padding and a negative top padding.
				if(rootLayoutID.intValue()==R.id.current_condition)
					imageView.setPadding(2, 2, 2, 2);
				else
					imageView.setPadding(30, -20, 30, 0);				
				// BitmapFactory.decodeStream returns null for a null or undecodable stream, which
				// leaves the ImageView empty instead of throwing.
				imageView.setImageBitmap(BitmapFactory.decodeStream(inputStreamImage));
				// The stream is closed only after decoding, because decodeStream reads from it.
				if(inputStreamImage != null)
					inputStreamImage.close();
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				horizontalLayout.addView(imageView);
	
				/* Value infos */
				LinearLayout verticalLayout = new LinearLayout(this);
				verticalLayout.setOrientation(LinearLayout.VERTICAL);
				verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				horizontalLayout.addView(verticalLayout);
					
				for(int i=0; i<listKeyValue.size(); i++)
				{
					KeyValue<String, String> keyValue = listKeyValue.get(i);
					/* Horizontal layout */
					LinearLayout subHorizontalLayout = new LinearLayout(this);
					subHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
					subHorizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					// A weight sum of 2 with a weight of 1 on each text splits every row evenly
					// between key and value.
					subHorizontalLayout.setWeightSum(2);
							
							TextView leftText = new TextView(this);
							leftText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
							leftText.setText(keyValue.getKey());
							
							// Bold rule: rows 0 and 1 in the current-condition block, and row 0 in
							// forecast blocks. The value text below repeats the same test so key
							// and value match.
							if(rootLayoutID.intValue()==R.id.current_condition && i<=1)
								leftText.setTypeface(null, Typeface.BOLD);
							else
								if(rootLayoutID.intValue()!=R.id.current_condition && i<=0)
									leftText.setTypeface(null, Typeface.BOLD);
							subHorizontalLayout.addView(leftText);
		
							TextView rightText = new TextView(this);
							rightText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
							rightText.setText(keyValue.getValue());
							
							if(rootLayoutID.intValue()==R.id.current_condition && i<=1)
								rightText.setTypeface(null, Typeface.BOLD);
							else
								if(rootLayoutID.intValue()!=R.id.current_condition && i<=0)
									rightText.setTypeface(null, Typeface.BOLD);
							subHorizontalLayout.addView(rightText);
		
					verticalLayout.addView(subHorizontalLayout);
				}
			
			// The horizontal container is attached after the header text, so the header stays on
			// top.
			rootLayout.addView(horizontalLayout);
	}


	/**
	 * Display comment in text part UI
	 * @param weatherData
	 */
	private synchronized void updateDateUI(WeatherData weatherData)
	{
		/* Set date UI */
		String localWeatherDate = getString(R.string.data_date); 
		// With a date the line reads "<label> : <date>". Without one it reads the label, " :",
		// then the not-defined string with no space after the colon.
		if( weatherData.getDataDate()!=null)
		{
			localWeatherDate = localWeatherDate + " : " + weatherData.getDataDate();
		}
		else
		{
			localWeatherDate = localWeatherDate +" :" + getString(R.string.not_defined);
		}
		
		TextView dateText = (TextView) this.findViewById(R.id.local_weather_date);
		dateText.setText(localWeatherDate);
		dateText.setPadding(10, 2, 2, 2);
		
		/* Set comments UI */
		String localWeatherInfo = getString(R.string.data_not_contractual) + "\r\n" + getString(R.string.all_rights_reserved);
		
		// The disclaimer and rights text is set on every update, replacing any message left by
		// displayOnlyInfoUI.
		TextView infoText = (TextView) this.findViewById(R.id.local_weather_info);
		infoText.setText(localWeatherInfo);
		infoText.setPadding(10, 2, 2, 2);
	}
	
	/**
	 * Clear all UI information and just display a commentary
	 * @param message
	 */
	public synchronized void displayOnlyInfoUI(String message)
	{
		// Clears the panels as updateUI does but fills none. The date line is emptied and the
		// message takes the info line until the next updateUI restores the disclaimer.
		removeAllViewLocalWeatherUI();
		
		TextView dateText = (TextView) this.findViewById(R.id.local_weather_date);
		dateText.setPadding(10, 2, 2, 2);
		dateText.setText("");
		
		TextView commentText = (TextView) this.findViewById(R.id.local_weather_info);
		commentText.setPadding(10, 2, 2, 2);
		commentText.setText(message);
	}
	
	/**
	 * Add a new marker at the position on map
	 * @param latLng
	 */
	public void displayMarkerPosition(LatLng latLng)
	{	
		/* Display marker on map for position and get the listener */
		MarkerOptions marker = new MarkerOptions();
		marker.position(latLng);
		// The title is the location string, " - ", then both coordinates as their double values
		// print, for example "48.85 : 2.35"; onInfoWindowClick shows this title in a toast.
		marker.title(getResources().getString(R.string.location) + " - " + latLng.latitude + " : " + latLng.longitude);
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location));
		this.setWeatherMarker( getMap().addMarker(marker) );
	}
	
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Reverses onPause: location updates are registered again and, once the map exists, this
		// class is reattached as its location source. Before onMapReady the map is null, so only
		// the location request is made.
		if(getLocationManager()!=null)
			getLocationManager().requestLocationUpdates(LOCATION_MIN_TIME, 0,  getCriteria(), this, null);
		if(getMap()!=null)
			getMap().setLocationSource(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		Intent preferencesIntent;
		Intent infoIntent;
		switch (item.getItemId())
		{
			case R.id.preference_options:
				// Started for a result so that onActivityResult reloads the settings when the
				// preference screen closes.
				preferencesIntent = new Intent(getApplicationContext(), PreferencesActivity.class);
				startActivityForResult(preferencesIntent, PREFERENCES_INTENT_RESPONSE);
				break; 

			case R.id.get_weather_data:
				// Uses the network provider's last known fix, which may be null. In that case
				// runRequestTaskWeather starts the task without a location and without the
				// connectivity check.
				if(locationManager!=null)
				{
					String provider = LocationManager.NETWORK_PROVIDER;
					Location location = locationManager.getLastKnownLocation(provider);
					runRequestTaskWeather(location);
				}
				break;
				
			case R.id.documentation:
				infoIntent = new Intent(getApplicationContext(), InfoActivity.class);
				// The three info entries share InfoActivity and differ only in the
				// INFORMATION_TYPE extra.
				infoIntent.putExtra(InfoActivity.INFORMATION_TYPE, InfoActivity.INDEX_DOC);
				startActivity(infoIntent);
				break;

			case R.id.legal_infos:
				infoIntent = new Intent(getApplicationContext(), InfoActivity.class);
				infoIntent.putExtra(InfoActivity.INFORMATION_TYPE, InfoActivity.INDEX_LEGAL_INFOS);
				startActivity(infoIntent);
				break;
				
			case R.id.about:
				infoIntent = new Intent(getApplicationContext(), InfoActivity.class);
				infoIntent.putExtra(InfoActivity.INFORMATION_TYPE, InfoActivity.INDEX_ABOUT);
				startActivity(infoIntent);
				break;
				
			default:
				break;
		}
		
		// Returns true for every item, unknown ids included, so no selection is handed back to the
		// superclass.
		return true;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Clearing the location source stops the map using this class; once deactivate nulls the
		// listener, onLocationChanged ignores late fixes. Location updates are then removed.
		if(getMap()!=null)
			getMap().setLocationSource(null);
		getLocationManager().removeUpdates(this);
	}

	
	@Override
	public void onInfoWindowClick(Marker marker) 
	{
		// Shows the title built in displayMarkerPosition.
		Toast.makeText(this, marker.getTitle(), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void activate(OnLocationChangedListener listener) 
	{
		// The map calls this when it starts using this class as its location source; the listener
		// it passes is the one onLocationChanged feeds.
		setMapLocationListener(listener);
	}

		
	@Override
	public void deactivate() 
	{
		// Called when the map stops using this source; a null listener makes onLocationChanged a
		// no-op.
		setMapLocationListener(null);
	}
}
