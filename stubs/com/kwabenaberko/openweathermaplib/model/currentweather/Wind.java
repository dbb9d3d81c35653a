// Stand-in for the OpenWeatherMap client library: wind speed (m/s, or mph for imperial units).
package com.kwabenaberko.openweathermaplib.model.currentweather;

import org.json.JSONException;
import org.json.JSONObject;

public class Wind {

    private final double speed;

    public Wind(JSONObject json) throws JSONException {
        speed = json.getDouble("speed");
    }

    public double getSpeed() {
        return speed;
    }
}
