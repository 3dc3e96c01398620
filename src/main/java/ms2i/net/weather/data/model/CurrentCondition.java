/*
 * Holds the current_condition object of the weather JSON, filled by Jackson through the annotated
 * private fields. Unknown keys are ignored and absent ones stay null. Only getters are offered, so
 * an instance stays as parsed.
 */
package ms2i.net.weather.data.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentCondition
{
    @JsonProperty("date")
    private String date = null;
    @JsonProperty("hour")
    private String hour = null;
    /**
     * Temperature and both wind values bind to Integer. A JSON value that Jackson cannot turn into
     * an integer makes readValue throw, so the whole weather request fails.
     */
    @JsonProperty("tmp")
    private Integer temperature = null;
    @JsonProperty("wnd_spd")
    private Integer windSpeed = null;
    @JsonProperty("wnd_gust")
    private Integer windGust = null;
    @JsonProperty("wnd_dir")
    private String windDirection = null;
    /**
     * Pressure and humidity are kept as the raw JSON strings, with no numeric conversion.
     */
    @JsonProperty("pressure")
    private String pressure = null;
    @JsonProperty("humidity")
    private String humidity = null;
    @JsonProperty("condition")
    private String condition = null;
    /**
     * Both icon values are URLs. downloadAndRecordPictures stores each under its last path segment
     * and fetches it only when that file is absent. For example, ".../sun.png" becomes sun.png.
     */
    @JsonProperty("icon")
    private String iconPath = null;
    @JsonProperty("icon_big")
    private String largeIconPath = null;

    public String getDate()
    {
        return date;
    }

    public String getHour()
    {
        return hour;
    }

    public Integer getTemperature()
    {
        return temperature;
    }

    public Integer getWindSpeed()
    {
        return windSpeed;
    }

    public String getWindDirection()
    {
        return windDirection;
    }

    public String getPressure()
    {
        return pressure;
    }

    public String getHumidity()
    {
        return humidity;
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

    public Integer getWindGust()
    {
        return windGust;
    }
}
