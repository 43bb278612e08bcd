/*
 * Backend stand-in, compiled with the tests only. It replaces every server the app calls: the
 * admin servers (settings, users, favourites, comments, avatars), the region check, the video
 * catalogue, the film database, the players (Alloha, Kinobox, VideoCDN, Vibix, Filmix) and the
 * media host (posters, avatars, a stream, web player pages).
 *
 * One HttpServer on 127.0.0.1. The app reaches it through the JVM's proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=port(); useAsProxy() sets both), so every *.example
 * host lands here and the request is dispatched on its path. The admin servers (TLS_HOSTS) are
 * called over https: their CONNECT goes to a tunnel (https.proxyHost, https.proxyPort) that carries
 * it to an HttpsServer with the same handler, whose certificate keytool makes once a JVM and the
 * JVM is told to trust (javax.net.ssl.trustStore). The data comes from catalog.json
 * (settings, films and serials, users); users, favourites and comments then live in memory.
 *
 *   BackendServer server = BackendServer.start("RU");   // the region the region check sees
 *   server.useAsProxy();
 *   ...
 *   server.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    /** Regions for which the region check answers "yes". */
    public static final Set<String> CIS = Set.of("RU", "BY", "KZ", "KG", "TJ", "UZ", "AM", "AZ", "MD", "TM");
    static final String MEDIA = "http://media.example";
    static final int FAVORITES_PAGE = 20, TOP_PAGE = 20;
    static final Gson GSON = new Gson();
    /** The admin servers' hosts, called over https: the certificate names them. */
    static final List<String> TLS_HOSTS = List.of("api.example", "service.example", "media.example",
            "new.videocatalog.example", "new.films-catalog.example", "new.catalog-host.example", "films-api.example");
    private static final String KEYSTORE_PASSWORD = "backend";

    public final String region;
    /** What getSettingsApp gets; "link" is kept plain here and Base64-encoded on the way out. */
    public final JsonObject settings;
    public final Map<String, JsonObject> users = new LinkedHashMap<>();                 // user_id -> user
    public final Map<String, Map<String, JsonObject>> favorites = new HashMap<>();      // user_id -> film id -> FilmFav
    public final Map<String, List<JsonObject>> comments = new HashMap<>();             // film id -> comments, newest first
    public final Map<String, byte[]> avatars = new HashMap<>();                        // uploaded images by name
    /** Every request as "METHOD http://host/path?query" (https:// over TLS), in order of arrival. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Hosts or path prefixes (e.g. "api.example", "/catalog/") to answer with HTTP 500. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Hosts or path prefixes whose requests get the connection closed, no answer (a network failure). */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    /** Hosts or path prefixes answered with 200 and a page that is not the JSON asked for. */
    public final Set<String> garbled = ConcurrentHashMap.newKeySet();
    /** The last body posted to the filter search. */
    public volatile String lastFilterBody;

    private final JsonObject data;
    private final List<JsonObject> items = new ArrayList<>();
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final Map<String, String> genres = new HashMap<>(), countries = new HashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final ExecutorService executor;
    private int nextUserId, nextCommentId, nextImage;

    /** Starts with the region of the system property "backend.region", RU by default. */
    public static BackendServer start() {
        return start(System.getProperty("backend.region", "RU"));
    }

    public static BackendServer start(String region) {
        try {
            BackendServer server = new BackendServer(region);
            server.http.start();
            server.https.start();
            server.executor.execute(server::acceptTunnels);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(String region) throws IOException {
        this.region = region.toUpperCase(Locale.ROOT);
        data = JsonParser.parseString(readData()).getAsJsonObject();
        settings = data.getAsJsonObject("settings");
        for (JsonElement e : data.getAsJsonArray("items")) {
            items.add(e.getAsJsonObject());
            byId.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("genres")) genres.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
        for (JsonElement e : data.getAsJsonArray("countries")) {
            countries.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(str(e.getAsJsonObject(), "user_id"), e.getAsJsonObject().deepCopy());
            nextUserId = Math.max(nextUserId, e.getAsJsonObject().get("user_id").getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("favorites").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                Map<String, String> sent = Map.of("serial", str(byId.get(id.getAsString()), "serial"));
                favoritesOf(e.getKey()).put(id.getAsString(), favorite(id.getAsString(), sent));
            }
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(str(c, "film_id"), users.get(str(c, "user_id")), str(c, "content"), str(c, "date_time"));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(executor);
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** A TLS context with the certificate for TLS_HOSTS. */
    private static SSLContext sslContext() throws IOException {
        try (InputStream in = Files.newInputStream(keystore())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The key and certificate, made by keytool once a JVM; the property backend.keystore keeps the file. */
    private static Path keystore() throws IOException {
        if (System.getProperty("backend.keystore") != null) return Paths.get(System.getProperty("backend.keystore"));
        Path file = Files.createTempDirectory("backend").resolve("backend.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", KEYSTORE_PASSWORD,
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=backend", "-validity", "2",
                "-ext", "SAN=" + TLS_HOSTS.stream().map(host -> "dns:" + host).collect(Collectors.joining(",")))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        file.toFile().deleteOnExit();
        System.setProperty("backend.keystore", file.toString());
        return file;
    }

    private static String readData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/catalog.json")) {
            if (in != null) return new String(in.readAllBytes(), UTF_8);
        }
        return new String(Files.readAllBytes(Paths.get("stubs/backend/resources/catalog.json")), UTF_8);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points the JVM's HTTP and HTTPS proxy settings at this server, and has the JVM trust its certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", System.getProperty("backend.keystore"));
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor.shutdownNow();
    }

    // ---- the https proxy: CONNECT, then the bytes both ways to the HttpsServer ----

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;   // stopped
            }
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket server = new Socket(InetAddress.getByName("127.0.0.1"), https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {   // "CONNECT host:443 HTTP/1.1" and its headers
                int c = in.read();
                if (c < 0) return;
                head.append((char) c);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
            executor.execute(() -> copy(in, server));
            copy(server.getInputStream(), client);
        } catch (IOException e) {
            // either side closed
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    // ---- HTTP ----

    private record Reply(int code, String type, byte[] body) {
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // through the proxy the request line carries the absolute URL; without it, only the path
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath().replaceAll("/+", "/");   // the code's "admin//api" URLs
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> q = params(uri.getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(params(new String(body, UTF_8)));
            requests.add(exchange.getRequestMethod() + (exchange instanceof HttpsExchange ? " https://" : " http://") + host
                    + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            if (matches(down, host, path)) return;   // closed unanswered
            Reply reply;
            if (matches(failing, host, path)) {
                reply = text(500, "server error");
            } else if (matches(garbled, host, path)) {
                reply = new Reply(200, "text/html; charset=utf-8", "<html><body>Service unavailable</body></html>".getBytes(UTF_8));
            } else {
                try {
                    synchronized (this) {
                        reply = route(path, q, body, type);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = text(500, String.valueOf(e));
                }
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            exchange.getResponseBody().write(reply.body());
        } finally {
            exchange.close();
        }
    }

    private static boolean matches(Set<String> hostsOrPaths, String host, String path) {
        return hostsOrPaths.stream().anyMatch(f -> f.equals(host) || path.startsWith(f));
    }

    private Reply route(String path, Map<String, String> q, byte[] body, String type) {
        if (path.startsWith("/admin/api/")) return admin(path.substring(11).replaceAll("/$", ""), q, body, type);
        if (path.startsWith("/admin/upload/avatar/")) return avatar(path.substring(21));
        if (path.equals("/check")) return text(200, CIS.contains(region) ? "yes" : "no");
        if (path.startsWith("/catalog/")) return catalog(path.substring(9), q, new String(body, UTF_8));
        if (path.equals("/api/v2.2/films/top")) return top(q.get("type"), Integer.parseInt(q.getOrDefault("page", "1")));
        if (path.startsWith("/api/v2.2/films/")) return filmInfo(byId.get(path.substring(16)));
        if (path.equals("/api/v1/staff")) return staff(byId.get(q.get("filmId")));
        if (path.equals("/alloha/movie")) return alloha(item(q.get("kp"), "alloha"));
        if (path.equals("/kinobox/players")) return kinobox(item(q.get("kinopoisk"), "kinobox"));
        if (path.equals("/videocdn/short")) return videoCdn(item(q.get("kinopoisk_id"), "videocdn"));
        if (path.startsWith("/vibix/videos/kp/")) return vibix(item(path.substring(17), "vibix"));
        if (path.startsWith("/filmix/post/")) return filmix(item(path.substring(13), "filmix"));
        // Posters, covers and actor photos are drawn in this stub: a flat colour derived from the
        // name's hash, with a lighter band. Any word-character name gets an image, so the same id
        // always gives the same colours. A real media host serves the actual pictures.
        Matcher image = Pattern.compile("/(poster|cover|actor)/(\\w+)\\.png").matcher(path);
        if (image.matches()) return new Reply(200, "image/png", image.group(1).equals("actor")
                ? png(image.group(2), 64, 64, true) : png(image.group(2), 120, 180, false));
        // Every /stream/ path gets the same one-second 440 Hz tone as audio/wav in this stub,
        // whatever film, quality or extension the URL names. That covers "-hd.wav", "-lq.wav" and
        // the "_[480,720,].mp4" links. A real media host serves each film's own stream, in the
        // format its URL names.
        if (path.startsWith("/stream/")) return new Reply(200, "audio/wav", wav());
        if (path.startsWith("/player/") && byId.containsKey(q.get("id"))) return player(byId.get(q.get("id")));
        return notFound();
    }

    // ---- admin servers: settings, users, favourites, comments ----

    private Reply admin(String name, Map<String, String> q, byte[] body, String type) {
        JsonObject user = users.get(q.get("user_id"));
        switch (name) {
            case "settings": {
                JsonObject s = settings.deepCopy();
                s.addProperty("link", Base64.getEncoder().encodeToString(str(settings, "link").getBytes(UTF_8)));
                return json(s);
            }
            case "user_register": {
                if (findUser(q.get("email")) != null) return result(0, "Этот email уже зарегистрирован");
                JsonObject u = obj("user_id", String.valueOf(++nextUserId), "name", q.getOrDefault("name", ""),
                        "email", q.get("email"), "password", q.getOrDefault("password", ""), "image", "", "status", "active");
                users.put(str(u, "user_id"), u);
                return result(1, "Регистрация прошла успешно");
            }
            case "get_user_login": {
                JsonObject u = findUser(q.get("email"));
                if (u == null || !str(u, "password").equals(q.get("password"))) {
                    return result(0, "Неверный email или пароль");
                }
                if (!str(u, "status").equals("active")) return result(2, "Аккаунт отключён");
                // no "msg" key on success: the login task reads the user only then
                return json(resultOf(obj("success", 1, "user_id", str(u, "user_id"), "name", str(u, "name"),
                        "email", str(u, "email"), "normal", str(u, "image"))));
            }
            case "forgot_password":
                // The success text says a new password was sent by email. In this stub the lookup
                // is all that happens: no password changes and no mail is sent, so the old
                // password still logs in.
                return findUser(q.get("email")) != null
                        ? result(1, "Новый пароль отправлен на email") : result(0, "Email не найден");
            case "get_user_profile": {
                JsonObject u = users.get(q.get("id"));
                return json(u == null ? resultOf() : resultOf(obj("user_id", str(u, "user_id"), "name", str(u, "name"),
                        "email", str(u, "email"), "image", str(u, "image"), "password", str(u, "password"))));
            }
            case "update_user_profile":
                if (user == null) return result(0, "Пользователь не найден");
                for (String key : new String[]{"name", "email", "password"}) {
                    if (q.containsKey(key)) user.addProperty(key, q.get(key));
                }
                return result(1, "Профиль обновлён");
            case "delete_user":
                favorites.remove(q.get("user_id"));
                return json(value(users.remove(q.get("user_id")) != null));
            case "update_user_photo": {
                Map<String, String> parts = multipart(body, type);
                user = users.get(parts.get("user_id"));
                boolean ok = user != null && parts.get("image") != null;
                if (ok) {
                    String imageName = "user" + str(user, "user_id") + "_" + (++nextImage) + ".png";
                    avatars.put(imageName, Base64.getMimeDecoder().decode(parts.get("image")));
                    avatars.remove(parts.get("old_image"));
                    user.addProperty("image", imageName);
                }
                return json(resultOf(obj("success", ok ? 1 : 0, "new_image_name", str(user, "image"))));
            }
            case "favorite_add":
                if (user == null || q.get("id") == null) return json(value(false));
                favoritesOf(str(user, "user_id")).put(q.get("id"), favorite(q.get("id"), q));
                return json(value(true));
            case "favorite_remove":
                return json(value(user != null && favoritesOf(str(user, "user_id")).remove(q.get("id")) != null));
            case "favorite_check":
                return json(value(user != null && favoritesOf(str(user, "user_id")).containsKey(q.get("id"))));
            case "favorites_films":
            case "favorites_serials": {
                boolean serial = name.equals("favorites_serials");
                List<JsonObject> list = new ArrayList<>(favoritesOf(q.get("user_id")).values());
                Collections.reverse(list);
                list.removeIf(f -> f.get("serial").getAsBoolean() != serial);
                int page = Integer.parseInt(q.getOrDefault("page", "1"));
                return json(obj("count", list.size(), "pages", (list.size() + FAVORITES_PAGE - 1) / FAVORITES_PAGE,
                        "items", slice(list, (page - 1) * FAVORITES_PAGE, FAVORITES_PAGE)));
            }
            case "comments": {
                List<JsonObject> list = comments.getOrDefault(q.get("film_id"), List.of());
                return json(obj("status", "ok", "count", list.size(), "comments", list));
            }
            case "comment_send":
                if (user == null || q.getOrDefault("content", "").isEmpty()) return json(value(false));
                addComment(q.get("film_id"), user, q.get("content"), q.get("date_time"));
                return json(value(true));
            case "comment_update": {
                JsonObject c = findComment(q.get("comment_id"));
                if (c != null) {
                    c.addProperty("content", q.get("content"));
                    c.addProperty("date_time", q.get("date_time"));
                }
                return json(value(c != null));
            }
            case "comment_delete": {
                JsonObject c = findComment(q.get("comment_id"));
                return json(value(c != null && comments.get(str(c, "film_id")).remove(c)));
            }
            default:
                return notFound();
        }
    }

    private JsonObject findUser(String email) {
        return users.values().stream().filter(u -> str(u, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private Map<String, JsonObject> favoritesOf(String userId) {
        return favorites.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** A FilmFav entry from what was sent, with the catalogue's values where nothing was sent. */
    private JsonObject favorite(String id, Map<String, String> sent) {
        JsonObject it = byId.get(id);
        String cover = sent.getOrDefault("cover", "");
        return obj("id", Integer.parseInt(id), "name_rus", pick(sent.get("name"), it, "name"), "name_id", id,
                "name_base", sent.getOrDefault("name_base", "zona"),
                "cover", cover.isEmpty() && it != null ? MEDIA + "/poster/" + id + ".png" : cover,
                "ks_rating", pick(sent.get("rating"), it, "kp"), "year", pick(sent.get("year"), it, "year"),
                "serial", Boolean.parseBoolean(sent.get("serial")), "mobi_link_id", id);
    }

    private void addComment(String filmId, JsonObject user, String content, String dateTime) {
        comments.computeIfAbsent(filmId, k -> new ArrayList<>()).add(0, obj("comment_id", String.valueOf(++nextCommentId),
                "film_id", filmId, "user_id", str(user, "user_id"), "name", str(user, "name"), "image", str(user, "image"),
                "date_time", dateTime, "content", content));
    }

    private JsonObject findComment(String id) {
        return comments.values().stream().flatMap(List::stream)
                .filter(c -> str(c, "comment_id").equals(id)).findFirst().orElse(null);
    }

    /** An uploaded avatar, or a drawn one for an image name a user of the data file has. */
    private Reply avatar(String name) {
        if (avatars.containsKey(name)) return new Reply(200, "image/png", avatars.get(name));
        boolean known = users.values().stream().anyMatch(u -> str(u, "image").equals(name));
        return known ? new Reply(200, "image/png", png(name, 96, 96, true)) : notFound();
    }

    // ---- catalogue ----

    private Reply catalog(String name, Map<String, String> q, String body) {
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "30"));
        switch (name) {
            case "movies":
            case "serials":
                return videos(find(it -> it.get("serial").getAsBoolean() == name.equals("serials"), "popularity"), offset, limit);
            case "search": {
                String word = q.getOrDefault("word", "").toLowerCase(Locale.ROOT);
                return videos(find(it -> str(it, "name").toLowerCase(Locale.ROOT).contains(word)
                        || str(it, "originalName").toLowerCase(Locale.ROOT).contains(word), "popularity"), offset, limit);
            }
            case "filters":
                return json(obj("filters", obj("country", data.get("countries"), "genre", data.get("genres")),
                        "sorting", data.get("sorting")));
            case "filter": {
                // {"filter":{countries, genres, ratingFrom, ratingTo, yearFrom, yearTo}, limit, offset, sortBy}:
                // any of the countries, any of the genres, the Kinopoisk rating and the year within range
                lastFilterBody = body;
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                JsonObject f = request.has("filter") ? request.getAsJsonObject("filter") : new JsonObject();
                Set<String> wantCountries = strings(f, "countries"), wantGenres = strings(f, "genres");
                String sortBy = str(request, "sortBy");
                String field = sortBy.equals("rating") ? "kp" : sortBy.equals("year") ? "year"
                        : sortBy.equals("add_date") ? "added" : "popularity";
                List<JsonObject> found = find(it -> (wantCountries.isEmpty()
                        || !Collections.disjoint(wantCountries, strings(it, "countries")))
                        && (wantGenres.isEmpty() || !Collections.disjoint(wantGenres, strings(it, "genres")))
                        && num(it, "kp", 0) >= num(f, "ratingFrom", 0) && num(it, "kp", 0) <= num(f, "ratingTo", 10)
                        && num(it, "year", 0) >= num(f, "yearFrom", 0) && num(it, "year", 0) <= num(f, "yearTo", 9999), field);
                return videos(found, (int) num(request, "offset", 0), (int) num(request, "limit", 30));
            }
            case "relations": {
                // {"rels":"<the video's rels as a JSON array in a string>", "id":..., "short":false};
                // r 1 is a sequel or prequel, anything else a recommendation
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                JsonArray relations = new JsonArray(), recommendations = new JsonArray();
                for (JsonElement e : JsonParser.parseString(str(request, "rels")).getAsJsonArray()) {
                    JsonObject it = byId.get(str(e.getAsJsonObject(), "rmi"));
                    if (it != null) (str(e.getAsJsonObject(), "r").equals("1") ? relations : recommendations).add(zona(it));
                }
                return json(obj("relations", relations, "recommendations", recommendations));
            }
            case "sources": {
                // source type 1 is the catalogue's own stream, 3 is Filmix
                JsonObject it = byId.get(q.get("kinopoisk_id"));
                List<String> wanted = List.of(q.getOrDefault("source_types", "").split(","));
                List<JsonObject> list = new ArrayList<>();
                if (has(it, "zona") && wanted.contains("1")) list.add(source(it, 1, "zona-" + str(it, "id")));
                if (has(it, "filmix") && wanted.contains("3")) list.add(source(it, 3, str(it, "id")));
                return json(obj("total", list.size(), "data", list));
            }
            case "time":
                return json(obj("time", System.currentTimeMillis() / 1000));
            default:
                if (name.startsWith("link/zona-") && has(byId.get(name.substring(10)), "zona")) {
                    return json(obj("url", MEDIA + "/stream/" + name.substring(10) + "-hd.wav",
                            "lqUrl", MEDIA + "/stream/" + name.substring(10) + "-lq.wav"));
                }
                return notFound();
        }
    }

    /** Matching items, highest first by the field. */
    private List<JsonObject> find(Predicate<JsonObject> filter, String field) {
        Comparator<JsonObject> order = field.equals("added")
                ? Comparator.comparing((JsonObject it) -> str(it, "added"))
                : Comparator.comparingDouble((JsonObject it) -> num(it, field, 0));
        return items.stream().filter(filter).sorted(order.reversed()).collect(Collectors.toList());
    }

    private Reply videos(List<JsonObject> found, int offset, int limit) {
        return json(obj("total", found.size(),
                "data", slice(found, offset, limit).stream().map(this::zona).collect(Collectors.toList())));
    }

    /** An item as the catalogue's ZonaVideo. */
    private JsonObject zona(JsonObject it) {
        String id = str(it, "id");
        List<JsonObject> rels = new ArrayList<>();
        if (it.has("rels")) {
            for (JsonElement e : it.getAsJsonArray("rels")) {
                rels.add(obj("r", str(e.getAsJsonObject(), "r"), "mi", id, "rmi", str(e.getAsJsonObject(), "id"),
                        "p", String.valueOf(rels.size() + 1)));
            }
        }
        List<JsonObject> actors = new ArrayList<>();
        for (String actor : strings(it, "actors")) {
            actors.add(obj("id", actor, "name", actorName(actor, 0), "avatarUrl", MEDIA + "/actor/" + actor + ".png"));
        }
        return obj("id", id, "name", str(it, "name"), "originalName", str(it, "originalName"), "serial", it.get("serial"),
                "poster", MEDIA + "/poster/" + id + ".png", "coverUrl", MEDIA + "/cover/" + id + ".png",
                "genres", names(it, "genres", genres), "countries", names(it, "countries", countries),
                "scenario", "", "description", str(it, "description"), "director", str(it, "director"),
                "duration", duration(it), "year", str(it, "year"),
                "releaseDateRus", str(it, "year") + "-01-01", "releaseDateInt", str(it, "year") + "-01-01",
                "ksRating", str(it, "kp"), "imdbRating", str(it, "imdb"), "zonaRating", str(it, "critics"),
                "rels", rels, "actors", actors);
    }

    private JsonObject source(JsonObject it, int sourceType, String key) {
        return obj("id", sourceType + "-" + str(it, "id"), "kinopoisk_id", it.get("id").getAsInt(),
                "video_content_type_id", it.get("serial").getAsBoolean() ? 2 : 1,
                "video_source_type_id", sourceType, "download_link_key", key);
    }

    // ---- film database ----

    private Reply top(String type, int page) {
        if (!"TOP_250_BEST_FILMS".equals(type)) return text(400, "unknown type");
        List<JsonObject> films = find(it -> !it.get("serial").getAsBoolean(), "kp");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : slice(films, (page - 1) * TOP_PAGE, TOP_PAGE)) {
            int minutes = it.get("duration").getAsInt();
            list.add(obj("filmId", it.get("id").getAsInt(), "nameRu", str(it, "name"), "nameEn", str(it, "originalName"),
                    "rating", str(it, "kp"), "posterUrlPreview", MEDIA + "/poster/" + str(it, "id") + ".png",
                    "genres", nameObjects(it, "genres", genres, "genre"), "countries", nameObjects(it, "countries", countries, "country"),
                    "type", "FILM", "year", str(it, "year"), "filmLength", String.format("%d:%02d", minutes / 60, minutes % 60)));
        }
        return json(obj("pagesCount", (films.size() + TOP_PAGE - 1) / TOP_PAGE, "films", list));
    }

    private Reply filmInfo(JsonObject it) {
        if (it == null) return notFound();
        String id = str(it, "id");
        return json(obj("kinopoiskId", it.get("id").getAsInt(), "nameRu", str(it, "name"), "nameOriginal", str(it, "originalName"),
                "posterUrl", MEDIA + "/poster/" + id + ".png", "posterUrlPreview", MEDIA + "/poster/" + id + ".png",
                "year", it.get("year"), "filmLength", it.get("serial").getAsBoolean() ? null : it.get("duration"),   // none for a serial
                "description", str(it, "description"),
                "countries", nameObjects(it, "countries", countries, "country"), "genres", nameObjects(it, "genres", genres, "genre"),
                "ratingKinopoisk", it.get("kp"), "ratingImdb", it.get("imdb"), "ratingFilmCritics", it.get("critics"),
                "type", it.get("serial").getAsBoolean() ? "TV_SERIES" : "FILM", "serial", it.get("serial")));
    }

    private Reply staff(JsonObject it) {
        List<JsonObject> list = new ArrayList<>();
        if (it != null) {
            list.add(obj("staffId", -1, "nameRu", str(it, "director"), "nameEn", "",
                    "posterUrl", MEDIA + "/actor/director.png", "professionKey", "DIRECTOR"));
            for (String actor : strings(it, "actors")) {
                list.add(obj("staffId", Integer.parseInt(actor), "nameRu", actorName(actor, 0), "nameEn", actorName(actor, 1),
                        "posterUrl", MEDIA + "/actor/" + actor + ".png", "professionKey", "ACTOR"));
            }
        }
        return json(list);
    }

    // ---- players: only for the films whose "providers" name them ----

    private Reply alloha(JsonObject it) {
        if (it == null) return notFound();
        String id = str(it, "id");
        JsonObject film = obj("name", str(it, "name"), "original_name", str(it, "originalName"),
                "iframe", MEDIA + "/player/alloha.html?id=" + id, "iframe_trailer", MEDIA + "/player/trailer.html?id=" + id,
                "category", it.get("serial").getAsBoolean() ? "2" : "1", "quality", "1080p", "year", str(it, "year"),
                "time", duration(it), "genre", names(it, "genres", genres), "country", names(it, "countries", countries),
                "poster", MEDIA + "/poster/" + id + ".png", "description", str(it, "description"),
                "actors", strings(it, "actors").stream().map(actor -> actorName(actor, 0)).collect(Collectors.joining(",")),
                "producers", str(it, "director"), "rating_kp", str(it, "kp"), "rating_imdb", str(it, "imdb"),
                "seasons_count", it.has("seasons") ? it.get("seasons").getAsInt() : 0, "id_kp", it.get("id").getAsInt(),
                "translation", String.join(",", strings(it, "translations")));
        return json(obj("status", "success", "data", film));
    }

    private Reply kinobox(JsonObject it) {
        List<JsonObject> list = new ArrayList<>();
        if (it == null) return json(list);
        List<JsonObject> translations = strings(it, "translations").stream().map(t -> obj("name", t)).collect(Collectors.toList());
        for (String source : List.of("Alloha", "Videocdn", "Collaps")) {
            if (source.equals("Collaps") || has(it, source.toLowerCase(Locale.ROOT))) {
                list.add(obj("source", source, "iframeUrl", MEDIA + "/player/kinobox.html?id=" + str(it, "id") + "&source=" + source,
                        "translations", translations));
            }
        }
        return json(list);
    }

    private Reply videoCdn(JsonObject it) {
        if (it == null) return json(obj("result", true, "data", List.of()));   // a film it does not carry
        JsonObject translations = new JsonObject();
        for (String t : strings(it, "translations")) translations.addProperty(String.valueOf(translations.size() + 1), t);
        return json(obj("result", true, "data", List.of(obj("id", it.get("id").getAsInt() % 100000,
                "title", str(it, "name"), "orig_title", str(it, "originalName"),
                "iframe_src", "//media.example/player/videocdn.html?id=" + str(it, "id"),   // protocol-relative, as VideoCDN sends it
                "translations", translations, "kp_id", it.get("id").getAsInt(),
                "content_type", it.get("serial").getAsBoolean() ? "tv_series" : "movie"))));
    }

    private Reply vibix(JsonObject it) {
        if (it == null) return notFound();
        return json(obj("kp_id", str(it, "id"), "name", str(it, "name"), "iframe_url", MEDIA + "/player/vibix.html?id=" + str(it, "id")));
    }

    private Reply filmix(JsonObject it) {
        if (it == null) return notFound();
        List<JsonObject> movies = strings(it, "translations").stream()
                .map(t -> obj("translation", t, "link", MEDIA + "/stream/" + str(it, "id") + "_[480,720,].mp4"))
                .collect(Collectors.toList());
        return json(obj("player_links", obj("movie", movies)));
    }

    /** The item when the data file gives it this provider, else null. */
    private JsonObject item(String id, String provider) {
        return has(byId.get(id), provider) ? byId.get(id) : null;
    }

    private static boolean has(JsonObject it, String provider) {
        return it != null && strings(it, "providers").contains(provider);
    }

    // ---- media ----

    private Reply player(JsonObject it) {
        // The player pages in this stub are a single HTML video element. It plays the stub's
        // stream, with the cover as its poster, for every provider that links here (alloha,
        // kinobox, videocdn, vibix). The providers' real players are full web players.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(it, "name") + "</title></head>"
                + "<body style=\"margin:0;background:#000;color:#fff\"><h3>" + str(it, "name") + " (" + str(it, "year") + ")</h3>"
                + "<video controls autoplay width=\"100%\" poster=\"" + MEDIA + "/cover/" + str(it, "id") + ".png\" src=\""
                + MEDIA + "/stream/" + str(it, "id") + ".wav\"></video></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    /** A plain PNG in a colour taken from the key, with a lighter band; round ones are a disc. */
    static byte[] png(String key, int width, int height, boolean round) {
        float hue = (key.hashCode() & 0xffff) / 65535f;
        int dark = Color.HSBtoRGB(hue, 0.5f, 0.45f), light = Color.HSBtoRGB(hue, 0.35f, 0.8f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dx = 2 * x - width + 1, dy = 2 * y - height + 1;
                boolean inside = !round || dx * dx + dy * dy <= width * width;
                image.setRGB(x, y, inside ? (y > height * 2 / 3 ? light : dark) : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** One second of a 440 Hz tone: 8 kHz 16-bit mono PCM in a WAV file. */
    static byte[] wav() {
        int rate = 8000, samples = rate;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(ISO_8859_1))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(ISO_8859_1)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        return b.array();
    }

    // ---- helpers ----

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(UTF_8));
    }

    private static Reply text(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8", text.getBytes(UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "application/json", "{\"error\":\"not found\"}".getBytes(UTF_8));
    }

    /** {"result":[{"success":n,"msg":...}]}, the form the account tasks read. */
    private static Reply result(int success, String msg) {
        return json(resultOf(obj("success", success, "msg", msg)));
    }

    private static JsonObject resultOf(JsonObject... rows) {
        return obj("result", rows);
    }

    /** The admin API's {"value":"1"} or {"value":"0"}. */
    private static JsonObject value(boolean done) {
        return obj("value", done ? "1" : "0", "message", done ? "ok" : "failed");
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key, double otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : otherwise;
    }

    private static Set<String> strings(JsonObject o, String key) {
        Set<String> set = new LinkedHashSet<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) set.add(e.getAsString());
        return set;
    }

    private static String pick(String sent, JsonObject it, String key) {
        return sent != null && !sent.isEmpty() ? sent : str(it, key);
    }

    private String actorName(String id, int language) {
        return data.getAsJsonObject("actors").getAsJsonArray(id).get(language).getAsString();
    }

    private static String names(JsonObject it, String key, Map<String, String> names) {
        return strings(it, key).stream().map(names::get).collect(Collectors.joining(", "));
    }

    private static List<JsonObject> nameObjects(JsonObject it, String key, Map<String, String> names, String field) {
        return strings(it, key).stream().map(id -> obj(field, names.get(id))).collect(Collectors.toList());
    }

    private static String duration(JsonObject it) {
        int minutes = it.get("duration").getAsInt();
        return minutes / 60 + " ч. " + minutes % 60 + " мин.";
    }

    private static <T> List<T> slice(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(from + limit, list.size()));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> parts = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) parts.put(name.group(1), new String(part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1), UTF_8));
        }
        return parts;
    }
}
