/*
 * Stand-in for the app's three servers (the notes and app servers, which take the key over https
 * alone, and the store-version service), which can't be had here. It answers their requests from
 * stubs/data.json, on 127.0.0.1:80 and :443; the build's hosts file points the servers' names here
 * and the build's self-signed certificate serves www.appserver.example and www.notes-service.example.
 * While the system property stubs.down is true it answers every request with a server error.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    private static final String JSON = "application/json; charset=utf-8";
    private static boolean started;
    private final File dir = new File(System.getProperty("stubs.dir", "stubs"));
    private final JSONObject data;

    private StubServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts the server once per JVM; a port already held means it is up already. */
    public static synchronized void start() throws Exception {
        // Later calls in the same JVM return at once, so every test may call start without binding
        // the ports again.
        if (started)
            return;
        StubServer handler = new StubServer();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.start();

            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.start();
        } catch (BindException e) {
            // held by this JVM's server, loaded by another class loader
        }
        started = true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            JSONObject pages = data.getJSONObject("pages");
            // The property is read on each request, so failures can be switched on and off without
            // a restart, and it wins over every path, pages and icon included.
            if (Boolean.getBoolean("stubs.down")) {
                send(exchange, 503, JSON, error("server down"));
            } else if (path.equals("/webservices/rest.php")) {
                Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // A right key sent over plain http is refused with 403 just like a wrong key.
                if (!data.getString("api_key").equals(fields.get("api_key")) || !(exchange instanceof HttpsExchange))
                    send(exchange, 403, JSON, error("invalid api_key"));
                else
                    send(exchange, 200, JSON, rest(fields).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/tools/android-store-version/")) {
                JSONObject answer = new JSONObject().put("status", false);
                String version = data.getJSONObject("versions").optString(String.valueOf(query.get("package")), null);
                if (version != null)
                    answer.put("status", true).put("version", version);
                send(exchange, 200, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (pages.has(path)) {
                send(exchange, 200, "text/html; charset=utf-8", pages.getString(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/icon.png")) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, "icon.png").toPath()));
            } else {
                send(exchange, 404, JSON, error("not found"));
            }
        } catch (JSONException e) {
            send(exchange, 500, JSON, error(e.getMessage()));
        }
    }

    /** The answer to a rest.php method, from the request's fields. */
    private String rest(Map<String, String> fields) throws JSONException {
        JSONObject subject = data.getJSONObject("subjects").optJSONObject(String.valueOf(fields.get("subId")));
        JSONArray units = subject == null ? new JSONArray() : subject.getJSONArray("units");
        JSONArray response = new JSONArray();
        String method = String.valueOf(fields.get("method"));
        if (method.equals("getAppList")) {
            JSONArray apps = data.getJSONObject("branches").optJSONArray(String.valueOf(fields.get("branch")));
            response = apps == null ? response : apps;
        } else if (method.equals("getUnits")) {
            for (int i = 0; i < units.length(); i++)
                response.put(new JSONObject().put("ID", units.getJSONObject(i).getString("ID"))
                        .put("title", units.getJSONObject(i).getString("title")));
        } else if (method.equals("getTopics") || method.equals("getTopicDetail")) {
            for (int i = 0; i < units.length(); i++) {
                JSONArray topics = units.getJSONObject(i).getJSONArray("topics");
                for (int j = 0; j < topics.length(); j++) {
                    JSONObject topic = topics.getJSONObject(j);
                    // Detail lookup scans every unit of the subject and returns the whole stored
                    // topic object.
                    if (method.equals("getTopicDetail") && topic.getString("ID").equals(fields.get("topicId")))
                        response.put(topic);
                    else if (method.equals("getTopics") && units.getJSONObject(i).getString("ID").equals(fields.get("unitId")))
                        response.put(new JSONObject().put("ID", topic.getString("ID")).put("title", topic.getString("title"))
                                .put("descripition", topic.getString("descripition")));
                }
            }
        } else {
            return new String(error("unknown method " + method), StandardCharsets.UTF_8);
        }
        // A subId missing from data.json gives checkAd 0 and an empty Response for unit and topic
        // methods; getAppList does not depend on the subject.
        return new JSONObject().put("checkAd", subject == null ? 0 : subject.getInt("checkAd")).put("Response", response).toString();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null)
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2)
                    fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        return fields;
    }

    private static byte[] error(String message) {
        return ("{\"status\":false,\"error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
