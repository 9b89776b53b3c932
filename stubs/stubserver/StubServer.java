/*
 * Stand-in for the app's backend server and Qiniu's upload server, which can't be had here: one
 * small HTTPS server (JDK com.sun.net.httpserver) on localhost with in-memory state.
 *  - POST /tenmaxapi/tenmaxapi/api/<name> and /sdkapi/sdkapi/api/<name>, JSON in and out: see
 *    Backend. The token is read from the "token" header (or a "token" body field).
 *  - Qiniu upload host: POST / (form upload), /mkblk, /bput, /mkfile (chunked): see QiniuStore.
 *    GET /<key> returns an uploaded file.
 *  - GET /config/black_word.json: the config server's sensitive-word list (the data file
 *    black_word.json beside this class). GET Backend.DOWNLOAD_PATH: the update package that
 *    api/checkAppVersion offers (Backend.updatePackage()).
 * The key store (JKS, password "changeit", certificate for localhost) is named by the system
 * property stub.keystore. The SMS codes it "sends" are printed on stdout and kept for
 * lastSmsCode(phone). Run alone with: java -Dstub.keystore=... stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final int DEFAULT_PORT = 18443;
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final HttpsServer server;
    private final ExecutorService pool;
    private final QiniuStore qiniu = new QiniuStore();
    private final Backend backend = new Backend(qiniu);
    private final Map<String, byte[]> files = new HashMap<>();   // fixed GET paths
    private long nextRequestId = 1;

    private StubServer(int port) throws Exception {
        String keystore = System.getProperty("stub.keystore");
        if (keystore == null || keystore.isEmpty()) {
            throw new IllegalStateException("system property stub.keystore (JKS key store for localhost) is not set");
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK builds its TLS tables on first use, from the security providers of that moment:
        // build them now, before a Robolectric test puts Conscrypt first (Conscrypt's EC parameters
        // reject the JDK's binary-field curves, and every handshake would then fail).
        ssl.createSSLEngine();

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        try (InputStream in = StubServer.class.getResourceAsStream("black_word.json")) {
            files.put("/config/black_word.json", readAll(in));
        }
        files.put(Backend.DOWNLOAD_PATH, Backend.updatePackage());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port; see port()). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The last SMS code "sent" to phone, or null if none was. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** The last report taken by api/tellOn, as JSON, or null. */
    public String lastReport() {
        return backend.lastReport();
    }

    /** The bytes served at a fixed GET path (the word list, the update package), or null. */
    public byte[] served(String path) {
        return files.get(path);
    }

    /** The bytes uploaded under a Qiniu key, or null. */
    public byte[] uploaded(String key) {
        return qiniu.file(key);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("[stubserver] listening on https://localhost:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            String[] seg = path.split("/");
            // /<root>/<root>/api/<name>
            if (seg.length == 5 && seg[1].equals(seg[2]) && "api".equals(seg[3])) {
                if (!"POST".equals(method)) {
                    sendJson(ex, 405, Backend.reply(405, "method not allowed"));
                    return;
                }
                JsonObject json;
                try {
                    JsonElement parsed = body.length == 0 ? null : new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    sendJson(ex, 400, Backend.reply(400, "请求格式错误"));
                    return;
                }
                JsonObject reply = backend.call(seg[1], seg[4], ex.getRequestHeaders().getFirst("Host"),
                        ex.getRequestHeaders().getFirst("token"),
                        ex.getRequestHeaders().getFirst("latitude"), ex.getRequestHeaders().getFirst("longitude"), json);
                if (reply == null) {
                    sendJson(ex, 404, Backend.reply(404, "接口不存在"));
                } else {
                    sendJson(ex, 200, reply);
                }
                return;
            }
            if ("POST".equals(method)) {
                qiniu(ex, path, body);
                return;
            }
            byte[] file = "GET".equals(method) && path.length() > 1 ? qiniu.file(path) : null;
            if (file == null && "GET".equals(method) && path.length() > 1) {
                file = qiniu.file(path.substring(1));
            }
            if (file == null && "GET".equals(method)) {
                file = files.get(path);
            }
            if (file == null) {
                sendJson(ex, 404, Backend.reply(404, "not found"));
                return;
            }
            ex.getResponseHeaders().set("Content-Type", contentType(path));
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Backend.reply(500, "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private void qiniu(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] seg = path.split("/");
        QiniuStore.Reply reply;
        try {
            if ("/".equals(path)) {
                reply = qiniu.formUpload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (seg.length == 3 && "mkblk".equals(seg[1])) {
                reply = qiniu.makeBlock(auth, Integer.parseInt(seg[2]), body);
            } else if (seg.length == 4 && "bput".equals(seg[1])) {
                reply = qiniu.putChunk(auth, seg[2], Long.parseLong(seg[3]), body);
            } else if (seg.length >= 3 && "mkfile".equals(seg[1])) {
                String key = null;
                for (int i = 3; i + 1 < seg.length; i += 2) {
                    if ("key".equals(seg[i])) {
                        key = new String(Base64.getUrlDecoder().decode(URLDecoder.decode(seg[i + 1], "UTF-8")), StandardCharsets.UTF_8);
                    }
                }
                reply = qiniu.makeFile(auth, Long.parseLong(seg[2]), key, body);
            } else {
                sendJson(ex, 404, qiniuError("no such api"));
                return;
            }
        } catch (IllegalArgumentException e) {
            sendJson(ex, 400, qiniuError("bad request: " + e.getMessage()));
            return;
        }
        sendJson(ex, reply.status, reply.body);
    }

    private static JsonObject qiniuError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        synchronized (this) {
            ex.getResponseHeaders().set("X-Reqid", "stub" + (nextRequestId++));
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
