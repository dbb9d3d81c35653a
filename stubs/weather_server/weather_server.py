#!/usr/bin/env python3
"""Stand-in for the OpenWeatherMap current-weather service (and a small static file host).

Usage: python3 stubs/weather_server/weather_server.py [--port 8089] [--host 127.0.0.1]

GET /data/2.5/weather?q=City[,CC]&units=standard|metric|imperial&lang=..&appid=..
answers the current weather of a city listed in cities.json (name matched case-insensitively,
temperatures stored in Kelvin, wind in m/s). Unknown city: 404 {"cod":"404","message":"city not found"}.
Any other GET path is served from the static/ folder beside this file (404 if missing).
Prints "listening on http://HOST:PORT" once bound; --port 0 picks a free port.
"""
import argparse
import json
import mimetypes
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit, unquote

HERE = os.path.dirname(os.path.realpath(__file__))
STATIC_DIR = os.path.join(HERE, "static")

with open(os.path.join(HERE, "cities.json"), encoding="utf-8") as f:
    CITIES = json.load(f)


def convert_temp(kelvin, units):
    if units == "metric":
        return round(kelvin - 273.15, 2)
    if units == "imperial":
        return round((kelvin - 273.15) * 9 / 5 + 32, 2)
    return kelvin


def convert_speed(metres_per_second, units):
    if units == "imperial":
        return round(metres_per_second * 2.23694, 2)
    return metres_per_second


def find_city(query):
    parts = [p.strip() for p in query.split(",")]
    name = parts[0].casefold()
    country = parts[1].casefold() if len(parts) > 1 and parts[1] else None
    for city in CITIES:
        if city["name"].casefold() == name and (country is None or city["country"].casefold() == country):
            return city
    return None


def weather_answer(city, units):
    return {
        "coord": {"lon": city["lon"], "lat": city["lat"]},
        "weather": [{
            "id": city["weather_id"],
            "main": city["weather_main"],
            "description": city["weather_description"],
            "icon": city["weather_icon"],
        }],
        "base": "stations",
        "main": {
            "temp": convert_temp(city["temp"], units),
            "temp_min": convert_temp(city["temp_min"], units),
            "temp_max": convert_temp(city["temp_max"], units),
            "pressure": city["pressure"],
            "humidity": city["humidity"],
        },
        "wind": {"speed": convert_speed(city["wind_speed"], units)},
        "sys": {"country": city["country"], "sunrise": city["sunrise"], "sunset": city["sunset"]},
        "timezone": city["timezone"],
        "id": city["id"],
        "name": city["name"],
        "cod": 200,
    }


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/data/2.5/weather":
            params = parse_qs(url.query)
            query = params.get("q", [""])[0]
            units = params.get("units", ["standard"])[0]
            if not query.strip():
                self.send_json(400, {"cod": "400", "message": "Nothing to geocode"})
                return
            city = find_city(query)
            if city is None:
                self.send_json(404, {"cod": "404", "message": "city not found"})
                return
            self.send_json(200, weather_answer(city, units))
            return
        self.send_static(unquote(url.path))

    def send_json(self, status, answer):
        body = json.dumps(answer).encode("utf-8")
        self.send_body(status, "application/json; charset=utf-8", body)

    def send_static(self, path):
        file_path = os.path.realpath(os.path.join(STATIC_DIR, path.lstrip("/")))
        if not file_path.startswith(STATIC_DIR + os.sep) or not os.path.isfile(file_path):
            self.send_body(404, "text/plain; charset=utf-8", b"not found\n")
            return
        with open(file_path, "rb") as f:
            body = f.read()
        content_type = mimetypes.guess_type(file_path)[0] or "application/octet-stream"
        if content_type.startswith("text/"):
            content_type += "; charset=utf-8"
        self.send_body(200, content_type, body)

    def send_body(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description="Stand-in OpenWeatherMap server")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--host", default="127.0.0.1")
    args = parser.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("listening on http://%s:%d" % (args.host, server.server_address[1]), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == "__main__":
    main()
