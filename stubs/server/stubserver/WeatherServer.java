// Stand-in for the weather service's server, written for this project: current weather and a
// 5-day / 3-hour forecast for the places in stubs/data/weather.json (by name or nearest to lat/lon,
// metric or imperial units), and the condition icons from stubs/data/icons/.
// Descriptions are always English, whatever lang asks for; units other than "imperial" are metric.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves current weather, a 3-hour forecast and icon images through the StubHttp helpers. start
 * loads the conditions table and places into static fields shared by every request. handle picks
 * the route by path, resolves the place with find, and builds the reply with currentWeather or
 * forecast, which share condition, wind and temperature.
 */
public final class WeatherServer {

    private static final String DATA_FILE = "stubs/data/weather.json";
    private static final String ICON_DIR = "stubs/data/icons/";
    private static final Pattern ICON_PATH = Pattern.compile("/img/wn/(\\w+)@2x\\.png");
    private static final long STEP = 3 * 3600;
    private static final int FORECAST_STEPS = 40;

    private static HttpServer server;
    private static JSONObject conditions;
    private static JSONArray places;

    private WeatherServer() {
    }

    /** Loads the places from the data file and, on the first call in this JVM, serves them on port. */
    public static synchronized void start(int port) {
        try {
            JSONObject file = StubHttp.readJson(DATA_FILE);
            conditions = file.getJSONObject("conditions");
            places = file.getJSONArray("places");
            if (server == null) {
                server = StubHttp.serve(port, WeatherServer::handle);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("weather stand-in server: " + e, e);
        }
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = StubHttp.path(exchange);
        Matcher icon = ICON_PATH.matcher(path);
        if (icon.matches()) {
            Path file = Path.of(ICON_DIR + icon.group(1) + ".png");
            if (Files.isRegularFile(file)) {
                StubHttp.send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                StubHttp.send(exchange, 404, "text/plain", "no such icon".getBytes());
            }
            return;
        }
        boolean current = path.equals("/data/2.5/weather");
        if (!current && !path.equals("/data/2.5/forecast")) {
            StubHttp.sendJson(exchange, 404, new JSONObject().put("cod", "404").put("message", "no such path: " + path));
            return;
        }
        // The appid key is never read in this stub, unlike the real service, which answers 401
        // without a valid key.
        Map<String, String> params = StubHttp.params(exchange);
        JSONObject place;
        try {
            place = find(params);
        } catch (NumberFormatException e) {
            StubHttp.sendJson(exchange, 400, new JSONObject().put("cod", "400").put("message", "wrong latitude or longitude"));
            return;
        }
        if (place == null) {
            StubHttp.sendJson(exchange, 404, new JSONObject().put("cod", "404").put("message", "city not found"));
            return;
        }
        boolean imperial = "imperial".equals(params.get("units"));
        StubHttp.sendJson(exchange, 200, current ? currentWeather(place, imperial) : forecast(place, imperial));
    }

    /** The place nearest to lat/lon when both are given, else the one named by q ("Name" or "Name,CC"). */
    private static JSONObject find(Map<String, String> params) throws JSONException {
        if (params.containsKey("lat") && params.containsKey("lon")) {
            double lat = Double.parseDouble(params.get("lat"));
            double lon = Double.parseDouble(params.get("lon"));
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                double dLat = place.getDouble("lat") - lat;
                double dLon = (place.getDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
                double distance = dLat * dLat + dLon * dLon;
                if (distance < best) {
                    best = distance;
                    nearest = place;
                }
            }
            return nearest;
        }
        String[] parts = params.getOrDefault("q", "").split(",");
        String name = parts[0].trim();
        String country = parts.length > 1 ? parts[1].trim() : "";
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("name").equalsIgnoreCase(name)
                    && (country.isEmpty() || place.getString("country").equalsIgnoreCase(country))) {
                return place;
            }
        }
        return null;
    }

    private static JSONObject currentWeather(JSONObject place, boolean imperial) throws JSONException {
        JSONObject now = place.getJSONObject("current");
        ZoneId zone = ZoneId.of(place.getString("zone"));
        long time = Instant.now().getEpochSecond();
        LocalDate today = LocalDate.now(zone);
        long sunrise = today.atTime(LocalTime.parse(place.getString("sunrise"))).atZone(zone).toEpochSecond();
        long sunset = today.atTime(LocalTime.parse(place.getString("sunset"))).atZone(zone).toEpochSecond();
        JSONObject reply = new JSONObject()
                .put("coord", new JSONObject().put("lon", place.getDouble("lon")).put("lat", place.getDouble("lat")))
                .put("weather", new JSONArray().put(condition(now.getInt("weather"), time >= sunrise && time < sunset)))
                .put("main", new JSONObject()
                        .put("temp", temperature(now.getDouble("temp"), imperial))
                        .put("temp_min", temperature(now.getDouble("temp_min"), imperial))
                        .put("temp_max", temperature(now.getDouble("temp_max"), imperial))
                        .put("pressure", now.getInt("pressure"))
                        .put("humidity", now.getInt("humidity")))
                .put("wind", wind(now, imperial))
                .put("clouds", new JSONObject().put("all", now.getInt("clouds")));
        if (now.has("rain_1h")) {
            reply.put("rain", new JSONObject().put("1h", now.getDouble("rain_1h")));
        }
        if (now.has("snow_1h")) {
            reply.put("snow", new JSONObject().put("1h", now.getDouble("snow_1h")));
        }
        return reply.put("dt", time)
                .put("sys", new JSONObject().put("country", place.getString("country")).put("sunrise", sunrise).put("sunset", sunset))
                .put("name", place.getString("name"));
    }

    /** 40 steps of 3 hours from the next 3-hour mark on, built from the place's daily pattern. */
    private static JSONObject forecast(JSONObject place, boolean imperial) throws JSONException {
        ZoneId zone = ZoneId.of(place.getString("zone"));
        LocalDate today = LocalDate.now(zone);
        LocalTime sunrise = LocalTime.parse(place.getString("sunrise"));
        LocalTime sunset = LocalTime.parse(place.getString("sunset"));
        JSONArray days = place.getJSONArray("days");
        long first = (Instant.now().getEpochSecond() / STEP + 1) * STEP;
        JSONArray list = new JSONArray();
        for (int i = 0; i < FORECAST_STEPS; i++) {
            long dt = first + i * STEP;
            ZonedDateTime local = Instant.ofEpochSecond(dt).atZone(zone);
            JSONObject day = days.getJSONObject(
                    (int) (ChronoUnit.DAYS.between(today, local.toLocalDate()) % days.length()));
            double min = day.getDouble("min");
            double max = day.getDouble("max");
            double hour = local.getHour() + local.getMinute() / 60.0;
            double temp = temperature(min + (max - min) * (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2, imperial);
            LocalTime time = local.toLocalTime();
            list.put(new JSONObject()
                    .put("dt", dt)
                    .put("main", new JSONObject().put("temp", temp).put("temp_min", temp).put("temp_max", temp)
                            .put("pressure", day.getInt("pressure")).put("humidity", day.getInt("humidity")))
                    .put("weather", new JSONArray().put(
                            condition(day.getInt("weather"), !time.isBefore(sunrise) && time.isBefore(sunset))))
                    .put("clouds", new JSONObject().put("all", day.getInt("clouds")))
                    .put("wind", wind(day, imperial)));
        }
        // The reply holds only list in this stub, whereas the real forecast reply also carries
        // cod, cnt and a city object.
        return new JSONObject().put("list", list);
    }

    /** {id, main, description, icon} with the day or night variant of the icon. */
    private static JSONObject condition(int id, boolean daytime) throws JSONException {
        JSONArray c = conditions.getJSONArray(String.valueOf(id));
        return new JSONObject().put("id", id).put("main", c.getString(0)).put("description", c.getString(1))
                .put("icon", c.getString(2) + (daytime ? "d" : "n"));
    }

    private static JSONObject wind(JSONObject values, boolean imperial) throws JSONException {
        double speed = values.getDouble("wind_speed") * (imperial ? 2.23694 : 1);
        return new JSONObject().put("speed", round(speed)).put("deg", values.getInt("wind_deg"));
    }

    private static double temperature(double celsius, boolean imperial) {
        return round(imperial ? celsius * 9 / 5 + 32 : celsius);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
