// Stand-in for the game's account and payment server, which can't be had here (a game's server is
// not rebuilt): the three calls the SDK makes without a channel SDK, on 127.0.0.1. It reads each
// request as ZYAPIEncrypt writes it (1 byte version, 4 byte little-endian gameId, then the JSON
// encrypted with XXTEA under the game's key) and answers {"code", "message", "data"}. Payments are
// refused as unpaid unless a test's own call of setAcceptPayments(true) says otherwise.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.xxtea.XXTEA;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class GameServer {
    private final HttpServer server;
    private final int gameId;
    private final byte[] gameKey;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private boolean acceptPayments;
    private int requests;

    public GameServer(int gameId, String gameKey) throws IOException {
        this.gameId = gameId;
        this.gameKey = gameKey.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/account/user/login", exchange -> handle(exchange, this::login));
        server.createContext("/api/pay/order/create", exchange -> handle(exchange, this::createOrder));
        server.createContext("/api/pay/order/test", exchange -> handle(exchange, this::payTest));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setAcceptPayments(boolean accept) {
        acceptPayments = accept;
    }

    /** The orders created so far, by order_sn, each with the fields the SDK sent and "paid". */
    public synchronized Map<String, JsonObject> orders() {
        return new HashMap<>(orders);
    }

    /** How many requests have been answered. */
    public synchronized int requests() {
        return requests;
    }

    private void handle(HttpExchange exchange, Function<JsonObject, JsonObject> call) throws IOException {
        byte[] packet = exchange.getRequestBody().readAllBytes();
        JsonObject reply;
        synchronized (this) {
            JsonObject request = decode(packet);
            reply = request == null ? answer(400, "bad packet", null) : call.apply(request);
            requests++;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject decode(byte[] packet) {
        if (packet.length < 6) {
            return null;
        }
        int id = ByteBuffer.wrap(packet, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (packet[0] != 1 || id != gameId) {
            return null;
        }
        byte[] json = XXTEA.decrypt(java.util.Arrays.copyOfRange(packet, 5, packet.length), gameKey);
        if (json == null) {
            return null;
        }
        try {
            return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first login of a name registers it; a later one must give the same password. */
    private JsonObject login(JsonObject request) {
        String name = text(request, "username");
        String password = text(request, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return answer(1001, "账号或密码为空", null);
        }
        if (!passwords.containsKey(name)) {
            passwords.put(name, password);
            JsonObject user = new JsonObject();
            user.addProperty("openid", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("uid", String.valueOf(10000 + users.size()));
            user.addProperty("is_real", false);
            user.addProperty("mobile", "");
            users.put(name, user);
        } else if (!passwords.get(name).equals(password)) {
            return answer(1002, "密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        JsonObject data = users.get(name).deepCopy();
        data.addProperty("token", token);
        return answer(0, "ok", data);
    }

    private JsonObject createOrder(JsonObject request) {
        if (!tokens.containsKey(text(request, "_token"))) {
            return answer(1003, "未登录", null);
        }
        double fee;
        try {
            fee = Double.parseDouble(text(request, "fee"));
        } catch (NumberFormatException e) {
            fee = 0;
        }
        if (fee <= 0) {
            return answer(1004, "金额不正确", null);
        }
        String orderSN = "SN" + (100000 + orders.size());
        JsonObject order = request.deepCopy();
        order.addProperty("paid", false);
        orders.put(orderSN, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", orderSN);
        data.addProperty("fee", text(request, "fee"));
        return answer(0, "ok", data);
    }

    private JsonObject payTest(JsonObject request) {
        JsonObject order = orders.get(text(request, "order_sn"));
        if (order == null) {
            return answer(1005, "订单不存在", null);
        }
        if (!acceptPayments) {
            return answer(1006, "未支付", null);
        }
        order.addProperty("paid", true);
        return answer(0, "ok", new JsonObject());
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject answer(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }
}
