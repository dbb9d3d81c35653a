// Stand-in for the OpenWeatherMap client library: a city's coordinates.
package com.kwabenaberko.openweathermaplib.model.currentweather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Missing keys throw; the library's Gson gives zero.
 */
public class Coord {

    private final double lat;
    private final double lon;

    public Coord(JSONObject json) throws JSONException {
        lat = json.getDouble("lat");
        lon = json.getDouble("lon");
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
