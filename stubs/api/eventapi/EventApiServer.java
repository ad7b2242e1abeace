/*
 * handle reads each request body as JSON (an empty body becomes an empty object), routes the URI
 * path through answer while locked on the server object, and writes the result back as UTF-8 JSON;
 * a request method other than POST still gets the computed body, but with status 405. answer is
 * public, so tests reach the same routing without HTTP and without the lock. Register stores the
 * account, login issues a token mapped to its phone number, and the speaker, techvillage and
 * schedule paths check that token, while update and changepassword find the account by its _id.
 */
package eventapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the event's API, which can't be reached here: a small HTTP server on 127.0.0.1
 * that answers controller.Controller's JSON POSTs with {"error":0,"data":...} or
 * {"error":N,"msg":"..."}. Accounts and access tokens live in memory; the event's config,
 * speakers, connect lists, schedule and news are read from one data file.
 *
 * Alone: java eventapi.EventApiServer [port] [data file], by default 8080 and stubs/eventdata.json.
 */
public class EventApiServer {
    private final JsonObject event;
    // phone number -> account, with its password
    private final Map<String, JsonObject> accounts = new HashMap<>();
    // access token -> phone number
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer server;

    public EventApiServer(String dataFile) throws IOException {
        event = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 and the given port (0 for a free one); returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), body);
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 200 : 405, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/setting/Load":
                return ok(event.get("config"));
            case "/account/register":
                return register(body);
            case "/account/login":
                return login(body);
            case "/account/update":
                return update(body);
            case "/account/changepassword":
                return changePassword(body);
            case "/speaker/all":
                return signedIn(body) ? ok(event.get("speakers")) : notSignedIn();
            case "/techvillage/all":
                return signedIn(body) ? ok(event.get("connect")) : notSignedIn();
            case "/schedule/all":
                return signedIn(body) ? ok(event.get("schedule")) : notSignedIn();
            case "/new/search":
                return searchNews(body);
            default:
                return error(404, "Không tìm thấy " + path);
        }
    }

    private JsonObject register(JsonObject body) {
        String phone = text(body, "phone_number");
        if (accounts.containsKey(phone)) {
            return error(1, "Số điện thoại đã được đăng ký");
        }
        JsonObject account = new JsonObject();
        account.addProperty("_id", UUID.randomUUID().toString());
        account.addProperty("name", text(body, "name"));
        account.addProperty("phone_number", phone);
        account.addProperty("email", text(body, "email"));
        account.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 3);
        account.addProperty("password", text(body, "password"));
        accounts.put(phone, account);
        return ok(publicView(account));
    }

    private JsonObject login(JsonObject body) {
        JsonObject account = accounts.get(text(body, "phone_number"));
        if (account == null || !account.get("password").getAsString().equals(text(body, "password"))) {
            return error(2, "Sai số điện thoại hoặc mật khẩu");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.get("phone_number").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.add("account", publicView(account));
        return ok(data);
    }

    private JsonObject update(JsonObject body) {
        JsonObject account = byId(text(body, "_id"));
        if (account == null) {
            return error(3, "Không tìm thấy tài khoản");
        }
        account.addProperty("name", text(body, "name"));
        account.addProperty("email", text(body, "email"));
        account.addProperty("type", body.get("type").getAsInt());
        return ok(publicView(account));
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject account = byId(text(body, "id"));
        if (account == null || !account.get("password").getAsString().equals(text(body, "old_pass"))) {
            return error(4, "Mật khẩu cũ không đúng");
        }
        account.addProperty("password", text(body, "new_pass"));
        return ok(new JsonObject());
    }

    private JsonObject searchNews(JsonObject body) {
        String keyword = text(body, "keyword").toLowerCase();
        int page = body.get("page").getAsInt();
        int pageSize = body.get("pagesize").getAsInt();
        JsonArray found = new JsonArray();
        for (JsonElement news : event.getAsJsonArray("news")) {
            if (news.getAsJsonObject().get("title").getAsString().toLowerCase().contains(keyword)) {
                found.add(news);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < found.size() && i < page * pageSize; i++) {
            pageItems.add(found.get(i));
        }
        return ok(pageItems);
    }

    private boolean signedIn(JsonObject body) {
        return tokens.containsKey(text(body, "access_token"));
    }

    private JsonObject byId(String id) {
        for (JsonObject account : accounts.values()) {
            if (account.get("_id").getAsString().equals(id)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject publicView(JsonObject account) {
        JsonObject view = account.deepCopy();
        view.remove("password");
        return view;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject notSignedIn() {
        return error(401, "Vui lòng đăng nhập");
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        EventApiServer api = new EventApiServer(args.length > 1 ? args[1] : "stubs/eventdata.json");
        System.out.println("Event API stand-in at " + api.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
