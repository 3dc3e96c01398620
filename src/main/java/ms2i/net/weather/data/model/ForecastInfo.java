/*
 * Holds the latitude and longitude Jackson reads as strings from a JSON object; absent ones stay
 * null, and unknown properties are skipped rather than failing.
 */
package ms2i.net.weather.data.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastInfo
{
    @JsonProperty("latitude")
    private String latitude = null;
    @JsonProperty("longitude")
    private String longitude = null;

    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }
}
