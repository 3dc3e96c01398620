/*
 * Tests MainActivity under Robolectric against a local WeatherService HTTP server, whose base URL
 * each test passes to the app through the weather.service.url system property. AsyncTask
 * background work is routed to a PausedExecutorService, so it runs only when Start.runTasks drains
 * that executor together with the main looper. Helpers start the activity with GPS on or off, wait
 * out the 5 s location interval, send a fix and read the text views back. Assertions then check
 * the screen, preferences, saved files, map camera and marker, toasts and the list of request
 * paths the server recorded.
 */
package ms2i.net.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import ms2i.net.weather.Global;
import ms2i.net.weather.R;
import ms2i.net.weather.stubs.Start;
import ms2i.net.weather.stubs.WeatherService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Title the weather marker is expected to carry after a fix at 48.85, 2.35, whether the
	 * weather was just fetched or restored from saved data.
	 */
	private static final String PARIS_MARKER = "Position - 48.85 : 2.35";
	private WeatherService service;
	private PausedExecutorService tasks;

	/**
	 * Each test gets a new server on a free port, so the URL property must be set again here, and
	 * asked starts empty, which several tests rely on.
	 */
	@Before
	public void startWeatherService() throws Exception {
		service = new WeatherService();
		System.setProperty("weather.service.url", service.getBase());
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void stopWeatherService() {
		// Closes the server so the next test's server starts on a new port.
		service.stop();
	}

	/**
	 * The GPS provider state has to be set before setup() runs onCreate, so it goes on the
	 * unstarted controller's activity; runTasks then lets startup work and the map callback posted
	 * to the main looper finish.
	 */
	private MainActivity start(boolean gpsEnabled) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		shadowOf(controller.get().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsEnabled);
		MainActivity activity = controller.setup().get();
		Start.runTasks(tasks);
		return activity;
	}

	private MainActivity startAt(double latitude, double longitude) {
		MainActivity activity = start(true);
		fix(activity, latitude, longitude);
		return activity;
	}

	/** The phone's next fix, once the 5 s of locationMinTime have passed. */
	private void fix(MainActivity activity, double latitude, double longitude) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Draining afterwards lets any request the fix starts, and the screen updates it posts
		// back, complete before the caller asserts.
		Start.sendFix(activity, latitude, longitude);
		Start.runTasks(tasks);
	}

	/**
	 * Joins the texts under the view, one per line, or side by side in a horizontal row.
	 */
	private static String shown(Activity activity, int id) {
		return Start.texts(activity.findViewById(id));
	}

	/**
	 * A fresh menu is filled through onCreateOptionsMenu each time, so findItem finds the id; both
	 * calls must report the event as handled.
	 */
	private static void choose(MainActivity activity, int item) {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
	}

	private static boolean keepsScreenOn(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/**
	 * With GPS off the app is expected to show a dialog titled exactly "GSP status"; idling after
	 * the click lets work posted to the main looper run before the started intent is read.
	 */
	@Test
	public void startWritesDefaultsBecomesTheMapLocationSourceAndOffersGpsSettings() {
		MainActivity activity = start(false);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("5", preferences.getString("locationMinTime", null));
		assertEquals("600", preferences.getString("weatherMinTime", null));
		assertEquals("11.5", preferences.getString("mapZoom", null));
		assertTrue(keepsScreenOn(activity));
		assertNotNull(activity.getMapLocationListener());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("GSP status", shadowOf(alert).getTitle());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/**
	 * A fix at 0.5, 0.5 moves the camera with the default zoom of 11.5 but makes no request.
	 */
	@Test
	public void fixCentresTheCameraUntilDeactivatedAndOutsideTheBoxOnlyTheNotTreatedTextShows() {
		MainActivity activity = startAt(0.5, 0.5);

		assertEquals(0.5, activity.getMap().getCameraPosition().target.longitude, 0);
		assertEquals(11.5f, activity.getMap().getCameraPosition().zoom, 0);
		assertEquals(activity.getString(R.string.location_not_treated), shown(activity, R.id.local_weather_info));
		assertEquals("", shown(activity, R.id.current_condition));
		assertTrue(service.asked.isEmpty());

		// Replacing the map's location source deactivates the activity's listener, so the next fix
		// at 1.5 must leave the camera on 0.5.
		activity.getMap().setLocationSource(null);
		fix(activity, 1.5, 1.5);
		assertEquals(0.5, activity.getMap().getCameraPosition().target.longitude, 0);
	}

	/**
	 * Twelve PNG files follow from six weather blocks (current plus five days), each with a small
	 * and a big icon.
	 */
	@Test
	public void fixInsideTheBoxShowsAndSavesTheWeatherThere() {
		MainActivity activity = startAt(48.85, 2.35);

		assertEquals(List.of("/json/lat=48.85lng=2.35"), service.asked);
		String current = shown(activity, R.id.current_condition);
		assertTrue(current, current.contains("Ville : Paris") && current.contains("Température : 6 °C"));
		assertTrue(shown(activity, R.id.forecast_day_0).contains("Conditions : Nuageux"));
		assertTrue(shown(activity, R.id.forecast_day_4).contains("Conditions : Neige"));
		assertTrue(Global.isFileExists(Global.DATA_FILE_NAME, activity));
		assertEquals(12, activity.getFilesDir().list((dir, name) -> name.endsWith(".png")).length);
		String dataDate = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("dataDate", null);
		assertEquals(activity.getString(R.string.data_date) + " : " + dataDate, shown(activity, R.id.local_weather_date));
		assertEquals(PARIS_MARKER, activity.getWeatherMarker().getTitle());

		// An activity destroyed while its weather request is still queued must become collectable;
		// GC is retried up to 50 times before giving up.
		WeakReference<MainActivity> left = leftWhileTheWeatherIsAsked();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 50 && left.get() != null; i++)
			System.gc();
		assertNull(left.get());
		// Runs the queued request after its activity is gone.
		Start.runTasks(tasks);
	}

	/**
	 * The 5 s idle lets the fix through the location interval; setup() without runTasks leaves the
	 * resulting request waiting in the executor.
	 */
	private WeakReference<MainActivity> leftWhileTheWeatherIsAsked() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Start.sendFix(controller.get(), 45.76, 4.84);
		return new WeakReference<>(controller.pause().stop().destroy().get());
	}

	/**
	 * Replacing /json/ with /down/ sends requests to a path the server has no context for, so they
	 * fail before reaching the weather handler, and asked stays empty.
	 */
	@Test
	public void toastWhenTheServiceFailsOrNoNetworkIsConnected() {
		String notAvailable = "Données météo non disponibles : vérifiez les paramètres réseau";
		System.setProperty("weather.service.url", service.getBase().replace("/json/", "/down/"));
		startAt(48.85, 2.35);
		assertEquals(notAvailable, ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		MainActivity offline = start(true);
		// With all networks cleared, the app is expected to show the same toast without sending
		// any request.
		shadowOf(offline.getSystemService(ConnectivityManager.class)).clearAllNetworks();
		fix(offline, 48.85, 2.35);
		assertEquals(notAvailable, ShadowToast.getTextOfLatestToast());
		assertTrue(service.asked.isEmpty());
	}

	/**
	 * A second fix right after the first makes no request; backdating only the last download by
	 * 600000 ms (the default weatherMinTime of 600 s) is still not enough, and only once the last
	 * ask is backdated too does a second request go out, here for Lyon.
	 */
	@Test
	public void anotherFixAsksAgainOnlyOnceWeatherMinTimeAndTheAskIntervalHavePassed() {
		MainActivity activity = startAt(48.85, 2.35);
		fix(activity, 45.76, 4.84);
		assertEquals(1, service.asked.size());

		long longAgo = System.currentTimeMillis() - 600000;
		activity.setLastWeatherTimeDownload(longAgo);
		fix(activity, 45.76, 4.84);
		assertEquals(1, service.asked.size());

		activity.setLastWeatherDownloadAsk(longAgo);
		fix(activity, 45.76, 4.84);
		assertEquals(2, service.asked.size());
		assertTrue(shown(activity, R.id.current_condition).contains("Ville : Lyon"));
	}

	/**
	 * The first start has nothing saved, so the screen is empty and no toast shows; the restarted
	 * activity must show the Paris weather from saved data, which the single recorded request
	 * confirms.
	 */
	@Test
	public void startShowsTheSavedWeatherWithoutAFix() {
		MainActivity first = start(true);
		assertEquals("", shown(first, R.id.current_condition) + shown(first, R.id.local_weather_info));
		assertNull(ShadowToast.getTextOfLatestToast());
		fix(first, 48.85, 2.35);

		MainActivity restarted = start(true);
		assertEquals(shown(first, R.id.current_condition), shown(restarted, R.id.current_condition));
		assertEquals(shown(first, R.id.forecast_day_4), shown(restarted, R.id.forecast_day_4));
		assertEquals(PARIS_MARKER, restarted.getWeatherMarker().getTitle());
		assertEquals(1, service.asked.size());
	}

	/**
	 * With only a last known network location set, the menu item must ask for the weather at
	 * 45.76, 4.84.
	 */
	@Test
	public void menuGetWeatherDataAsksForTheLastNetworkLocation() {
		MainActivity activity = start(true);
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(45.76);
		network.setLongitude(4.84);
		shadowOf(activity.getLocationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);

		choose(activity, R.id.get_weather_data);
		Start.runTasks(tasks);
		assertEquals(List.of("/json/lat=45.76lng=4.84"), service.asked);
		assertTrue(shown(activity, R.id.current_condition).contains("Ville : Lyon"));
	}

	/**
	 * The preferences screen is built from the intent the menu started for a result; receiveResult
	 * then hands RESULT_OK back, and the next fix at 0.5, 0.5 must use zoom 15 and no longer keep
	 * the screen on.
	 */
	@Test
	public void preferencesEditedFromTheMenuAreUsedOnReturn() {
		MainActivity activity = start(true);
		choose(activity, R.id.preference_options);
		IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, asked.intent).setup().get();
		assertNotNull(preferences.findPreference("locationMinTime"));
		assertNotNull(preferences.findPreference("weatherMinTime"));
		((EditTextPreference) preferences.findPreference("mapZoom")).setText("15");
		((CheckBoxPreference) preferences.findPreference("stayOn")).setChecked(false);
		preferences.finish();

		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
		Start.runTasks(tasks);
		fix(activity, 0.5, 0.5);
		assertEquals(15f, activity.getMap().getCameraPosition().zoom, 0);
		assertFalse(keepsScreenOn(activity));
	}

	/**
	 * Each of the three menu items opens a page headed with its own title; an information type of
	 * 3 gives a page with an empty body.
	 */
	@Test
	public void infoMenusShowTheirPagesAndAnUnknownTypeAnEmptyOne() {
		MainActivity activity = start(true);
		Map<Integer, String> headings = Map.of(R.id.documentation, "DOCUMENTATION", R.id.legal_infos,
				"INFORMATIONS LEGALES", R.id.about, "A PROPOS DE L'AUTEUR");
		for (Map.Entry<Integer, String> heading : headings.entrySet()) {
			choose(activity, heading.getKey());
			String page = page(shadowOf(activity).getNextStartedActivity());
			assertTrue(page, page.contains("MÉTÉO LOCALE : " + heading.getValue()));
		}
		assertTrue(page(new Intent(activity, InfoActivity.class).putExtra(InfoActivity.INFORMATION_TYPE, 3)).endsWith("<body></body></html>"));
	}

	/**
	 * Starts InfoActivity with the intent and returns the HTML last loaded into its WebView.
	 */
	private static String page(Intent intent) {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		return shadowOf((WebView) info.findViewById(R.id.information)).getLastLoadData().data;
	}

	/**
	 * The map only passes on taps for markers still shown, so this also requires the weather
	 * marker to still be on the map.
	 */
	@Test
	public void tapOnTheMarkerInfoWindowShowsItsTitle() {
		MainActivity activity = startAt(48.85, 2.35);
		activity.getMap().clickInfoWindow(activity.getWeatherMarker());
		assertEquals(PARIS_MARKER, ShadowToast.getTextOfLatestToast());
	}
}
