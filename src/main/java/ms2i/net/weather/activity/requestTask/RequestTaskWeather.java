package ms2i.net.weather.activity.requestTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ms2i.net.weather.Global;
import ms2i.net.weather.R;
import ms2i.net.weather.activity.MainActivity;
import ms2i.net.weather.data.WeatherData;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class RequestTaskWeather extends AsyncTask<String, Void, String>
{
    // ATTRIBUTES
    private static final String SHARED_PREFERENCES_NAME = "preferences";
    private static final String DATA_DATE_NAME = "dataDate";
    private static String FAIL_STATE = "failState";
    private static String SUCCESS_STATE = "successState";
    private static String NO_FILE_STATE = "noFileState";
    private static String OFF_LIMITS_STATE = "offLimits";

    private WeakReference<MainActivity> wrMainActivity = null;
	private Double latitude = null;
	private Double longitude = null;
	private WeatherData weatherData = null;
    private URL wsUrl = null;

    public RequestTaskWeather(MainActivity mainActivity, Location location) throws Exception
    {
        super();

        if(mainActivity == null)
            throw new Exception("THE ACTIVITY DOES NOT EXIST");

        // Define entity components
        this.wrMainActivity = new WeakReference<MainActivity>(mainActivity);

        if(location != null)
        {
            // Record the download time
            Date processingDate = new  Date();
            this.wrMainActivity.get().setLastWeatherTimeDownload(processingDate.getTime());

            // If there is a send GPS the value of the download is updated
            this.wrMainActivity.get().setLastWeatherDownloadAsk(processingDate.getTime());

            // Retrieving lat and lng
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();

            String strUrl = System.getProperty("weather.service.url", "http://www.prevision-meteo.ch/services/json/") + "lat=" + this.latitude + "lng=" + this.longitude;
            Log.i(Global.DEFAULT_LOG_NAME, strUrl);
            this.wsUrl = new URL(strUrl);
            // The time of the request to the WS is saved
            this.wrMainActivity.get().setLastWeatherDownloadAsk(new Date().getTime());
        }
    }

	@Override
    protected void onPreExecute()
    {
        // If the GPS is connected then we set up the progress bar.
        if((this.latitude != null) && (this.longitude != null))
            this.wrMainActivity.get().setProgressBarIndeterminateVisibility(true);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
	protected String doInBackground(String... params)
    {
        String state = "";
        Boolean dataDownloadP = false;
        try
        {
            // We retrieve the preferences
            SharedPreferences preferences = this.wrMainActivity.get().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            String response = null;

            // We analyze whether the data can be retrieved from the internet
            if((this.latitude != null) && (this.longitude != null))
            {
                // The location is out of the limits
                if((latitude < 41.3001) || (latitude > 51.8999) || (longitude < -5.1999) || (longitude > 10.6999))
                {
                    return OFF_LIMITS_STATE;
                }

                //call a WebService
                response = Global.getInputStreamToString(Global.getResponse(this.wsUrl), null);
                dataDownloadP = true;

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Calendar calendar = Calendar.getInstance();
                dateFormat.setTimeZone(calendar.getTimeZone());
                dateFormat.setCalendar(calendar);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(DATA_DATE_NAME, dateFormat.format(calendar.getTime()));
                editor.commit();
            }
            else
            {
                //Open the file again
                Boolean fileExistP = Global.isFileExists(Global.DATA_FILE_NAME, this.wrMainActivity.get());
                String dataDate = preferences.getString(DATA_DATE_NAME, null);

                // The file does not exist and there is no data
                if(!fileExistP && (dataDate == null))
                    return NO_FILE_STATE;

                // Reading the file
                response = Global.getInputStreamToString(Global.readFile(Global.DATA_FILE_NAME, this.wrMainActivity.get()), null);
            }

            // Deserialize the JSON response with Jackson
            // Object creation
            ObjectMapper objectMapper = new ObjectMapper();
            JsonFactory jsonFactory = new JsonFactory();
            JsonParser jsonParser = jsonFactory.createJsonParser(response);
            this.weatherData = objectMapper.readValue(jsonParser, WeatherData.class);

            // We update the variables with the location
            this.latitude = Double.parseDouble(this.weatherData.getForecastInfo().getLatitude());
            this.longitude = Double.parseDouble(this.weatherData.getForecastInfo().getLongitude());

            // We read the date in the preferences
            String dataDate = preferences.getString(DATA_DATE_NAME, null);
            this.weatherData.setDataDate(dataDate);

            // Downloading and saving the pictures
            downloadAndRecordPictures(this.weatherData);

            // Recording the weather file
            if(dataDownloadP)
                Global.recordFile(response.getBytes(), Global.DATA_FILE_NAME, this.wrMainActivity.get());
            state = SUCCESS_STATE;
        }
        catch(Exception e)
        {
            state = FAIL_STATE;
            Log.e(Global.DEFAULT_LOG_NAME, "Error : the data are downloaded and displayed");
            Log.e(Global.DEFAULT_LOG_NAME, String.valueOf(e.getMessage()));
        }

		return state;
	}

	@Override
	protected void onPostExecute(String result)
    {
        // The activity was left and collected during the download: nothing to display
        if(this.wrMainActivity.get() == null)
            return;

        String errorMsg = this.wrMainActivity.get().getString(R.string.weather_data_not_available) + " : " +
                this.wrMainActivity.get().getString(R.string.check_network_settings);

        // An error appeared
        if(result.equals(FAIL_STATE))
        {
            // Only the error message is displayed
            Toast.makeText(this.wrMainActivity.get(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        // The data does not exist
        else if(result.equals(NO_FILE_STATE))
        {
            // The error is displayed only if a data date is recorded
            SharedPreferences preferences = this.wrMainActivity.get().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            String dataDate = preferences.getString(DATA_DATE_NAME, null);
            if(dataDate != null)
                //The message is displayed
                Toast.makeText(this.wrMainActivity.get(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        // The location is out of limits
        else if(result.equals(OFF_LIMITS_STATE))
        {
            // The message is displayed
            String message = this.wrMainActivity.get().getString(R.string.location_not_treated);
            this.wrMainActivity.get().displayOnlyInfoUI(message);
        }
        // Success
        else if(result.equals(SUCCESS_STATE))
        {
            //Updating the UI
            try
            {
                this.wrMainActivity.get().updateUI(this.weatherData);
            }
            catch(Exception e)
            {
                Log.e(Global.DEFAULT_LOG_NAME, "Error : the UI is updated");
                Log.e(Global.DEFAULT_LOG_NAME, String.valueOf(e.getMessage()));
            }

            //If the marker is displayed we remove it
            if(this.wrMainActivity.get().getWeatherMarker() != null)
                this.wrMainActivity.get().getWeatherMarker().remove();

            // We set the marker position
            if((this.wrMainActivity.get().getMap() != null) && (this.latitude != null) && (this.longitude != null))
            {
                LatLng  latLng = new LatLng(this.latitude, this.longitude);
                this.wrMainActivity.get().displayMarkerPosition(latLng);
            }
        }
        Log.i(Global.DEFAULT_LOG_NAME, "GET WEATHER => " + result);

        // Hide the progress bar animation
        this.wrMainActivity.get().setProgressBarIndeterminateVisibility(false);
	}

    // Downloading and recording the icons referenced by the weather data
    public void downloadAndRecordPictures(WeatherData weatherData) throws Exception
    {
        // We create the list of pictures that have to be downloaded
        List<String> lFilePath = new ArrayList<String>();
        lFilePath.add(weatherData.getCurrentCondition().getIconPath());
        lFilePath.add(weatherData.getCurrentCondition().getLargeIconPath());
        lFilePath.add(weatherData.getForecastDay0().getIconPath());
        lFilePath.add(weatherData.getForecastDay0().getLargeIconPath());
        lFilePath.add(weatherData.getForecastDay1().getIconPath());
        lFilePath.add(weatherData.getForecastDay1().getLargeIconPath());
        lFilePath.add(weatherData.getForecastDay2().getIconPath());
        lFilePath.add(weatherData.getForecastDay2().getLargeIconPath());
        lFilePath.add(weatherData.getForecastDay3().getIconPath());
        lFilePath.add(weatherData.getForecastDay3().getLargeIconPath());
        lFilePath.add(weatherData.getForecastDay4().getIconPath());
        lFilePath.add(weatherData.getForecastDay4().getLargeIconPath());

        for(String filePath : lFilePath)
        {
            String fileName = new File(filePath).getName();
            // The file does not exists
            if(!Global.isFileExists(fileName, this.wrMainActivity.get()))
            {
                InputStream is = Global.getResponse(new URL(filePath));
                if(is != null)
                    Global.recordFile(Global.inputStreamToBytes(is), fileName, this.wrMainActivity.get());
            }
        }
    }
}
