/*
 * Each request's query is split into a map and routed by path in answer. The result is wrapped
 * with status OK, or with BAD_REQUEST and the message when parsing or lookup throws
 * IllegalArgumentException. City rows are tab-separated in the order name, country, latitude,
 * longitude and time zone. Times are not looked up: they are computed for each day from the sun's
 * declination and equation of time at the place's coordinates and UTC offset.
 */
package prayerservice;

/*
 * Stand-in for the prayer-time web service that utils/RestDbApi calls, which these machines cannot
 * reach. An HTTP server on 127.0.0.1 that computes every answer from the request: today's timings
 * and a Gregorian month's timetable for a city of stubs/data/cities.tsv, an Umm al-Qura month's
 * timetable for a latitude and longitude, and the 99 names of Allah from
 * stubs/data/asma_ul_husna.tsv. Start it with start(), then point the system property
 * "prayer.service.url" at url().
 */

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PrayerTimeService {
    private static final String DATA = "stubs/data/";
    private final HttpServer server;
    private final List<String[]> cities = new ArrayList<>();
    private final List<Map<String, Object>> names = new ArrayList<>();

    private PrayerTimeService(HttpServer server) throws IOException {
        this.server = server;
        for (String line : Files.readAllLines(Paths.get(DATA + "cities.tsv"))) {
            if (!line.startsWith("#")) {
                cities.add(line.split("\t"));
            }
        }
        for (String line : Files.readAllLines(Paths.get(DATA + "asma_ul_husna.tsv"))) {
            String[] f = line.split("\t");
            names.add(map("name", f[1], "transliteration", f[2], "number", Integer.parseInt(f[0]),
                    "en", map("meaning", f[3])));
        }
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static PrayerTimeService start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        PrayerTimeService service = new PrayerTimeService(server);
        server.createContext("/", service::handle);
        server.start();
        return service;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object data;
        try {
            data = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        } catch (IllegalArgumentException e) {
            code = 400;
            data = e.getMessage();
        }
        byte[] body = new Gson().toJson(map("status", code == 200 ? "OK" : "BAD_REQUEST",
                "data", data)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "/v1/timingsByCity": {
                String[] city = city(q);
                return map("timings", timings(LocalDate.now(ZoneId.of(city[4])), city, q));
            }
            case "/v1/calendarByCity": {
                String[] city = city(q);
                LocalDate first = LocalDate.of(number(q, "year", 1, 9999), number(q, "month", 1, 12), 1);
                List<Object> days = new ArrayList<>();
                for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
                    days.add(day(day, city, q));
                }
                return days;
            }
            case "/v1/hijriCalendar": {
                double lat = coordinate(q, "latitude", 90), lng = coordinate(q, "longitude", 180);
                String[] place = {"", "", String.valueOf(lat), String.valueOf(lng), nearestCity(lat, lng)[4]};
                int year = number(q, "year", 1356, 1500), month = number(q, "month", 1, 12) - 1;
                List<Object> days = new ArrayList<>();
                for (int d = 1; d <= UmmalquraCalendar.lengthOfMonth(year, month); d++) {
                    Calendar gregorian = Calendar.getInstance();
                    gregorian.setTime(new UmmalquraCalendar(year, month, d).getTime());
                    days.add(day(LocalDate.of(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH) + 1,
                            gregorian.get(Calendar.DAY_OF_MONTH)), place, q));
                }
                return days;
            }
            case "/v1/asmaAlHusna":
                return names;
            default:
                throw new IllegalArgumentException("Unknown path " + path);
        }
    }

    private Map<String, Object> day(LocalDate date, String[] place, Map<String, String> q) {
        Calendar noon = Calendar.getInstance();
        noon.clear();
        noon.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(), 12, 0);
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        hijri.setTime(noon.getTime());
        Map<String, Object> gregorian = map("day", String.format(Locale.ENGLISH, "%02d", date.getDayOfMonth()),
                "month", map("en", date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH)),
                "year", String.valueOf(date.getYear()));
        Map<String, Object> hijriDate = map("day", String.format(Locale.ENGLISH, "%02d", hijri.get(Calendar.DAY_OF_MONTH)),
                "month", map("en", hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)));
        return map("timings", timings(date, place, q), "date", map("gregorian", gregorian, "hijri", hijriDate));
    }

    /**
     * The five times of a day, "HH:mm" in the place's time zone: Dhuhr at solar noon, Maghrib at the
     * sun 0.833 degrees below the horizon, Fajr and Isha at the method's twilight angle, Asr where a
     * shadow is its noon length plus 1 (Shafi) or 2 (Hanafi) times the object.
     */
    private Map<String, Object> timings(LocalDate date, String[] place, Map<String, String> q) {
        double fajrAngle, ishaAngle;
        // Only methods 2 and 8 are accepted here, and any other value, or none, gives a 400. The
        // public service accepts many more calculation methods and uses a default when none is
        // given.
        switch (q.getOrDefault("method", "")) {
            case "2":
                fajrAngle = 15;
                ishaAngle = 15;
                break;
            case "8":
                fajrAngle = 19.5;
                ishaAngle = 0;
                break;
            default:
                throw new IllegalArgumentException("Unknown method: " + q.get("method"));
        }
        int shadow = number(q, "school", 0, 1) + 1;
        double lat = Double.parseDouble(place[2]), lng = Double.parseDouble(place[3]);
        double offset = ZoneId.of(place[4]).getRules().getOffset(date.atTime(12, 0)).getTotalSeconds() / 3600.0;
        // Sun position for the day (days since J2000.0 at local noon).
        double d = date.toEpochDay() - 10957 - offset / 24;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double meanLongitude = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(meanLongitude + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double rightAscension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double equationOfTime = wrap(meanLongitude / 15 - rightAscension, 24);
        if (equationOfTime > 12) {
            equationOfTime -= 24;
        }
        double declination = Math.asin(Math.sin(e) * Math.sin(l));
        double dhuhr = 12 + offset - lng / 15 - equationOfTime;
        double phi = Math.toRadians(lat);
        double asrAngle = -Math.atan(1 / (shadow + Math.tan(Math.abs(phi - declination))));
        double maghrib = dhuhr + hourAngle(0.833, phi, declination);
        // Only Fajr, Dhuhr, Asr, Maghrib and Isha are returned. The public service's timings also
        // include entries such as Sunrise, Sunset, Imsak and Midnight.
        return map("Fajr", hhmm(dhuhr - hourAngle(fajrAngle, phi, declination)), "Dhuhr", hhmm(dhuhr),
                "Asr", hhmm(dhuhr + hourAngle(Math.toDegrees(asrAngle), phi, declination)), "Maghrib", hhmm(maghrib),
                "Isha", hhmm(ishaAngle == 0 ? maghrib + 1.5 : dhuhr + hourAngle(ishaAngle, phi, declination)));
    }

    /** Hours from solar noon until the sun stands the given degrees below the horizon. */
    private static double hourAngle(double below, double phi, double declination) {
        double cos = (-Math.sin(Math.toRadians(below)) - Math.sin(declination) * Math.sin(phi))
                / (Math.cos(declination) * Math.cos(phi));
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
    }

    private static String hhmm(double hours) {
        int minutes = (int) Math.round(wrap(hours, 24) * 60) % (24 * 60);
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static double wrap(double value, double range) {
        return ((value % range) + range) % range;
    }

    private String[] city(Map<String, String> q) {
        for (String[] city : cities) {
            if (city[0].equalsIgnoreCase(q.get("city")) && city[1].equalsIgnoreCase(q.get("country"))) {
                return city;
            }
        }
        throw new IllegalArgumentException("Unknown city: " + q.get("city") + ", " + q.get("country"));
    }

    private String[] nearestCity(double lat, double lng) {
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] city : cities) {
            double dLat = Double.parseDouble(city[2]) - lat;
            double dLng = wrap(Double.parseDouble(city[3]) - lng + 180, 360) - 180;
            double distance = dLat * dLat + dLng * dLng * Math.pow(Math.cos(Math.toRadians(lat)), 2);
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        return nearest;
    }

    private static int number(Map<String, String> q, String name, int min, int max) {
        try {
            int value = Integer.parseInt(q.get(name));
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new IllegalArgumentException("Bad " + name + ": " + q.get(name));
    }

    private static double coordinate(Map<String, String> q, String name, double limit) {
        try {
            double value = Double.parseDouble(q.get(name));
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        throw new IllegalArgumentException("Bad " + name + ": " + q.get(name));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
