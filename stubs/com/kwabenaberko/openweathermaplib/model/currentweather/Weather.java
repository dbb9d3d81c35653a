// Stand-in for the OpenWeatherMap client library: one weather condition (description and icon).
package com.kwabenaberko.openweathermaplib.model.currentweather;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather {

    private final String description;
    private final String icon;

    public Weather(JSONObject json) throws JSONException {
        description = json.getString("description");
        icon = json.getString("icon");
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
