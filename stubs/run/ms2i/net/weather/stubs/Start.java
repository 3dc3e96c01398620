// The start: builds on Robolectric as the Android host and starts MainActivity as a phone would, with the weather
// service stand-in running; sends one location fix (-Dlat=.. -Dlng=..), lets the app's tasks finish and prints
// what the screen shows. Run it from README's start command; it is no test of the app.
package ms2i.net.weather.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ms2i.net.weather.R;
import ms2i.net.weather.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		WeatherService service = new WeatherService();
		System.setProperty("weather.service.url", service.getBase());
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks(tasks);
		sendFix(activity, Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lng")));
		runTasks(tasks);

		for (int id : new int[] { R.id.current_condition, R.id.forecast_day_0, R.id.forecast_day_1, R.id.forecast_day_2,
				R.id.forecast_day_3, R.id.forecast_day_4, R.id.local_weather_date, R.id.local_weather_info }) {
			String shown = texts(activity.findViewById(id));
			if (!shown.isEmpty())
				System.out.println(shown);
		}
		System.out.println("Marker: " + (activity.getWeatherMarker() == null ? "none" : activity.getWeatherMarker().getTitle()));
		String toast = ShadowToast.getTextOfLatestToast();
		System.out.println("Toast: " + (toast == null ? "none" : toast));
		service.stop();
	}

	/** The phone's GPS gives a fix. */
	public static void sendFix(MainActivity activity, double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(activity.getLocationManager()).simulateLocation(fix);
	}

	/** Runs the app's background tasks and what they post to the main thread, until none is left. */
	public static void runTasks(PausedExecutorService tasks) {
		do
			shadowOf(Looper.getMainLooper()).idle();
		while (tasks.runAll() > 0);
	}

	/** The texts a view shows: side by side in a horizontal row, else one per line. */
	public static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString().replace("\r", "");
		String separator = view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL ? " " : "\n";
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (!text.isEmpty())
				texts.append(texts.length() > 0 ? separator : "").append(text);
		}
		return texts.toString();
	}
}
