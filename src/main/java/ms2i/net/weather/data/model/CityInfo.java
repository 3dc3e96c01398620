/*
 * Holds the city_info object of the weather JSON: the city name and the sunrise and sunset times,
 * all kept as raw strings. Unknown keys are ignored and absent ones stay null.
 */
package ms2i.net.weather.data.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityInfo
{
    public static final String LOCATION_UNKNOWN = "NA";

    // ATTRIBUTES
    @JsonProperty("name")
    private String name = null;
    @JsonProperty("sunrise")
    private String sunrise = null;
    @JsonProperty("sunset")
    private String sunset = null;

    public String getName()
    {
        return name;
    }

    public String getSunrise()
    {
        return sunrise;
    }

    public String getSunset()
    {
        return sunset;
    }
}
