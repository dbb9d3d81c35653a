// Stand-in for the OpenWeatherMap client library: a city's current weather, read from the
// server's JSON answer.
package com.kwabenaberko.openweathermaplib.model.currentweather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed here with org.json, so any missing key throws JSONException, whereas the library fills
 * its models through Gson, leaving absent fields null or zero.
 */
public class CurrentWeather {

    private final Coord coord;
    private final List<Weather> weather = new ArrayList<Weather>();
    private final Main main;
    private final Wind wind;
    private final Sys sys;
    private final long timezone;
    private final String name;

    public CurrentWeather(JSONObject json) throws JSONException {
        coord = new Coord(json.getJSONObject("coord"));
        JSONArray weatherArray = json.getJSONArray("weather");
        for (int i = 0; i < weatherArray.length(); i++) {
            weather.add(new Weather(weatherArray.getJSONObject(i)));
        }
        main = new Main(json.getJSONObject("main"));
        wind = new Wind(json.getJSONObject("wind"));
        sys = new Sys(json.getJSONObject("sys"));
        timezone = json.getLong("timezone");
        name = json.getString("name");
    }

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Sys getSys() {
        return sys;
    }

    // Shift from UTC in seconds.
    public long getTimezone() {
        return timezone;
    }

    public String getName() {
        return name;
    }
}
