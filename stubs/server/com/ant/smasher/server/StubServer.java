// Stand-in for the app's server, which can't be had here: an HTTP server on this machine's
// loopback that answers the app's three posts from the users and news in stubs/server/data.json.
package com.ant.smasher.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private final JsonObject data;
    private final HttpServer http;

    public StubServer(String dataFile, int port) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Headers headers = exchange.getRequestHeaders();
        JsonObject user = null;
        for (JsonElement each : data.getAsJsonArray("users")) {
            JsonObject u = each.getAsJsonObject();
            if (u.get("id").getAsString().equals(headers.getFirst("User-Id"))
                    && u.get("token").getAsString().equals(headers.getFirst("Token"))) {
                user = u;
            }
        }
        String route = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.addProperty("responseMsg", "Success");
        if (!data.get("post_token").getAsString().equals(form.get("post_token"))) {
            answer.addProperty("result", false);
            answer.addProperty("responseMsg", "Wrong post token");
        } else if (user == null) {
            answer.addProperty("result", false);
            answer.addProperty("responseMsg", "Unknown user or wrong token");
        } else if (route.equals("/main")) {
            answer.add("newsData", data.get("news"));
        } else if (route.equals("/wallet")) {
            answer.add("balance", user.get("balance"));
            answer.add("total_earning", user.get("total_earning"));
        } else if (route.equals("/my_chain")) {
            answer.add("resultData", user.get("captures"));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}
