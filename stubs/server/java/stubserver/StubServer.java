// Stands in for the app's own server (networking/ApiConfig through AppConfig.SERVER_PATH), which can't be had:
// a small local replacement written from the app's callers (shared/API.md). State lives in memory, seeded at each
// start from stubs/server/data.json; every reply is computed from that state and the request. It can't send mail:
// each message goes to the console and to an outbox file. Run: java stubserver.StubServer (127.0.0.1:8085).
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public class StubServer {
    static final int PAGE = 30; // the app's list code speaks of 30 items a page
    static final Gson IN = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final Gson OUT = new GsonBuilder().serializeNulls().create();

    static class Wallpaper {
        int id, categoryId, colorId, downloadCount, favourite, status;
        String thumbImage, fullImage, resolution, size, tags, author, source, createdAt;
        boolean featured;
        double price;
    }

    static class User {
        int id, type, points;
        String name, email, password, socialId, code, resetCode, timer;
        boolean verified;
        Set<Integer> favourites = new LinkedHashSet<>();
    }

    static class Item { // a category or a colour
        int id;
        String name, image, code;
    }

    static class Data {
        int dailyReward;
        List<Item> categories, colors;
        List<JsonObject> admobs;
        List<User> users;
        List<Wallpaper> wallpapers;
    }

    private final Data data;
    private final Map<Integer, Wallpaper> wallpapers = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Double> ratings = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path outbox = Path.of(System.getProperty("stubserver.outbox", "target/stubserver-outbox.txt"));
    private HttpServer server;

    StubServer(Data data) {
        this.data = data;
        data.wallpapers.forEach(w -> wallpapers.put(w.id, w));
        data.users.forEach(u -> users.put(u.id, u));
    }

    public static void main(String[] args) throws IOException {
        start(8085);
        System.out.println("Stub server at http://127.0.0.1:8085 (outbox " + System.getProperty("stubserver.outbox", "target/stubserver-outbox.txt") + ")");
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String file = System.getProperty("stubserver.data", "stubs/server/data.json");
        StubServer s = new StubServer(IN.fromJson(Files.readString(Path.of(file)), Data.class));
        s.makeImages();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ images

    private void makeImages() throws IOException {
        for (Wallpaper w : data.wallpapers) {
            String[] r = w.resolution.split(":");
            int h = 90 * Integer.parseInt(r[1]) / Integer.parseInt(r[0]);
            Color c = Color.decode(find(data.colors, w.colorId).code);
            images.put(w.fullImage, png(90, h, c, w.categoryId));
            images.put("thumb_images/" + w.thumbImage, png(45, h / 2, c, w.categoryId));
        }
        for (Item c : data.categories) images.put(c.image, png(80, 80, Color.GRAY, c.id));
    }

    private static byte[] png(int width, int height, Color color, int shape) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        int x = width / 8, y = (height - width * 3 / 4) / 2, d = width * 3 / 4;
        if (shape % 3 == 0) g.fillRect(x, y, d, d);
        else if (shape % 3 == 1) g.fillOval(x, y, d, d);
        else g.fillPolygon(new int[]{x, x + d / 2, x + d}, new int[]{y + d, y, y + d}, 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ http

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("jaltato_images/")) {
            body = images.get(path.substring("jaltato_images/".length()));
            type = "image/png";
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        } else {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            Object reply;
            try {
                reply = reply(path, form);
            } catch (RuntimeException e) {
                reply = List.of(status(400, "Bad request: " + e));
            }
            body = OUT.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object reply(String path, Map<String, String> f) {
        String route = path.replaceFirst("/-?\\d+$", "");
        int n = route.equals(path) ? 0 : Integer.parseInt(path.substring(route.length() + 1));
        Comparator<Wallpaper> recent = Comparator.comparing((Wallpaper w) -> w.createdAt).thenComparingInt(w -> w.id).reversed();
        Comparator<Wallpaper> popular = Comparator.comparingInt((Wallpaper w) -> w.downloadCount + w.favourite).thenComparingInt(w -> w.id).reversed();
        User user = users.get(num(f, "user_id"));
        Wallpaper wp = wallpapers.get(route.startsWith("wallparkapi/") ? n : num(f, "wallpaper_id"));
        switch (route) {
            case "registerapi/sign_up": return signUp(f);
            case "registerapi/login": return login(f.get("email"), f.get("password"));
            case "registerapi/verify_email": return verifyEmail(byEmail(f.get("email")), f.get("token"));
            case "registerapi/update_pass": return updatePass(byEmail(f.get("email")), f.get("token"), f.get("new_pass"));
            case "wallparkapi/recent_images": return page(free(false), recent, n);
            case "wallparkapi/popular_images": return page(free(false), popular, n);
            case "wallparkapi/featured_images": return page(free(false).filter(w -> w.featured), recent, n);
            case "wallparkapi/premium_recent": return page(free(true), recent, n);
            case "wallparkapi/premium_popular": return page(free(true), popular, n);
            case "wallparkapi/premium_featured": return page(free(true).filter(w -> w.featured), recent, n);
            case "wallparkapi/wallpaper_by_color_id":
                return page(live().filter(w -> w.colorId == num(f, "color_id")), recent, num(f, "page_number"));
            case "wallparkapi/wallpaper_by_category_id":
                return page(live().filter(w -> w.categoryId == num(f, "category_id")), recent, num(f, "page_number"));
            case "wallparkapi/similar_wallpapers":
                Wallpaper of = wallpapers.get(num(f, "wallpaper_id"));
                if (of == null) return List.of(status(400, "Wallpaper not found"));
                return page(live().filter(w -> w != of && (w.categoryId == of.categoryId || w.colorId == of.colorId)), recent, num(f, "page_number"));
            case "wallparkapi/download":
                if (wp == null) return List.of(status(400, "Wallpaper not found"));
                wp.downloadCount++;
                return List.of(Map.of("status", 200));
            case "wallparkapi/wallpaper_details":
                return List.of(wp == null ? status(400, "Wallpaper not found") : details(wp));
            case "searchapi/search_wallpaper": return search(f.getOrDefault("tags", ""), recent);
            case "categoryapi/category": return data.categories.stream().map(c -> Map.of("id", c.id, "name", c.name, "image", c.image)).collect(Collectors.toList());
            case "api/color": return data.colors.stream().map(c -> Map.of("id", c.id, "code", c.code)).collect(Collectors.toList());
            case "api/add_favourite":
            case "api/remove_favourite":
                return List.of(favourite(user, wp, route.endsWith("add_favourite")));
            case "api/favourite_item":
                User owner = users.get(n);
                if (owner == null || owner.favourites.isEmpty()) return List.of(status(200, null));
                return owner.favourites.stream().map(wallpapers::get).map(StubServer::item).collect(Collectors.toList());
            case "api/add_rating":
                if (user == null || wp == null) return List.of(status(400, user == null ? "Please sign in first" : "Wallpaper not found"));
                ratings.put(user.id + ":" + wp.id, Double.parseDouble(f.get("rating_value")));
                return List.of(status(200, "Rated successfully"));
            case "api/rating_item":
                return List.of(Map.of("wallpaper_id", num(f, "wallpaper_id"),
                        "rating_value", ratings.getOrDefault(num(f, "user_id") + ":" + num(f, "wallpaper_id"), 0.0)));
            case "earningpoint/daily_reward_points":
                return Map.of("status", 200, "data", data.dailyReward, "timer", user == null ? "" : nextCollect(user.timer));
            case "earningpoint/saved_reward_points":
                if (user == null) return List.of(status(400, "User not found"));
                if (num(f, "user_point") > 0) {
                    user.points += num(f, "user_point");
                    user.timer = f.get("timer");
                }
                return List.of(Map.of("status", 200, "data", user.points));
            case "earningpoint/point_reduction":
                double price = Double.parseDouble(f.get("price"));
                if (user == null || user.points < price) return List.of(status(400, user == null ? "User not found" : "Not enough points"));
                user.points -= (int) Math.ceil(price);
                return List.of(Map.of("status", 200, "data", user.points));
            case "admobapi/admobs": return data.admobs;
            default: return status(404, "No such path: " + path);
        }
    }

    // ------------------------------------------------------------------ wallpapers

    private Stream<Wallpaper> live() {
        return wallpapers.values().stream().filter(w -> w.status == 1);
    }

    private Stream<Wallpaper> free(boolean premium) {
        return live().filter(w -> (w.price > 0) == premium);
    }

    private static Object page(Stream<Wallpaper> list, Comparator<Wallpaper> order, int page) {
        List<Object> items = list.sorted(order).skip((long) page * PAGE).limit(PAGE).map(StubServer::item).collect(Collectors.toList());
        return items.isEmpty() ? List.of(status(200, "Data not found")) : items;
    }

    private Object search(String query, Comparator<Wallpaper> order) {
        Set<String> words = Stream.of(query.toLowerCase().split("[\\s,]+")).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
        List<Object> items = live().filter(w -> Stream.of(w.tags.toLowerCase().split("\\s*,\\s*")).anyMatch(words::contains))
                .sorted(order).map(StubServer::item).collect(Collectors.toList());
        return items.isEmpty() ? List.of(status(400, "No matches found")) : items;
    }

    private static Map<String, Object> item(Wallpaper w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wallpaper_id", w.id);
        m.put("thumb_image", w.thumbImage);
        m.put("resolution", w.resolution);
        m.put("full_image", w.fullImage);
        m.put("size", w.size);
        m.put("favourite", w.favourite);
        m.put("price", w.price);
        m.put("status", w.status);
        return m;
    }

    private Map<String, Object> details(Wallpaper w) {
        Map<String, Object> m = item(w);
        m.remove("favourite");
        m.put("category_id", w.categoryId);
        m.put("category_name", find(data.categories, w.categoryId).name);
        m.put("color_id", w.colorId);
        m.put("color", find(data.colors, w.colorId).code);
        m.put("download_count", w.downloadCount);
        m.put("author", w.author);
        m.put("tags", w.tags);
        m.put("source", w.source);
        m.put("created_at", w.createdAt);
        return m;
    }

    private Map<String, Object> favourite(User user, Wallpaper w, boolean add) {
        if (user == null) return status(400, "Please sign in first");
        if (w == null) return status(400, "Wallpaper not found");
        if (add ? !user.favourites.add(w.id) : !user.favourites.remove(w.id))
            return status(400, add ? "Already in favourites" : "Not in favourites");
        w.favourite += add ? 1 : -1;
        Map<String, Object> m = status(200, null);
        m.put("data", 1);
        return m;
    }

    // ------------------------------------------------------------------ accounts

    private Object signUp(Map<String, String> f) {
        int type = num(f, "type");
        User u = type == 1 ? byEmail(f.get("email"))
                : users.values().stream().filter(x -> x.type == type && x.socialId != null && x.socialId.equals(f.get("social_id"))).findFirst().orElse(null);
        if (u != null) return type == 1 ? account(422, 0, 0, "This email is already registered") : account(422, 1, u.id, "Welcome back");
        u = new User();
        u.id = users.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1;
        u.type = type;
        u.name = f.getOrDefault("username", "");
        u.email = f.getOrDefault("email", "");
        u.password = f.getOrDefault("password", "");
        u.socialId = f.get("social_id");
        u.verified = type != 1;
        users.put(u.id, u);
        if (type != 1) return account(200, 1, u.id, "Account created");
        u.code = mail(u.email);
        return account(200, 1, u.id, "Account created: a verification code was sent to " + u.email);
    }

    private Object login(String email, String password) {
        User u = byEmail(email);
        if (u == null || !u.password.equals(password)) return account(401, 0, 0, "Wrong email or password");
        if (!u.verified) return account(403, 0, u.id, "Please verify your email first");
        Map<String, Object> m = account(200, 1, u.id, "Signed in");
        m.put("name", u.name);
        return m;
    }

    private Object verifyEmail(User u, String token) {
        if (u == null) return account(400, 0, 0, "No account with this email");
        if (token == null) {
            if (u.verified) return account(400, 0, u.id, "This email is already verified");
            u.code = mail(u.email);
            return account(200, 1, u.id, "A new code was sent to " + u.email);
        }
        if (u.code == null || !u.code.equals(token)) return account(400, 0, u.id, "Wrong code");
        u.verified = true;
        u.code = null;
        return account(200, 1, u.id, "Email verified");
    }

    private Object updatePass(User u, String token, String newPass) {
        if (u == null) return account(400, 0, 0, "No account with this email");
        if (token == null) {
            u.resetCode = mail(u.email);
            return account(200, 1, u.id, "A code was sent to " + u.email);
        }
        if (u.resetCode == null || !u.resetCode.equals(token)) return account(400, 0, u.id, "Wrong code");
        if (newPass == null) return account(200, 1, u.id, "Code verified");
        u.password = newPass;
        u.resetCode = null;
        return account(200, 1, u.id, "Password changed");
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> u.type == 1 && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private String mail(String to) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String line = "to=" + to + " code=" + code;
        System.out.println("[mail] " + line);
        try {
            if (outbox.getParent() != null) Files.createDirectories(outbox.getParent());
            Files.writeString(outbox, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return code;
    }

    // ------------------------------------------------------------------ points

    /** "" when the stored time (the app's yyyyMMddHHmmss, read leniently as the app does) has passed. */
    private static String nextCollect(String timer) {
        if (timer == null || timer.isEmpty()) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            long at = format.parse(timer).getTime();
            return at <= System.currentTimeMillis() ? "" : format.format(at);
        } catch (ParseException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ small helpers

    private static Map<String, Object> status(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        if (message != null) m.put("message", message);
        else m.put("data", null);
        return m;
    }

    private static Map<String, Object> account(int status, int data, int id, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("data", data);
        m.put("id", id);
        m.put("message", message);
        return m;
    }

    private static Item find(List<Item> items, int id) {
        return items.stream().filter(i -> i.id == id).findFirst().orElseThrow();
    }

    private static int num(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }
}
