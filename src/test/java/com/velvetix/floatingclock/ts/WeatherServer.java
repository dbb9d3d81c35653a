package com.velvetix.floatingclock.ts;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Test helper: runs the stand-in weather server of stubs/ on a free port of this machine and
 * points the weather client at it. Returns the server's base address.
 */
public final class WeatherServer {
    private static String baseUrl;

    private WeatherServer() {
    }

    public static synchronized String start() throws Exception {
        if (baseUrl == null) {
            Process process = new ProcessBuilder("python3", "stubs/weather_server/weather_server.py", "--port", "0")
                    .redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            baseUrl = line.substring(line.indexOf("http://"));
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
        System.setProperty(OpenWeatherMapHelper.BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }
}
