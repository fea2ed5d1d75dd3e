// Stand-in for the servers that can't be had: a small local HTTP server for the account service's
// airdentify state, the web dialog page and the site's tapp pages.
package com.Renrivo.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private final HttpServer mServer;
    private final Map<String, Status> mStatus = new ConcurrentHashMap<>();

    private static class Status {
        int range;
        boolean active;
    }

    private StandInServer(HttpServer server) {
        mServer = server;
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        standIn.mServer.createContext("/AccountService/v2.0/airdentify", standIn::airdentify);
        standIn.mServer.createContext("/dialog/", ex -> send(ex, 200, "text/html",
                "<html><body><div id=\"out\"></div><script>window.dialog = { receiveAppCall: function(data) {"
                        + " document.getElementById('out').textContent = JSON.stringify(data); } };</script></body></html>"));
        standIn.mServer.createContext("/tapp/", ex -> send(ex, 200, "text/html", "<html><body><h1>Tapp "
                + ex.getRequestURI().getPath().replace("&", "&amp;").replace("<", "&lt;") + "</h1></body></html>"));
        standIn.mServer.start();
        return standIn;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void airdentify(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String method = ex.getRequestMethod();
        String personId = queryParam(ex.getRequestURI().getRawQuery(), "PersonId");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            send(ex, 401, "application/json", "{\"error\":\"unauthorized\"}");
        } else if (!method.equals("GET") && !method.equals("PATCH")) {
            send(ex, 405, "application/json", "{\"error\":\"method not allowed\"}");
        } else if (personId == null || personId.isEmpty()) {
            send(ex, 400, "application/json", "{\"error\":\"PersonId missing\"}");
        } else if (method.equals("PATCH") && !patch(personId, readBody(ex.getRequestBody()))) {
            send(ex, 400, "application/json", "{\"error\":\"numeric range missing\"}");
        } else {
            Status status = mStatus.containsKey(personId) ? mStatus.get(personId) : new Status();
            JsonObject json = new JsonObject();
            json.addProperty("personId", personId);
            json.addProperty("active", status.active);
            json.addProperty("range", status.range);
            send(ex, 200, "application/json", json.toString());
        }
    }

    // Stores the body's range for the person and marks them active; false when there is no numeric range.
    private boolean patch(String personId, String body) {
        try {
            JsonElement value = JsonParser.parseString(body).getAsJsonObject().get("range");
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
                return false;
            }
            Status status = new Status();
            status.range = value.getAsInt();
            status.active = true;
            mStatus.put(personId, status);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String queryParam(String query, String name) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; out.write(buffer, 0, n)) { }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("StandInServer listening on 127.0.0.1:" + port);
    }
}
