/*
 * Stand-in for the school portal server (school-portal.example), which can't be had here: a small
 * working replacement for the calls that the app makes, on a port of 127.0.0.1. While it runs, the
 * JVM's proxy setting (http.proxyHost/http.proxyPort) sends the app's requests to it unchanged.
 *
 * Its data are lines "kind|owner|field=value|…": the owner is the query parameters, "k=v&k=v", that
 * a request must carry to reach the record. Kinds:
 *   erp      an ERP notification (owner user_id=U)
 *   push     a push notification (owner teacher_id=T&school_id=X or student_id=S&school_id=X)
 *   token    a valid access token (owner access_token=K)
 *   session  an open attendance session (owner class_id=C)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PortalServer implements AutoCloseable {
    static final String API = "/schoolerp/soap/ctp/public/api/";

    private final List<Record> records = new ArrayList<>();
    private final HttpServer server;

    private static class Record {
        String kind;
        Map<String, String> owner;
        Map<String, Object> fields = new LinkedHashMap<>();
    }

    public PortalServer(String... lines) throws IOException {
        for (String line : lines) {
            add(line);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public synchronized void add(String line) {
        String[] parts = line.split("\\|");
        Record record = new Record();
        record.kind = parts[0];
        record.owner = params(parts[1]);
        for (int i = 2; i < parts.length; i++) {
            String[] field = parts[i].split("=", 2);
            record.fields.put(field[0], field[1]);
        }
        records.add(record);
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String call = path.startsWith(API) ? path.substring(API.length()) : "";
        JSONObject answer = answer(call, query);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to an API call, or null for a call that the server does not have. */
    private JSONObject answer(String call, Map<String, String> query) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            switch (call) {
                case "erpnotification/list":
                    answer.put("status", "1").put("data", rows("erp", query));
                    break;
                case "erpnotification/read":
                    for (Record record : matching("erp", query)) {
                        record.fields.put("is_read", "1");
                    }
                    answer.put("status", "1");
                    break;
                case "notification/get/":
                    if (matching("token", query).isEmpty()) {
                        answer.put("status", 0);
                    } else {
                        answer.put("status", 1).put("contents", rows("push", query));
                    }
                    break;
                case "attendance/session":
                    answer.put("status", matching("session", query).isEmpty() ? "0" : "1");
                    break;
                default:
                    return null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return answer;
    }

    private List<Record> matching(String kind, Map<String, String> query) {
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            if (record.kind.equals(kind) && query.entrySet().containsAll(record.owner.entrySet())) {
                found.add(record);
            }
        }
        return found;
    }

    private JSONArray rows(String kind, Map<String, String> query) {
        JSONArray rows = new JSONArray();
        for (Record record : matching(kind, query)) {
            rows.put(new JSONObject(record.fields));
        }
        return rows;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
