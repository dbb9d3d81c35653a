// Stand-in for the OpenWeatherMap client library: asks the weather server for a city's current
// weather on a background thread and answers on the main thread. The server's address is read
// from the system property "openweathermap.base_url" at each request (default
// http://127.0.0.1:8089, the stand-in weather server in stubs/weather_server).
package com.kwabenaberko.openweathermaplib.implementation;

import android.os.Handler;
import android.os.Looper;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each request makes its HTTP call on a new thread and reads a successful JSON body into a
 * CurrentWeather. The callback's onSuccess or onFailure is then posted to the main looper, so it
 * runs on the main thread.
 */
public class OpenWeatherMapHelper {

    public static final String BASE_URL_PROPERTY = "openweathermap.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089";

    private final String apiKey;
    private String units = "standard";
    private String language = "en";

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    // "standard" (Kelvin), "metric" (Celsius) or "imperial" (Fahrenheit).
    public void setUnits(String units) {
        this.units = units;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void getCurrentWeatherByCityName(final String city, final CurrentWeatherCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null city (no locality found) is sent as an empty name.
                    String url = getBaseUrl() + "/data/2.5/weather"
                            + "?q=" + URLEncoder.encode(city == null ? "" : city, "UTF-8")
                            + "&units=" + URLEncoder.encode(units, "UTF-8")
                            + "&lang=" + URLEncoder.encode(language, "UTF-8")
                            + "&appid=" + URLEncoder.encode(apiKey, "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        int status = connection.getResponseCode();
                        if (status != HttpURLConnection.HTTP_OK) {
                            String message = "HTTP " + status;
                            InputStream error = connection.getErrorStream();
                            if (error != null) {
                                message = new JSONObject(read(error)).optString("message", message);
                            }
                            postFailure(mainHandler, callback, new Throwable(message));
                            return;
                        }
                        final CurrentWeather currentWeather =
                                new CurrentWeather(new JSONObject(read(connection.getInputStream())));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(currentWeather);
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    postFailure(mainHandler, callback, new Throwable(e.toString()));
                }
            }
        }).start();
    }

    private static void postFailure(Handler mainHandler, final CurrentWeatherCallback callback, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(throwable);
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
