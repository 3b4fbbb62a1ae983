// Stand-in for the app's own server (AtgApi): a small working replacement for tests and local runs.
package com.renrefen.elegance.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server API (data/network/AtgApi.kt) served by the JDK's HttpServer on a loopback port, with its state in
 * memory, seeded from stubs/backend/seed.json, and its images and documents served from stubs/backend/files/.
 * Paths: /api/v1/... (the 18 AtgApi endpoints) and /files/... (the files the media URLs point at, no auth).
 */
public final class Backend {
    private static final String API = "/api/v1/";
    private static final List<String> PROVIDERS = Arrays.asList("facebook", "vkontakte", "google");
    private static final int ACCESS_DAYS = 365;
    private static final long HOUR = 3_600_000L;
    private static final DateTimeFormatter CREATED_AT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'+00:00'").withZone(ZoneOffset.UTC);
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp", "pdf", "application/pdf",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "mp4", "video/mp4");
    /** Path (numeric segments as "#") to the methods it answers. */
    private static final Map<String, Set<String>> ROUTES = Map.ofEntries(
            Map.entry("users/auth", Set.of("POST")), Map.entry("users/me", Set.of("GET", "PATCH")),
            Map.entry("users/me/upload_photo", Set.of("POST")),
            Map.entry("courses", Set.of("GET")), Map.entry("courses/#", Set.of("GET")),
            Map.entry("articles", Set.of("GET")), Map.entry("articles/#", Set.of("GET")),
            Map.entry("subscriptions", Set.of("GET")), Map.entry("subscriptions/#", Set.of("POST")),
            Map.entry("enrollments", Set.of("GET", "POST")), Map.entry("enrollments/#", Set.of("GET")),
            Map.entry("enrollments/#/pay", Set.of("POST")),
            Map.entry("stages/#", Set.of("GET")), Map.entry("stages/#/check", Set.of("GET")),
            Map.entry("stages/#/finish", Set.of("POST")), Map.entry("push_tokens", Set.of("POST")));

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Path dir;

    // Seed (read-only after start).
    private final Map<Integer, JsonObject> teachers = new HashMap<>();
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();   // by order
    private final Map<Integer, JsonObject> stages = new HashMap<>();
    private final Map<Integer, Integer> stageCourse = new HashMap<>();
    private final Map<Integer, Integer> stageIndex = new HashMap<>();
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();  // by order
    private final Map<Integer, JsonObject> subscriptions = new LinkedHashMap<>();

    // State.
    private final Map<String, JsonObject> usersByKey = new HashMap<>();       // "provider:user_id" -> User JSON
    private final Map<String, Integer> tokens = new HashMap<>();              // API token -> user id
    private final Map<Integer, Integer> userSubscriptions = new HashMap<>();  // user id -> subscription id
    private final Map<Integer, List<String>> pushTokens = new HashMap<>();
    private final Map<Integer, Enrollment> enrollments = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 1, nextEnrollmentId = 1, nextPhotoId = 1;
    private long clockOffset;

    /** One enrollment of a user in a course; finished stages keep the time they were finished. */
    private static final class Enrollment {
        int id, userId, courseId, lastFinishedStageId;
        boolean paid;
        long createdAt;
        Long finishedAt;
        final Map<Integer, Long> finished = new HashMap<>();
    }

    private Backend(int port) throws IOException {
        dir = findDir();
        byte[] seed = data("seed.json");
        if (seed == null) {
            throw new IOException("stubs/backend/seed.json not found: run from the repository or set -Delegance.backend.dir");
        }
        loadSeed(JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a fresh stand-in on a free loopback port. */
    public static Backend start() throws IOException {
        return new Backend(0);
    }

    /** Starts a fresh stand-in on the given loopback port (0 = a free one). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** The Retrofit base URL of this instance: http://127.0.0.1:&lt;port&gt;/api/v1/ */
    public String baseUrl() {
        return root() + API;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
    }

    // ---- Accessors for tests (by the social account the app signed in with) ----

    /** The User JSON the server keeps for (provider, social user id), or null if that account never signed in. */
    public synchronized String userJson(String provider, String userId) {
        JsonObject user = usersByKey.get(provider + ":" + userId);
        return user == null ? null : gson.toJson(user);
    }

    /** The FCM tokens the account registered through POST push_tokens/ (empty if none). */
    public synchronized List<String> pushTokens(String provider, String userId) {
        JsonObject user = usersByKey.get(provider + ":" + userId);
        return user == null ? List.of() : List.copyOf(pushTokens.getOrDefault(id(user), List.of()));
    }

    /** The account's enrollments as GET enrollments/ would answer them (a JSON array). */
    public synchronized String enrollmentsJson(String provider, String userId) {
        JsonObject user = usersByKey.get(provider + ":" + userId);
        return gson.toJson(user == null ? new JsonArray() : enrollmentsOf(id(user), root()));
    }

    /** Whether the account has confirmed a subscription (POST subscriptions/{id}/ answered "ok"). */
    public synchronized boolean hasSubscription(String provider, String userId) {
        JsonObject user = usersByKey.get(provider + ":" + userId);
        return user != null && userSubscriptions.containsKey(id(user));
    }

    /** Moves this instance's clock forward, e.g. past the wait before a stage opens. */
    public synchronized void advanceClock(long hours) {
        clockOffset += hours * HOUR;
    }

    // ---- Seed and files ----

    private static Path findDir() {
        String property = System.getProperty("elegance.backend.dir");
        if (property != null) return Paths.get(property);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path candidate = d.resolve("stubs").resolve("backend");
            if (Files.isRegularFile(candidate.resolve("seed.json"))) return candidate;
        }
        return null; // fall back to the class path (seed.json and files/ at its root)
    }

    /** A file of stubs/backend/ (or of the class path root), or null when there is none. */
    private byte[] data(String relative) throws IOException {
        if (dir != null) {
            Path file = dir.resolve(relative);
            return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        }
        try (InputStream in = Backend.class.getResourceAsStream("/" + relative)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void loadSeed(JsonObject seed) {
        for (JsonElement t : seed.getAsJsonArray("teachers")) {
            teachers.put(t.getAsJsonObject().get("teacher_id").getAsInt(), t.getAsJsonObject());
        }
        for (JsonObject c : sortedByOrder(seed.getAsJsonArray("courses"))) {
            int courseId = c.get("course_id").getAsInt();
            courses.put(courseId, c);
            JsonArray list = c.getAsJsonArray("stages");
            for (int i = 0; i < list.size(); i++) {
                JsonObject s = list.get(i).getAsJsonObject();
                stages.put(s.get("id").getAsInt(), s);
                stageCourse.put(s.get("id").getAsInt(), courseId);
                stageIndex.put(s.get("id").getAsInt(), i);
            }
        }
        for (JsonObject a : sortedByOrder(seed.getAsJsonArray("articles"))) articles.put(a.get("id").getAsInt(), a);
        for (JsonObject s : sortedByOrder(seed.getAsJsonArray("subscriptions"))) {
            subscriptions.put(s.get("id").getAsInt(), s);
        }
    }

    private static List<JsonObject> sortedByOrder(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingInt(o -> o.get("order").getAsInt()));
        return list;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith(API)) {
                api(ex, path.substring(API.length()), body);
            } else {
                detail(ex, 404, "Не найдено.");
            }
        } catch (RuntimeException e) { // a body of the wrong shape is the client's error; anything else is ours
            boolean bad = e instanceof com.google.gson.JsonParseException || e instanceof IllegalStateException
                    || e instanceof UnsupportedOperationException || e instanceof NumberFormatException;
            if (!bad) e.printStackTrace();
            detail(ex, bad ? 400 : 500, "Ошибка запроса: " + e);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rest, byte[] body) throws IOException {
        List<String> segments = new ArrayList<>();
        int id = -1;
        for (String s : rest.split("/")) {
            if (s.isEmpty()) continue;
            if (s.matches("\\d{1,9}")) {
                if (id < 0) id = Integer.parseInt(s);
                s = "#";
            }
            segments.add(s);
        }
        String route = String.join("/", segments);
        String method = ex.getRequestMethod();
        if (!ROUTES.containsKey(route)) {
            detail(ex, 404, "Не найдено.");
            return;
        }
        if (!ROUTES.get(route).contains(method)) {
            detail(ex, 405, "Метод \"" + method + "\" не разрешён.");
            return;
        }
        String root = root(ex);
        if (route.equals("users/auth")) {
            auth(ex, object(body));
            return;
        }
        JsonObject user = caller(ex);
        if (user == null) {
            detail(ex, 401, "Учетные данные не были предоставлены.");
            return;
        }
        int userId = id(user);
        switch (method + " " + route) {
            case "GET users/me": json(ex, 200, user); break;
            case "PATCH users/me": patchUser(ex, user, object(body)); break;
            case "POST users/me/upload_photo": uploadPhoto(ex, user, body, root); break;
            case "GET courses": {
                JsonArray list = new JsonArray();
                for (JsonObject c : courses.values()) list.add(course(c, root));
                json(ex, 200, list);
                break;
            }
            case "GET courses/#":
                if (courses.containsKey(id)) json(ex, 200, course(courses.get(id), root));
                else detail(ex, 404, "Не найдено.");
                break;
            case "GET articles": {
                JsonArray list = new JsonArray();
                for (JsonObject a : articles.values()) {
                    if (!a.has("is_published") || a.get("is_published").getAsBoolean()) list.add(article(a, userId));
                }
                json(ex, 200, list);
                break;
            }
            case "GET articles/#": articleData(ex, id, userId, root); break;
            case "GET subscriptions": {
                JsonArray list = new JsonArray();
                for (JsonObject s : subscriptions.values()) {
                    list.add(copy(s, "id", "title", "subtitle", "order", "android_product_id"));
                }
                json(ex, 200, list);
                break;
            }
            case "POST subscriptions/#": confirmSubscription(ex, id, userId, object(body)); break;
            case "GET enrollments": json(ex, 200, enrollmentsOf(userId, root)); break;
            case "POST enrollments": createEnrollment(ex, userId, object(body), root); break;
            case "GET enrollments/#": {
                Enrollment e = enrollments.get(id);
                if (e != null && e.userId == userId) json(ex, 200, enrollment(e, root));
                else detail(ex, 404, "Не найдено.");
                break;
            }
            case "POST enrollments/#/pay": pay(ex, id, userId, object(body)); break;
            case "GET stages/#":
                if (stages.containsKey(id)) json(ex, 200, stage(id, userId, root));
                else detail(ex, 404, "Не найдено.");
                break;
            case "GET stages/#/check":
                if (stages.containsKey(id)) json(ex, 200, check(id, userId));
                else detail(ex, 404, "Не найдено.");
                break;
            case "POST stages/#/finish": finishStage(ex, id, userId, root); break;
            case "POST push_tokens": pushToken(ex, userId, object(body)); break;
            default: detail(ex, 404, "Не найдено.");
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
            detail(ex, 405, "Метод не разрешён.");
            return;
        }
        String plain = name.startsWith("uploads/") ? name.substring("uploads/".length()) : name;
        String ext = plain.substring(plain.lastIndexOf('.') + 1).toLowerCase();
        byte[] bytes = null;
        if (plain.matches("[A-Za-z0-9][A-Za-z0-9._-]*") && TYPES.containsKey(ext)) {
            bytes = name.startsWith("uploads/") ? uploads.get(plain) : data("files/" + plain);
        }
        if (bytes == null) {
            detail(ex, 404, "Файл не найден.");
            return;
        }
        send(ex, 200, TYPES.get(ext), bytes);
    }

    // ---- Users ----

    private void auth(HttpExchange ex, JsonObject body) throws IOException {
        String provider = string(body, "provider"), socialId = string(body, "user_id");
        if (!PROVIDERS.contains(provider) || socialId.isEmpty() || string(body, "token").isEmpty()) {
            detail(ex, 400, "Нужны provider (facebook, vkontakte, google), user_id и token.");
            return;
        }
        JsonObject user = usersByKey.get(provider + ":" + socialId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextUserId++);
            user.addProperty("user_id", socialId);
            for (String key : new String[]{"first_name", "last_name", "patronymic_name"}) {
                user.addProperty(key, string(body, key));
            }
            user.add("email", nullIfEmpty(string(body, "email")));
            user.add("phone", JsonNull.INSTANCE);
            user.add("photo", JsonNull.INSTANCE);
            usersByKey.put(provider + ":" + socialId, user);
        } else {
            // A later sign-in keeps what the social network sent now, but does not wipe what the user set.
            for (String key : new String[]{"first_name", "last_name", "patronymic_name", "email"}) {
                if (!string(body, key).isEmpty()) user.addProperty(key, string(body, key));
            }
        }
        byte[] raw = new byte[20];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b));
        tokens.put(token.toString(), id(user));
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token.toString());
        json(ex, 200, reply);
    }

    private JsonObject caller(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        Integer userId = tokens.get(header.substring("Bearer ".length()).trim());
        if (userId == null) return null;
        for (JsonObject user : usersByKey.values()) if (id(user) == userId) return user;
        return null;
    }

    private void patchUser(HttpExchange ex, JsonObject user, JsonObject body) throws IOException {
        JsonElement email = body.get("email");
        if (email != null && !email.isJsonNull() && !email.getAsString().isEmpty()
                && !email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            JsonObject error = new JsonObject();
            JsonArray messages = new JsonArray();
            messages.add("Введите правильный адрес электронной почты.");
            error.add("email", messages);
            json(ex, 400, error);
            return;
        }
        for (String key : new String[]{"first_name", "last_name", "patronymic_name"}) {
            if (body.has(key)) user.add(key, value(body, key));
        }
        for (String key : new String[]{"email", "phone", "photo"}) {
            if (body.has(key)) user.add(key, body.get(key).isJsonNull() ? JsonNull.INSTANCE : nullIfEmpty(string(body, key)));
        }
        json(ex, 200, user);
    }

    private void uploadPhoto(HttpExchange ex, JsonObject user, byte[] body, String root) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        byte[] file = null;
        String fileName = "", partType = "";
        if (contentType.startsWith("multipart/form-data") && b.find()) {
            // ISO-8859-1 keeps one char per byte, so string offsets are byte offsets.
            String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + b.group(1);
            int pos = text.indexOf(delimiter);
            while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
                int headEnd = text.indexOf("\r\n\r\n", pos);
                int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headEnd);
                if (next < 0) break;
                String head = text.substring(pos + delimiter.length(), headEnd);
                if (Pattern.compile("(?i)content-disposition:[^\r\n]*\\bname=\"file\"").matcher(head).find()) {
                    file = Arrays.copyOfRange(body, headEnd + 4, next);
                    Matcher n = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    fileName = n.find() ? n.group(1) : "";
                    Matcher t = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
                    partType = t.find() ? t.group(1).trim().toLowerCase() : "";
                }
                pos = next + 2;
            }
        }
        if (file == null || file.length == 0 || !(partType.isEmpty() || partType.startsWith("image/"))) {
            detail(ex, 400, "Нужен файл изображения в части \"file\" (multipart/form-data).");
            return;
        }
        String ext = partType.startsWith("image/") && TYPES.containsKey(partType.substring(6))
                ? partType.substring(6) : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (!TYPES.getOrDefault(ext, "").startsWith("image/")) ext = "jpg";
        int photoId = nextPhotoId++;
        String stored = "user" + id(user) + "-" + photoId + "." + ext;
        uploads.put(stored, file);
        String url = root + "/files/uploads/" + stored;
        user.addProperty("photo", url);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", user.get("user_id").getAsString());
        reply.addProperty("url", url);
        reply.addProperty("photo_id", photoId);
        json(ex, 201, reply);
    }

    private void pushToken(HttpExchange ex, int userId, JsonObject body) throws IOException {
        String token = string(body, "token");
        if (token.isEmpty()) {
            detail(ex, 400, "Нужен token.");
            return;
        }
        for (List<String> list : pushTokens.values()) list.remove(token); // a device token belongs to one user
        List<String> mine = pushTokens.computeIfAbsent(userId, k -> new ArrayList<>());
        mine.add(token);
        json(ex, 201, copy(body, "token", "app_version", "platform"));
    }

    // ---- Courses, articles, subscriptions ----

    private JsonObject course(JsonObject c, String root) {
        JsonObject o = copy(c, "course_id", "title", "subtitle", "order", "duration", "free_stages_count",
                "description", "short_description", "feature_title", "feature_list", "price");
        JsonObject teacher = c.has("teacher_id") ? teachers.get(c.get("teacher_id").getAsInt()) : null;
        if (teacher == null) {
            o.add("teacher", JsonNull.INSTANCE);
        } else {
            JsonObject t = copy(teacher, "teacher_id", "full_name", "bio");
            t.add("photo", url(teacher, "photo", root));
            o.add("teacher", t);
        }
        o.add("image", url(c, "image", root));
        o.add("googleplay_item_id", value(c, "googleplay_item_id"));
        o.add("additional_duration", value(c, "additional_duration"));
        JsonArray ids = new JsonArray(), nums = new JsonArray();
        JsonArray list = c.getAsJsonArray("stages");
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getAsJsonObject().get("id").getAsInt());
            nums.add(i + 1);
        }
        o.add("stage_ids", ids);
        o.add("stage_nums", nums);
        return o;
    }

    private boolean articleAvailable(JsonObject a, int userId) {
        return a.get("is_free").getAsBoolean() || userSubscriptions.containsKey(userId);
    }

    private JsonObject article(JsonObject a, int userId) {
        JsonObject o = copy(a, "id", "title", "order", "is_free");
        o.addProperty("is_available", articleAvailable(a, userId));
        o.add("subtitle", value(a, "subtitle"));
        return o;
    }

    private void articleData(HttpExchange ex, int id, int userId, String root) throws IOException {
        JsonObject a = articles.get(id);
        if (a == null) {
            detail(ex, 404, "Не найдено.");
            return;
        }
        if (!articleAvailable(a, userId)) {
            detail(ex, 403, "Статья доступна по подписке.");
            return;
        }
        JsonObject o = copy(a, "id", "title", "order");
        JsonArray blocks = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject block = copy(b, "id");
            block.addProperty("articleId", id);
            copyInto(block, b, "order", "title", "text");
            blocks.add(media(block, b, root));
        }
        o.add("blocks", blocks);
        o.add("subtitle", value(a, "subtitle"));
        o.add("image", url(a, "image", root));
        o.addProperty("is_free", a.get("is_free").getAsBoolean());
        o.addProperty("is_published", !a.has("is_published") || a.get("is_published").getAsBoolean());
        json(ex, 200, o);
    }

    private void confirmSubscription(HttpExchange ex, int id, int userId, JsonObject body) throws IOException {
        if (!subscriptions.containsKey(id)) {
            status(ex, 404, "error");
        } else if (string(body, "receipt_data").isEmpty() || !"google".equals(string(body, "provider", "google"))) {
            status(ex, 400, "error");
        } else {
            userSubscriptions.put(userId, id);
            status(ex, 200, "ok");
        }
    }

    // ---- Enrollments ----

    private Enrollment activeEnrollment(int userId, int courseId) {
        for (Enrollment e : enrollments.values()) {
            if (e.userId == userId && e.courseId == courseId && accessUntil(e) > now()) return e;
        }
        return null;
    }

    private long accessUntil(Enrollment e) {
        JsonObject c = courses.get(e.courseId);
        boolean afterFinish = e.finishedAt != null && c.has("additional_duration") && !c.get("additional_duration").isJsonNull();
        return afterFinish ? e.finishedAt + c.get("additional_duration").getAsLong() * 24 * HOUR
                : e.createdAt + ACCESS_DAYS * 24 * HOUR;
    }

    private JsonArray enrollmentsOf(int userId, String root) {
        JsonArray list = new JsonArray();
        for (Enrollment e : enrollments.values()) if (e.userId == userId) list.add(enrollment(e, root));
        return list;
    }

    private JsonObject enrollment(Enrollment e, String root) {
        JsonObject c = courses.get(e.courseId);
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.add("photo", url(c, "image", root));
        o.addProperty("course_id", e.courseId);
        o.add("title", value(c, "title"));
        o.addProperty("is_paid", e.paid);
        o.add("teacher_id", value(c, "teacher_id"));
        o.addProperty("stages_count", c.getAsJsonArray("stages").size());
        o.addProperty("last_finished_stage_id", e.lastFinishedStageId);
        o.add("googleplay_item_id", value(c, "googleplay_item_id"));
        o.addProperty("created_at", CREATED_AT.format(Instant.ofEpochMilli(e.createdAt)));
        o.addProperty("is_finished", e.finishedAt != null);
        long left = Math.max(0, accessUntil(e) - now());
        o.addProperty("is_active", left > 0);
        long hours = (left + HOUR - 1) / HOUR;
        o.addProperty("access_days_remaining", hours / 24);
        o.addProperty("access_hours_remaining", hours % 24);
        return o;
    }

    private void createEnrollment(HttpExchange ex, int userId, JsonObject body, String root) throws IOException {
        JsonElement courseId = body.get("course_id");
        if (courseId == null || courseId.isJsonNull() || !courses.containsKey(courseId.getAsInt())) {
            JsonObject error = new JsonObject();
            JsonArray messages = new JsonArray();
            messages.add("Курс не найден.");
            error.add("course_id", messages);
            json(ex, 400, error);
            return;
        }
        Enrollment existing = activeEnrollment(userId, courseId.getAsInt());
        if (existing != null) { // one active enrollment per course: the existing one is the answer
            json(ex, 200, enrollment(existing, root));
            return;
        }
        Enrollment e = new Enrollment();
        e.id = nextEnrollmentId++;
        e.userId = userId;
        e.courseId = courseId.getAsInt();
        e.paid = courses.get(e.courseId).get("price").getAsInt() == 0;
        e.createdAt = now();
        enrollments.put(e.id, e);
        json(ex, 201, enrollment(e, root));
    }

    private void pay(HttpExchange ex, int id, int userId, JsonObject body) throws IOException {
        Enrollment e = enrollments.get(id);
        if (e == null || e.userId != userId) {
            status(ex, 404, "error");
        } else if (string(body, "payment_data").isEmpty() || !"google".equals(string(body, "provider", "google"))) {
            status(ex, 400, "error");
        } else {
            e.paid = true;
            status(ex, 200, "ok");
        }
    }

    // ---- Stages ----

    private JsonArray courseStages(int stageId) {
        return courses.get(stageCourse.get(stageId)).getAsJsonArray("stages");
    }

    private static int waitHours(JsonObject stage) {
        return stage.has("wait_hours") ? stage.get("wait_hours").getAsInt() : 0;
    }

    /** The rules of GET stages/{id}/check/: 310 not enrolled, 320 not paid, 410 previous not finished, 420 wait. */
    private JsonObject check(int stageId, int userId) {
        JsonObject c = courses.get(stageCourse.get(stageId));
        int index = stageIndex.get(stageId);
        Enrollment e = activeEnrollment(userId, stageCourse.get(stageId));
        int free = c.has("free_stages_count") && !c.get("free_stages_count").isJsonNull()
                ? c.get("free_stages_count").getAsInt() : 0;
        int code = 210;
        long waitLeft = 0;
        if (e == null) {
            code = 310;
        } else if (e.finished.containsKey(stageId)) {
            code = 210; // a finished stage stays open
        } else if (!e.paid && c.get("price").getAsInt() > 0 && index >= free) {
            code = 320;
        } else if (index > 0) {
            Long previous = e.finished.get(courseStages(stageId).get(index - 1).getAsJsonObject().get("id").getAsInt());
            if (previous == null) {
                code = 410;
            } else {
                waitLeft = previous + waitHours(stages.get(stageId)) * HOUR - now();
                if (waitLeft > 0) code = 420;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("available", code == 210);
        o.addProperty("reason_code", code);
        long hours = (waitLeft + HOUR - 1) / HOUR;
        o.add("days_remaining", code == 420 ? new JsonPrimitive(hours / 24) : JsonNull.INSTANCE);
        o.add("hours_remaining", code == 420 ? new JsonPrimitive(hours % 24) : JsonNull.INSTANCE);
        return o;
    }

    private JsonObject stage(int stageId, int userId, String root) {
        JsonObject s = stages.get(stageId);
        JsonArray list = courseStages(stageId);
        int index = stageIndex.get(stageId);
        Enrollment e = activeEnrollment(userId, stageCourse.get(stageId));
        Long finishedAt = e == null ? null : e.finished.get(stageId);
        JsonObject o = copy(s, "id", "title", "description");
        o.addProperty("is_feedback_enabled", s.has("is_feedback_enabled") && s.get("is_feedback_enabled").getAsBoolean());
        o.addProperty("course_id", stageCourse.get(stageId));
        o.addProperty("stage_num", index + 1);
        if (index + 1 < list.size()) {
            JsonObject next = list.get(index + 1).getAsJsonObject();
            o.addProperty("next_stage_num", index + 2);
            o.addProperty("next_stage_id", next.get("id").getAsInt());
            // Until this stage is finished the whole wait is still ahead; after, what is left of it.
            long left = finishedAt == null ? waitHours(next) * HOUR
                    : Math.max(0, finishedAt + waitHours(next) * HOUR - now());
            long hours = (left + HOUR - 1) / HOUR;
            o.addProperty("next_stage_days_remaining", hours / 24);
            o.addProperty("next_stage_hours_remaining", hours % 24);
        } else {
            for (String key : new String[]{"next_stage_num", "next_stage_id", "next_stage_days_remaining",
                    "next_stage_hours_remaining"}) {
                o.add(key, JsonNull.INSTANCE);
            }
        }
        o.addProperty("is_finished", finishedAt != null);
        JsonArray blocks = new JsonArray();
        for (JsonElement b : s.getAsJsonArray("blocks")) {
            blocks.add(media(copy(b.getAsJsonObject(), "block_num", "title", "text"), b.getAsJsonObject(), root));
        }
        o.add("blocks", blocks);
        return o;
    }

    private void finishStage(HttpExchange ex, int stageId, int userId, String root) throws IOException {
        if (!stages.containsKey(stageId)) {
            detail(ex, 404, "Не найдено.");
            return;
        }
        JsonObject check = check(stageId, userId);
        if (!check.get("available").getAsBoolean()) {
            check.addProperty("detail", "Этап недоступен.");
            json(ex, 403, check);
            return;
        }
        Enrollment e = activeEnrollment(userId, stageCourse.get(stageId));
        e.finished.putIfAbsent(stageId, now());
        int index = stageIndex.get(stageId);
        if (e.lastFinishedStageId == 0 || stageIndex.get(e.lastFinishedStageId) < index) e.lastFinishedStageId = stageId;
        if (index == courseStages(stageId).size() - 1 && e.finishedAt == null) e.finishedAt = now();
        json(ex, 200, enrollment(e, root));
    }

    // ---- JSON helpers ----

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Media URLs are made absolute with the host the client used (127.0.0.1:port, or an emulator's 10.0.2.2). */
    private String root(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? root() : "http://" + host;
    }

    private static JsonObject object(byte[] body) {
        if (body.length == 0) return new JsonObject();
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String string(JsonObject o, String key) {
        return string(o, key, "");
    }

    private static String string(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static JsonElement value(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    private static JsonElement nullIfEmpty(String s) {
        return s.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(s);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        return copyInto(new JsonObject(), from, keys);
    }

    private static JsonObject copyInto(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) to.add(key, value(from, key));
        return to;
    }

    /** A seed path like "/files/x.png" as an absolute URL of this server; absent or "" becomes null. */
    private static JsonElement url(JsonObject o, String key, String root) {
        return absolute(o.get(key), root);
    }

    private static JsonElement absolute(JsonElement e, String root) {
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) return JsonNull.INSTANCE;
        String s = e.getAsString();
        return new JsonPrimitive(s.startsWith("/") ? root + s : s);
    }

    /** Adds the four media fields of a block; absent media is null, never "". */
    private static JsonObject media(JsonObject to, JsonObject from, String root) {
        JsonArray photos = new JsonArray();
        if (from.has("photo_urls") && from.get("photo_urls").isJsonArray()) {
            for (JsonElement p : from.getAsJsonArray("photo_urls")) photos.add(absolute(p, root));
        }
        to.add("photo_urls", photos.size() == 0 ? JsonNull.INSTANCE : photos);
        to.add("video_url", url(from, "video_url", root));
        to.add("video_thumbnail_url", url(from, "video_thumbnail_url", root));
        to.add("document_url", url(from, "document_url", root));
        return to;
    }

    private void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void detail(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        json(ex, status, o);
    }

    private void status(HttpExchange ex, int httpStatus, String status) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        json(ex, httpStatus, o);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
