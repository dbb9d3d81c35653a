// Stand-in for the OpenWeatherMap client library: temperatures (in the requested units) and
// humidity (%).
package com.kwabenaberko.openweathermaplib.model.currentweather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A missing key throws JSONException here; the library's Gson parsing leaves zero instead.
 */
public class Main {

    private final double temp;
    private final double tempMin;
    private final double tempMax;
    private final double humidity;

    public Main(JSONObject json) throws JSONException {
        temp = json.getDouble("temp");
        tempMin = json.getDouble("temp_min");
        tempMax = json.getDouble("temp_max");
        humidity = json.getDouble("humidity");
    }

    public double getTemp() {
        return temp;
    }

    public double getTempMin() {
        return tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }

    public double getHumidity() {
        return humidity;
    }
}
