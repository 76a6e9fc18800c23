// Stand-in for the event collector, which can't be had here: api/event/report on 127.0.0.1. It
// checks each batch's sign (the MD5 of "projectId time body projectKey" under the key it was given
// for that project), keeps each line of an accepted batch and answers 200; a wrong sign gets 403
// and nothing is kept.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCollector {
    private final HttpServer server;
    private final String projectId;
    private final String projectKey;
    private final List<JsonObject> items = new ArrayList<>();

    public EventCollector(String projectId, String projectKey) throws IOException {
        this.projectId = projectId;
        this.projectKey = projectKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/event/report", this::report);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Every item kept so far, in the order received. */
    public synchronized List<JsonObject> items() {
        return new ArrayList<>(items);
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String signed = query.get("project_id") + " " + query.get("time") + " " + body + " " + projectKey;
        int status = 403;
        if (projectId.equals(query.get("project_id")) && md5(signed).equals(query.get("sign"))) {
            status = 200;
            synchronized (this) {
                for (String line : body.split("\n")) {
                    JsonObject item = JsonParser.parseString(line).getAsJsonObject();
                    items.add(item);
                    System.out.println("event collector <- " + item.get("type").getAsString() + " "
                            + item.getAsJsonObject("data").get("name").getAsString());
                }
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
