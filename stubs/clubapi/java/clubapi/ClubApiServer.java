package clubapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the club's JSON web API, which can't be had here: a small HTTP server on a free
 * loopback port that answers the app's calls from its data (clubapi/data.json) and serves the
 * images under clubapi/images. start() points the JVM's HTTP proxy at it, so the app's absolute
 * URLs reach it unchanged; the path alone decides the answer. What the forms and the settings send
 * is checked and, when accepted, kept for reading back.
 */
public class ClubApiServer {
    private static final String API = "/rotaryclub/api/json/the_one/";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final List<String> FLAGS = Arrays.asList("0", "1");

    private final HttpServer server;
    private final JSONObject data;
    /** notification_setting's accepted calls: token to the flags it sent. */
    public final Map<String, Map<String, String>> notificationSettings = new ConcurrentHashMap<>();
    /** Accepted calls of submit_message, reg_user and tell_a_friend, by name, in order. */
    public final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    private ClubApiServer() throws IOException {
        try (InputStream in = ClubApiServer.class.getResourceAsStream("/clubapi/data.json")) {
            data = JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server and sets http.proxyHost/http.proxyPort to it. */
    public static ClubApiServer start() throws IOException {
        ClubApiServer api = new ClubApiServer();
        api.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    /** Stops answering; the proxy setting stays, so the app's calls fail here, as with no network. */
    public void stop() {
        server.stop(0);
    }

    /** The data the answers come from; a test may change it. */
    public JSONObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/images/")) {
            try (InputStream in = ClubApiServer.class.getResourceAsStream("/clubapi" + path)) {
                if (in == null) {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                body = in.readAllBytes();
                type = "image/png";
            }
        } else if (path.startsWith(API)) {
            JSONObject answer = answer(path.substring(API.length()), query(uri.getRawQuery()));
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                return;
            }
            body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, Map<String, String> q) {
        switch (call) {
            case "banners":
                return list(data.getJSONObject("banners").getJSONArray(q.getOrDefault("pos", "")));
            case "angels":
                return list(data.getJSONObject("angels").getJSONArray(q.getOrDefault("year", "")));
            case "newsletters": {
                JSONArray all = data.getJSONArray("newsletters");
                if (!q.containsKey("code")) {
                    return list(all);
                }
                JSONArray found = new JSONArray();
                for (int i = 0; i < all.size(); i++) {
                    if (q.get("code").equals(all.getJSONObject(i).getString("code"))) {
                        found.add(all.get(i));
                    }
                }
                return list(found);
            }
            case "notification_setting":
                if (filled(q, "token") && "A".equals(q.get("type"))
                        && FLAGS.contains(q.get("newsletter")) && FLAGS.contains(q.get("group"))) {
                    notificationSettings.put(q.get("token"), q);
                    return result(0);
                }
                return result(1);
            case "submit_message":
                return keep(call, q, filled(q, "name", "email", "subject", "message") && email(q, "email"));
            case "reg_user":
                return keep(call, q, Arrays.asList("N", "P", "M").contains(q.get("kit"))
                        && filled(q, "name", "email") && email(q, "email"));
            case "tell_a_friend":
                return keep(call, q, filled(q, "district_code", "name", "email", "friends_email", "subject", "message")
                        && email(q, "email") && email(q, "friends_email"));
            default:
                return null;
        }
    }

    private JSONObject keep(String call, Map<String, String> q, boolean accepted) {
        if (accepted) {
            received.computeIfAbsent(call, k -> new ArrayList<>()).add(q);
        }
        return result(accepted ? 0 : 1);
    }

    /** A list answer; asking for what the data does not hold gives result 1. */
    private static JSONObject list(JSONArray items) {
        return items == null ? result(1) : result(0).fluentPut("list", items);
    }

    private static JSONObject result(int code) {
        return new JSONObject().fluentPut("result", code);
    }

    private static boolean filled(Map<String, String> q, String... names) {
        for (String name : names) {
            if (q.get(name) == null || q.get(name).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static boolean email(Map<String, String> q, String name) {
        return EMAIL.matcher(q.get(name)).matches();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
