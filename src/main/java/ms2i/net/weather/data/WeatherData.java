/*
 * Maps the whole weather JSON document onto one object graph: Jackson's ObjectMapper in
 * RequestTaskWeather fills the annotated private fields directly from the matching top-level keys.
 * Keys it does not know are skipped, and missing keys leave their field null. After parsing, the
 * task reads the coordinates from forecastInfo, sets dataDate, and downloads the icons named by
 * the current condition and all five forecast days.
 */
package ms2i.net.weather.data;

import ms2i.net.weather.data.model.CityInfo;
import ms2i.net.weather.data.model.CurrentCondition;
import ms2i.net.weather.data.model.ForecastDay;
import ms2i.net.weather.data.model.ForecastInfo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

//This class exists to read the whole JSON data file
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeatherData
{
    @JsonProperty("city_info")
    private CityInfo cityInfo = null;
    @JsonProperty("forecast_info")
    private ForecastInfo forecastInfo = null;
    @JsonProperty("current_condition")
    private CurrentCondition currentCondition = null;
    /**
     * The five days fcst_day_0 to fcst_day_4 each map to their own field. If any day or the
     * current condition is absent, the icon download dereferences null and the whole request ends
     * in FAIL_STATE.
     */
    @JsonProperty("fcst_day_0")
    private ForecastDay forecastDay0 = null;
    @JsonProperty("fcst_day_1")
    private ForecastDay forecastDay1 = null;
    @JsonProperty("fcst_day_2")
    private ForecastDay forecastDay2 = null;
    @JsonProperty("fcst_day_3")
    private ForecastDay forecastDay3 = null;
    @JsonProperty("fcst_day_4")
    private ForecastDay forecastDay4 = null;
    /**
     * Has no JSON key. RequestTaskWeather sets it after parsing to the dd/MM/yyyy HH:mm time kept
     * in preferences at the last download. It stays null if no such time was ever stored.
     */
    private String dataDate = null;

    public CityInfo getCityInfo()
    {
        return this.cityInfo;
    }

    public ForecastInfo getForecastInfo()
    {
        return this.forecastInfo;
    }

    public CurrentCondition getCurrentCondition()
    {
        return this.currentCondition;
    }

    public ForecastDay getForecastDay0()
    {
        return forecastDay0;
    }

    public ForecastDay getForecastDay1()
    {
        return forecastDay1;
    }

    public ForecastDay getForecastDay2()
    {
        return forecastDay2;
    }

    public ForecastDay getForecastDay3()
    {
        return forecastDay3;
    }

    public ForecastDay getForecastDay4()
    {
        return forecastDay4;
    }

    public String getDataDate()
    {
        return dataDate;
    }

    public void setDataDate(String dataDate)
    {
        this.dataDate = dataDate;
    }
}
