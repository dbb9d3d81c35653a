// Stand-in for the OpenWeatherMap client library: country code and sunrise/sunset (Unix seconds).
package com.kwabenaberko.openweathermaplib.model.currentweather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Missing keys throw here; the library's Gson parsing leaves defaults.
 */
public class Sys {

    private final String country;
    private final long sunrise;
    private final long sunset;

    public Sys(JSONObject json) throws JSONException {
        country = json.getString("country");
        sunrise = json.getLong("sunrise");
        sunset = json.getLong("sunset");
    }

    public String getCountry() {
        return country;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
