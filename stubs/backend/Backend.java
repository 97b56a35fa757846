// Stand-in for the app's backend, which can't be had here: a small HTTP server on localhost that
// keeps its users in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class Backend {
    private final Map<String, String> users = new ConcurrentHashMap<>();
    public final HttpServer server;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/auth/android_register", body -> users.putIfAbsent(body.optString("email"), body.optString("password")) == null
                ? success(body.optString("email")) : error("El correo ya está registrado"));
        route("/auth/android_login", body -> body.optString("password").equals(users.get(body.optString("email")))
                ? success(body.optString("email")) : error("Correo o contraseña incorrectos"));
        route("/auth/google_android_login", this::googleLogin);
        server.createContext("/home", exchange -> send(exchange, 200, "<h1>Picks Prediction</h1>"));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private JSONObject googleLogin(JSONObject body) {
        String email;
        try {
            String payload = body.getString("id_token").split("\\.")[1];
            email = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).getString("email");
        } catch (Exception e) {
            return error("Token de Google inválido");
        }
        return new JSONObject(Map.of("msg", "OK, usuario autenticado", "email", email, "redirect_url", page(email)));
    }

    private JSONObject success(String email) {
        return new JSONObject(Map.of("success", true, "redirect_url", page(email)));
    }

    private static JSONObject error(String message) {
        return new JSONObject(Map.of("success", false, "error", message));
    }

    private String page(String email) {
        return url() + "/home?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8);
    }

    private void route(String path, Function<JSONObject, JSONObject> handler) {
        server.createContext(path, exchange -> {
            JSONObject reply;
            try {
                reply = handler.apply(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                reply = error("Solicitud inválida");
            }
            send(exchange, reply.has("error") ? 400 : 200, reply.toString());
        });
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
