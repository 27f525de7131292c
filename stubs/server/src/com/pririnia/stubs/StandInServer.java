// Stand-in for the app's ride API server and for the Google Directions service.
// All state (users, codes, pictures, cards, bookings, driver positions) is kept in memory.
package com.pririnia.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    static final double BASE_FARE = 2.50;
    static final double PER_MILE = 1.75;
    static final double MPH = 30;
    static final double NEAR_METRES = 50_000;
    static final double METRES_PER_MILE = 1609.344;
    static final Set<String> OPEN = Set.of("waiting", "accepted", "angel reached", "trip started");
    static final List<String> DRIVER_STATUSES =
            List.of("accepted", "angel reached", "trip started", "trip ended", "cancelled");
    static final String[] BOOKING_FIELDS =
            {"user_id", "driver_id", "pickup_address", "dropoff", "pick", "drop", "price", "distance", "payment_by"};
    static final String[] CARD_FIELDS =
            {"card_number", "card_type", "name_on_card", "cvv", "expiry_month", "expiry_year"};
    static final String[] DRIVER_PUBLIC =
            {"id", "first_name", "last_name", "phone", "licence_no", "profilepic", "star"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<>());

    // Everything below is guarded by "lock".
    private final Object lock = new Object();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String[]> pendingOtp = new LinkedHashMap<>(); // phone -> {otp, country}
    private final Map<String, String> lastOtp = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>(); // by user id
    private final Map<String, Map<String, String>> cards = new HashMap<>(); // by user id
    private final Map<String, Map<String, String>> drivers = new LinkedHashMap<>();
    private final TreeMap<Integer, Map<String, String>> bookings = new TreeMap<>();
    private final Set<String> reportedEnded = new HashSet<>();
    private int nextUser = 1;
    private int nextBooking = 1;
    private int nextCard = 1;

    /** One request: query, form and file fields (a file's value is its filename). */
    private static final class Req {
        String method, path, host;
        final Map<String, String> f = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            return f.getOrDefault(key, "");
        }
    }

    private record Reply(int code, String type, byte[] body) {
    }

    /** A call that cannot be served; its message goes into the failure answer. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Failure(String message) {
            super(message);
        }
    }

    private StandInServer(int port) throws IOException {
        loadDrivers();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String directionsUrl() {
        return baseUrl() + "maps/api/directions/json";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last made for this phone, or null. */
    public String otpFor(String phone) {
        synchronized (lock) {
            return lastOtp.get(phone);
        }
    }

    /** A snapshot of every request received so far, in order. */
    public List<Map<String, String>> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ride API base URL: " + s.baseUrl());
        System.out.println("Directions URL:    " + s.directionsUrl());
        System.out.println("Play the driver:   curl '" + s.baseUrl() + "driver/booking/BOOKING_ID?status=accepted"
                + "&lat=37.77&lng=-122.42' (status: accepted, angel%20reached, trip%20started, trip%20ended,"
                + " cancelled; lat/lng optional)");
        Thread.currentThread().join();
    }

    private void loadDrivers() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/drivers.json")) {
            if (in == null) {
                throw new IOException("/drivers.json is not on the class path");
            }
            for (JsonElement e : new JsonParser().parse(new InputStreamReader(in, UTF_8)).getAsJsonArray()) {
                Map<String, String> d = new LinkedHashMap<>();
                e.getAsJsonObject().entrySet().forEach(kv -> d.put(kv.getKey(), kv.getValue().getAsString()));
                drivers.put(d.get("id"), d);
            }
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = parse(ex);
            System.out.println(q.method + " /" + q.path);
            Map<String, String> entry = new LinkedHashMap<>(Map.of("path", q.path));
            entry.putAll(q.f);
            entry.put("path", q.path);
            log.add(entry);
            synchronized (lock) {
                r = route(q);
            }
        } catch (Exception e) {
            r = json(500, fail("Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        q.path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        q.host = ex.getRequestHeaders().getFirst("Host");
        parseQuery(ex.getRequestURI().getRawQuery(), q.f);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, ct, q);
        } else if (ct.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, UTF_8), q.f);
        }
        return q;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // Works on an ISO-8859-1 view of the bytes: one char per byte, so binary parts survive.
    private static void parseMultipart(byte[] body, String contentType, Req q) {
        Matcher m = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(contentType);
        if (!m.find()) {
            return;
        }
        String delim = "--" + (m.group(1) != null ? m.group(1) : m.group(2));
        String s = new String(body, ISO_8859_1);
        for (int i = s.indexOf(delim); i >= 0 && !s.startsWith("--", i + delim.length()); ) {
            int next = s.indexOf("\r\n" + delim, i + delim.length());
            if (next < 0) {
                break;
            }
            String part = s.substring(i + delim.length(), next).replaceFirst("^\r\n", "");
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String headers = new String(part.substring(0, headEnd).getBytes(ISO_8859_1), UTF_8);
                byte[] data = part.substring(headEnd + 4).getBytes(ISO_8859_1);
                Matcher cd = Pattern.compile("(?im)^content-disposition:(.*)$").matcher(headers);
                String disposition = cd.find() ? cd.group(1) : "";
                String name = param(disposition, "name");
                String filename = param(disposition, "filename");
                if (name != null && filename != null) {
                    q.f.put(name, filename);
                    q.files.put(name, data);
                } else if (name != null) {
                    q.f.put(name, new String(data, UTF_8));
                }
            }
            i = next + 2;
        }
    }

    private static String param(String disposition, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))")
                .matcher(disposition);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2).trim();
    }

    // ---- JSON helpers ----

    private Reply json(int code, JsonObject o) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(o).getBytes(UTF_8));
    }

    private static JsonObject ok(String message, JsonObject info) {
        JsonObject o = jo("status", "success", "message", message);
        if (info != null) {
            o.add("info", info);
        }
        return o;
    }

    private static JsonObject fail(String message) {
        return jo("status", "failure", "message", message);
    }

    private static JsonObject okMsg(String message) {
        return ok(message, jo("message", message));
    }

    /** A JSON object from key, value pairs (strings, numbers or JSON elements). */
    private static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (kv[i + 1] instanceof JsonElement e) {
                o.add(k, e);
            } else if (kv[i + 1] instanceof Number n) {
                o.addProperty(k, n);
            } else {
                o.addProperty(k, String.valueOf(kv[i + 1]));
            }
        }
        return o;
    }

    /** The given keys of a map as JSON strings ("" when absent); all keys when none are given. */
    private static JsonObject obj(Map<String, String> m, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys.length == 0 ? m.keySet().toArray(new String[0]) : keys) {
            o.addProperty(k, m.getOrDefault(k, ""));
        }
        return o;
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    private static JsonArray arr(JsonElement item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    private static void check(boolean ok, String why) {
        if (!ok) {
            throw new Failure(why);
        }
    }

    private static <T> T need(T value, String why) {
        check(value != null, why);
        return value;
    }

    // ---- Routing ----

    private Reply route(Req q) {
        String[] s = q.path.split("/");
        String a1 = s.length > 1 ? s[1] : "";
        if (s[0].equals("pictures")) {
            byte[] pic = pictures.get(a1);
            return pic == null ? json(404, fail("No picture for user " + a1))
                    : new Reply(200, pic.length > 0 && pic[0] == (byte) 0x89 ? "image/png" : "image/jpeg", pic);
        }
        JsonObject o;
        try {
            o = switch (s[0]) {
                case "send_user_otp" -> sendOtp(q, a1);
                case "verify_otp" -> verifyOtp(a1);
                case "user_signup" -> signup(q, a1);
                case "login" -> login(q);
                case "forget_pass" -> okMsg("Password reset link sent to "
                        + need(userByEmail(q.get("email")), "Email not registered").get("email"));
                case "change_password" -> changePassword(q);
                case "edit_profile" -> editProfile(q);
                case "save_card" -> saveCard(q);
                case "get_user_card" -> ok("Card found", obj(need(cards.get(a1), "No card saved")));
                case "drivers" -> nearbyDrivers(q);
                case "calculate_fare" -> fare(q);
                case "book_driver" -> book(q);
                case "get_booking" -> getBooking(a1);
                case "cancel_booking" -> {
                    booking(a1).put("current_status", "cancelled");
                    yield okMsg("Booking cancelled");
                }
                case "latest_booking_status" -> latest(a1);
                case "driver_location" -> ok("Driver location",
                        obj(need(drivers.get(s.length > 2 ? s[2] : ""), "Driver not found"), "lat", "lng"));
                case "driver" -> s.length == 3 && a1.equals("booking") ? playDriver(q, s[2]) : null;
                case "maps" -> q.path.equals("maps/api/directions/json") ? directions(q) : null;
                default -> null;
            };
        } catch (Failure f) {
            o = fail(f.getMessage());
        }
        return o != null ? json(200, o) : json(404, fail("Unknown path: /" + q.path));
    }

    // ---- Accounts ----

    private JsonObject sendOtp(Req q, String phone) {
        int amp = phone.indexOf('&'); // tolerate "phone&code=.." without the "?"
        if (amp >= 0) {
            parseQuery(phone.substring(amp), q.f);
            phone = phone.substring(0, amp);
        }
        check(!phone.isEmpty(), "Phone number missing");
        String country = q.get("code").trim().replaceFirst("^\\+", "");
        String otp;
        do {
            otp = String.valueOf(100000 + random.nextInt(900000));
        } while (phoneForOtp(otp) != null);
        pendingOtp.remove(phone);
        pendingOtp.put(phone, new String[] {otp, country});
        lastOtp.put(phone, otp);
        System.out.println("OTP for +" + country + " " + phone + ": " + otp);
        return okMsg("OTP sent to " + phone);
    }

    private String phoneForOtp(String otp) {
        String phone = null;
        for (Map.Entry<String, String[]> e : pendingOtp.entrySet()) {
            phone = e.getValue()[0].equals(otp) ? e.getKey() : phone;
        }
        return phone;
    }

    private JsonObject verifyOtp(String otp) {
        String phone = need(phoneForOtp(otp.trim()), "Invalid OTP");
        String country = pendingOtp.remove(phone)[1];
        Map<String, String> u = users.values().stream()
                .filter(x -> phone.equals(x.get("phone"))).findFirst().orElse(null);
        if (u == null) {
            u = new LinkedHashMap<>(Map.of("id", String.valueOf(nextUser++), "phone", phone));
            users.put(u.get("id"), u);
        }
        if (!country.isEmpty() || !u.containsKey("country")) {
            u.put("country", country);
        }
        return ok("OTP verified", jo("userid", u.get("id"), "message", "OTP verified"));
    }

    private Map<String, String> userByEmail(String email) {
        return users.values().stream().filter(u -> !email.isBlank() && email.trim().equalsIgnoreCase(u.get("email")))
                .findFirst().orElse(null);
    }

    private Map<String, String> user(String id) {
        return need(users.get(id.trim()), "User not found");
    }

    private void checkEmailFree(String email, Map<String, String> u) {
        Map<String, String> other = userByEmail(email);
        check(other == null || other == u, "Email already exists");
    }

    private JsonObject signup(Req q, String userId) {
        Map<String, String> u = user(userId);
        String email = q.get("email").trim();
        check(!email.isEmpty() && !q.get("password").isEmpty(), "Email and password are required");
        checkEmailFree(email, u);
        for (String k : new String[] {"first_name", "last_name", "password", "device_type", "device_token"}) {
            u.put(k, q.get(k));
        }
        u.put("email", email);
        if (!q.get("user_type").isBlank()) {
            u.put("user_type", q.get("user_type").trim());
        }
        return okMsg("Signup successful");
    }

    private JsonObject login(Req q) {
        Map<String, String> u = userByEmail(q.get("email"));
        String pwd = q.get("password");
        check(u != null && !pwd.isEmpty() && pwd.equals(u.get("password")), "Invalid email or password");
        u.put("device_type", q.get("device_type"));
        u.put("device_token", q.get("device_token"));
        String host = q.host == null || q.host.isBlank() ? "127.0.0.1:" + port() : q.host;
        String pic = pictures.containsKey(u.get("id")) ? "http://" + host + "/pictures/" + u.get("id") : "";
        JsonObject info = merge(obj(u, "id", "first_name", "last_name", "dob", "email", "phone"),
                jo("profilepic", pic, "type", u.getOrDefault("user_type", "0"), "device_token", u.get("device_token"),
                        "licence_no", "", "country", u.getOrDefault("country", ""), "balance", "0", "is_online", "1"));
        return ok("Login successful", jo("userinfo", info));
    }

    private JsonObject changePassword(Req q) {
        Map<String, String> u = user(q.get("id"));
        check(q.get("oldpwd").equals(u.getOrDefault("password", "")), "Current password is incorrect");
        check(!q.get("newpwd").isEmpty(), "New password is empty");
        u.put("password", q.get("newpwd"));
        return okMsg("Password changed successfully");
    }

    private JsonObject editProfile(Req q) {
        Map<String, String> u = user(q.get("user_id"));
        if (q.f.keySet().stream().allMatch(k -> k.equals("user_id") || k.equals("device_token"))) {
            u.put("device_token", q.get("device_token")); // the app's updateToken
            return okMsg("Device token updated");
        }
        String email = q.get("email").trim();
        if (!email.isEmpty()) {
            checkEmailFree(email, u);
            u.put("email", email);
        }
        for (String k : new String[] {"first_name", "last_name", "device_token", "dob", "lat", "lng"}) {
            if (q.f.containsKey(k)) {
                u.put(k, q.get(k));
            }
        }
        byte[] pic = q.files.get("profilepic");
        if (pic != null && pic.length > 0 && !q.get("profilepic").isEmpty()) {
            pictures.put(u.get("id"), pic); // an empty part keeps the old picture
        }
        return okMsg("Profile updated");
    }

    private JsonObject saveCard(Req q) {
        check(!q.get("user_id").isBlank() && !q.get("card_number").isBlank(), "user_id and card_number are required");
        Map<String, String> c = new LinkedHashMap<>(Map.of("id", String.valueOf(nextCard++)));
        for (String k : CARD_FIELDS) {
            c.put(k, q.get(k));
        }
        cards.put(q.get("user_id").trim(), c);
        return okMsg("Card saved successfully");
    }

    // ---- Drivers, fares, bookings ----

    private JsonObject nearbyDrivers(Req q) {
        double[] p = nums("Invalid location", q.get("lat"), q.get("lng"));
        Set<String> booked = new HashSet<>();
        for (Map<String, String> b : bookings.values()) {
            if (b.get("user_id").equals(q.get("userid").trim())) {
                booked.add(b.get("driver_id"));
            }
        }
        List<Map.Entry<Double, Map<String, String>>> near = new ArrayList<>();
        for (Map<String, String> d : drivers.values()) {
            double m = metres(p[0], p[1], Double.parseDouble(d.get("lat")), Double.parseDouble(d.get("lng")));
            if ("1".equals(d.get("is_online")) && m <= NEAR_METRES) {
                near.add(Map.entry(m, d));
            }
        }
        if (near.isEmpty()) {
            return okMsg("No Angel available near you");
        }
        near.sort(Map.Entry.comparingByKey());
        JsonArray used = new JsonArray();
        JsonArray nearby = new JsonArray();
        for (Map.Entry<Double, Map<String, String>> e : near) {
            Map<String, String> d = e.getValue();
            (booked.contains(d.get("id")) ? used : nearby).add(merge(obj(d, DRIVER_PUBLIC),
                    jo("is_online", d.get("is_online"), "distance", String.format(Locale.US, "%.2f", e.getKey()))));
        }
        return ok("Drivers found", jo("message", "", "data", jo("used", used, "nearby", nearby)));
    }

    private JsonObject fare(Req q) {
        double[] p = nums("Invalid source or destination",
                q.get("source_lat"), q.get("source_lng"), q.get("dest_lat"), q.get("dest_lng"));
        double miles = round2(metres(p[0], p[1], p[2], p[3]) / METRES_PER_MILE);
        return ok("Fare calculated", jo("distance", miles, "distance_unit", "miles",
                "time", minutes(miles) + " mins", "fare", round2(BASE_FARE + PER_MILE * miles), "fare_unit", "$"));
    }

    private JsonObject book(Req q) {
        check(drivers.containsKey(q.get("driver_id").trim()), "Driver not found");
        int id = nextBooking++;
        Map<String, String> b = new LinkedHashMap<>(Map.of("id", String.valueOf(id)));
        for (String k : BOOKING_FIELDS) {
            b.put(k, q.get(k).trim());
        }
        b.put("current_status", "waiting");
        bookings.put(id, b);
        return ok("Booking request sent", jo("message", "Booking request sent", "data", obj(b)));
    }

    private Map<String, String> booking(String id) {
        Map<String, String> b = id.trim().matches("\\d{1,9}") ? bookings.get(Integer.parseInt(id.trim())) : null;
        return need(b, "Booking not found");
    }

    private JsonObject getBooking(String id) {
        Map<String, String> b = booking(id);
        Map<String, String> d = drivers.get(b.get("driver_id"));
        JsonObject dj = merge(obj(d, DRIVER_PUBLIC), obj(d, "lat", "lng"));
        return ok("Booking found", jo("booking_data", obj(b), "driver_data", dj));
    }

    private JsonObject latest(String userId) {
        for (Map<String, String> b : bookings.descendingMap().values()) {
            String st = b.get("current_status");
            boolean unreportedEnd = st.equals("trip ended") && !reportedEnded.contains(b.get("id"));
            if (b.get("user_id").equals(userId) && (OPEN.contains(st) || unreportedEnd)) {
                if (unreportedEnd) {
                    reportedEnded.add(b.get("id")); // the receipt is shown once
                }
                Map<String, String> d = drivers.get(b.get("driver_id"));
                JsonObject di = obj(d, "id", "first_name", "last_name", "phone", "profilepic");
                return ok("Booking found", merge(obj(b), jo("driver_info", di)));
            }
        }
        return ok("No active booking", null);
    }

    // What the driver's app would call: set a booking's status, optionally move the driver.
    private JsonObject playDriver(Req q, String bookingId) {
        Map<String, String> b = booking(bookingId);
        String st = q.get("status").trim().toLowerCase(Locale.ROOT).replace('_', ' ');
        check(DRIVER_STATUSES.contains(st), "Unknown status '" + q.get("status") + "'; use one of " + DRIVER_STATUSES);
        if (!q.get("lat").isBlank() || !q.get("lng").isBlank()) {
            nums("Invalid lat/lng", q.get("lat"), q.get("lng"));
            drivers.get(b.get("driver_id")).put("lat", q.get("lat").trim());
            drivers.get(b.get("driver_id")).put("lng", q.get("lng").trim());
        }
        if (!st.equals(b.get("current_status"))) {
            reportedEnded.remove(b.get("id"));
        }
        b.put("current_status", st);
        return okMsg("Booking " + b.get("id") + " is now " + st);
    }

    // ---- Directions ----

    private JsonObject directions(Req q) {
        // The Directions service also accepts addresses and place IDs and takes a key; here origin
        // and destination must each be a LAT,LNG pair within ±90 and ±180, and no other parameter
        // is read.
        double[] from = latLng(q.get("origin"));
        double[] to = latLng(q.get("destination"));
        // Anything that is not an in-range LAT,LNG pair gets INVALID_REQUEST here, where the real
        // service would geocode it or answer NOT_FOUND.
        if (from == null || to == null) {
            return jo("status", "INVALID_REQUEST", "routes", new JsonArray(),
                    "error_message", "origin and destination must be given as LAT,LNG");
        }
        // Real routes follow roads and traffic; here the distance is the great-circle distance,
        // and the duration assumes a fixed 30 mph, about 13.41 m/s, so 1609 m gives 120 seconds,
        // shown as "2 mins".
        double m = metres(from[0], from[1], to[0], to[1]);
        int seconds = (int) Math.round(m / (MPH * METRES_PER_MILE / 3600));
        List<double[]> points = new ArrayList<>();
        // The overview line is ten evenly spaced points on a straight line from origin to
        // destination, with i / 9.0 running from 0 to 1, rather than a road path.
        for (int i = 0; i < 10; i++) {
            double t = i / 9.0;
            points.add(new double[] {from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t});
        }
        // Distance text is always in miles with one decimal; the real service picks units from the
        // units parameter or the origin's region.
        String miles = String.format(Locale.US, "%.1f mi", m / METRES_PER_MILE);
        // Each leg carries only distance, duration and its two end points; real legs also carry
        // steps and start and end addresses.
        JsonObject leg = jo("distance", jo("text", miles, "value", Math.round(m)),
                "duration", jo("text", Math.max(1, Math.round(seconds / 60.0)) + " mins", "value", seconds),
                "start_location", jo("lat", from[0], "lng", from[1]),
                "end_location", jo("lat", to[0], "lng", to[1]));
        JsonObject route = jo("summary", "Direct route (stand-in)",
                "overview_polyline", jo("points", encodePolyline(points)), "legs", arr(leg));
        return jo("status", "OK", "routes", arr(route));
    }

    private static double[] latLng(String s) {
        String[] p = s.split(",", -1);
        try {
            double[] r = nums("", p.length == 2 ? p : new String[] {""});
            return Math.abs(r[0]) <= 90 && Math.abs(r[1]) <= 180 ? r : null;
        } catch (Failure e) {
            return null;
        }
    }

    /** Google's encoded polyline format. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long[] prev = {0, 0};
        for (double[] p : points) {
            for (int k = 0; k < 2; k++) {
                long e5 = Math.round(p[k] * 1e5);
                long delta = e5 - prev[k];
                prev[k] = e5;
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                for (; v >= 0x20; v >>= 5) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
                sb.append((char) (v + 63));
            }
        }
        return sb.toString();
    }

    // ---- Numbers ----

    private static double[] nums(String why, String... values) {
        double[] r = new double[values.length];
        for (int i = 0; i < r.length; i++) {
            try {
                r[i] = Double.parseDouble(values[i].trim());
            } catch (NumberFormatException e) {
                throw new Failure(why);
            }
            check(Double.isFinite(r[i]), why);
        }
        return r;
    }

    /** Great-circle (haversine) distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static long minutes(double miles) {
        return Math.max(1, Math.round(miles / MPH * 60));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
