/*
 * Holds one fcst_day_N object of the weather JSON, shared by all five forecast days in
 * WeatherData. Unknown keys are ignored and absent keys stay null.
 */
package ms2i.net.weather.data.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastDay
{
    @JsonProperty("date")
    private String date = null;
    @JsonProperty("day_short")
    private String dayShort = null;
    @JsonProperty("day_long")
    private String dayLong = null;
    /**
     * The minimum and maximum temperatures bind to Integer, so an unconvertible value fails the
     * whole parse.
     */
    @JsonProperty("tmin")
    private Integer minTemperature = null;
    @JsonProperty("tmax")
    private Integer maxTemperature = null;
    @JsonProperty("condition")
    private String condition = null;
    /**
     * The icon URLs are downloaded once each by downloadAndRecordPictures, keyed by file name. A
     * null path here throws there and ends the request in FAIL_STATE.
     */
    @JsonProperty("icon")
    private String iconPath = null;
    @JsonProperty("icon_big")
    private String largeIconPath = null;

    public String getDate()
    {
        return date;
    }

    public String getDayShort()
    {
        return dayShort;
    }

    public String getDayLong()
    {
        return dayLong;
    }

    public Integer getMinTemperature()
    {
        return minTemperature;
    }

    public Integer getMaxTemperature()
    {
        return maxTemperature;
    }

    public String getCondition()
    {
        return condition;
    }

    public String getIconPath()
    {
        return iconPath;
    }

    public String getLargeIconPath()
    {
        return largeIconPath;
    }
}
