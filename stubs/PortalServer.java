/*
 * Stand-in for the school portal server (school-portal.example), which can't be had here: a small
 * working replacement for the calls that the app makes, over HTTPS on a port of 127.0.0.1. While it
 * runs, the JVM's proxy setting (https.proxyHost/https.proxyPort) sends the app's requests to its
 * proxy port, which tunnels them to the server, and the JVM trusts the server's certificate: a
 * self-signed one for school-portal.example that keytool makes once per run.
 *
 * Its data are lines "kind|owner|field=value|…": the owner is the query parameters, "k=v&k=v", that
 * a request must carry to reach the record. Kinds:
 *   erp      an ERP notification (owner user_id=U)
 *   push     a push notification (owner teacher_id=T&school_id=X or student_id=S&school_id=X)
 *   token    a valid access token (owner access_token=K)
 *   session  an open attendance session (owner class_id=C)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class PortalServer implements AutoCloseable {
    static final String API = "/schoolerp/soap/ctp/public/api/";

    private final List<Record> records = new ArrayList<>();
    private static SSLContext tls;

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();

    private static class Record {
        String kind;
        Map<String, String> owner;
        Map<String, Object> fields = new LinkedHashMap<>();
    }

    public PortalServer(String... lines) throws IOException {
        for (String line : lines) {
            add(line);
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket app = proxy.accept();
                    daemon(() -> tunnel(app));
                } catch (IOException closed) {
                    // the server is closing
                }
            }
        });
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** The server's key and certificate, which the JVM trusts while a server runs. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = File.createTempFile("portal", ".p12");
            store.delete();
            store.deleteOnExit();
            try {
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storepass", "portal", "-alias", "portal",
                        "-keyalg", "EC", "-validity", "2", "-dname", "CN=school-portal.example",
                        "-ext", "SAN=dns:school-portal.example").inheritIO().start().waitFor();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, "portal".toCharArray());
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
                keyManagers.init(keys, "portal".toCharArray());
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers the app's CONNECT, then carries the bytes both ways between it and the server. */
    private void tunnel(Socket app) {
        try (Socket client = app; Socket portal = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // The request's head ends with an empty line: four line-end bytes in a row.
            for (int ends = 0; ends < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> copy(portal, client));
            copy(client, portal);
            back.join();
        } catch (IOException | InterruptedException e) {
            // either side went away
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side went away
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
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
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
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
