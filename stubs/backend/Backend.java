package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the news app's backend (the server behind "https://" + AppConfig.apiHost). It serves
 * HTTPS on 127.0.0.1 with a self-signed test certificate, answers the paths of the app's Retrofit
 * interfaces from the JSON data set in stubs/backend/data and keeps what the app sends in memory
 * for the run.
 * <p>
 * Start: {@code java -cp <classes>:<gson> backend.Backend [port] [dataDir]}, or {@link #start(int)}
 * from a test. Point the app at it with {@code -Dnews.apiHost=127.0.0.1:<port>}; {@link #start}
 * also makes the test certificate trusted in its JVM (javax.net.ssl.trustStore).
 */
public final class Backend {

    private static HttpsServer server;
    static Store store;
    static Api api;

    private Backend() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        int bound = start(port, dir);
        System.out.println("[backend] listening on https://127.0.0.1:" + bound + "  data " + dir.getAbsolutePath());
        System.out.println("[backend] trust store for the app: " + System.getProperty("javax.net.ssl.trustStore"));
    }

    /**
     * Starts the stand-in on 127.0.0.1 with the shipped data set; port 0 picks a free port.
     * Returns the bound port.
     */
    public static int start(int port) throws Exception {
        return start(port, defaultDataDir());
    }

    public static synchronized int start(int port, File dataDir) throws Exception {
        if (server != null) {
            return server.getAddress().getPort();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(TestKeys.PKCS12)), TestKeys.PASSWORD);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, TestKeys.PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
        installTrust(ks);

        store = new Store(dataDir);
        api = new Api(store);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The host:port value for the app's news.apiHost setting. */
    public static String apiHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    static File defaultDataDir() {
        String prop = System.getProperty("news.backend.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File("stubs/backend/data");
        return dir.isDirectory() ? dir : new File("../stubs/backend/data");
    }

    /**
     * Writes the test certificate into a trust store file and makes it the run's default, so the
     * app's OkHttp client (system default trust manager) accepts the stand-in. Also written for a
     * separate app process: pass -Djavax.net.ssl.trustStore=<that file> (printed by main).
     */
    static void installTrust(KeyStore ks) throws Exception {
        Certificate cert = ks.getCertificate("backend");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend", cert);
        // One file a process, so test JVMs running side by side never read each other's half-written file.
        File file = File.createTempFile("news-backend-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, TestKeys.PASSWORD);
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(TestKeys.PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext def = SSLContext.getInstance("TLS");
        def.init(null, tmf.getTrustManagers(), new SecureRandom());
        SSLContext.setDefault(def);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static void handle(HttpExchange ex) throws IOException {
        Req req;
        Resp resp;
        try {
            req = Req.read(ex);
            // One request at a time over the store's shared state (lists, users, follows).
            synchronized (api) {
                resp = api.dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            req = null;
            resp = Resp.status(500, "{\"bizCode\":500,\"message\":\"" + e + "\"}");
        }
        byte[] body = resp.data != null ? resp.data : resp.body.getBytes(StandardCharsets.UTF_8);
        String type = resp.data != null ? "application/octet-stream" : "application/json; charset=utf-8";
        if (req != null && resp.code == 200 && "1".equals(req.header("Encrypt"))) {
            // Encrypted requests: Base64 of a 16-byte IV followed by AES/CBC ciphertext, with the
            // key issued to the device by the key exchange (DecryptInterceptor reads this).
            try {
                body = encrypt(store.keyFor(req.header("DeviceId")), body);
                type = "text/plain; charset=utf-8";
            } catch (Exception e) {
                body = "not encrypted: no key for device".getBytes(StandardCharsets.UTF_8);
            }
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + resp.code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(resp.code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] encrypt(String base64Key, byte[] plain) throws Exception {
        byte[] key = Base64.getDecoder().decode(base64Key);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(plain);
        byte[] all = new byte[16 + enc.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(enc, 0, all, 16, enc.length);
        return Base64.getEncoder().encode(all);
    }

    /** One parsed request: path without "/api/", query and form fields, JSON body, upload parts. */
    static final class Req {
        String method;
        String path;
        Map<String, String> params = new LinkedHashMap<>();
        JsonElement json;
        Map<String, byte[]> files = new LinkedHashMap<>();
        HttpExchange ex;

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        int i(String name, int def) {
            String v = p(name);
            try {
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                path = path.substring(5);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            r.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null) {
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                } else if (type.startsWith("multipart/")) {
                    Multipart.parse(type, body, r.params, r.files);
                } else {
                    try {
                        r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        r.files.put("body", body);
                    }
                }
            }
            return r;
        }

        static void parseForm(String raw, Map<String, String> into) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A response: HTTP status and JSON text (or the bytes of an uploaded file). */
    static final class Resp {
        static final Gson GSON = new Gson();
        final int code;
        final String body;
        byte[] data;

        Resp(int code, String body) {
            this.code = code;
            this.body = body;
        }

        static Resp bytes(byte[] data) {
            Resp r = new Resp(200, "");
            r.data = data;
            return r;
        }

        static Resp status(int code, String body) {
            return new Resp(code, body);
        }

        /** BaseResponse: bizCode 10000 and data. */
        static Resp ok(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("bizCode", 10000);
            o.addProperty("message", "success");
            if (data != null) {
                o.add("data", data);
            }
            return new Resp(200, GSON.toJson(o));
        }

        /** BaseResponse marked as failed: the app's callbacks switch on bizCode and show message. */
        static Resp fail(int bizCode, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("bizCode", bizCode);
            o.addProperty("message", message);
            return new Resp(200, GSON.toJson(o));
        }

        /** Circle responses (CircleBaseResponse): result 100 = success, 204 when the token is stale. */
        static Resp circle(int result, String desc, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("result", result);
            o.addProperty("resultDesc", desc);
            o.addProperty("bizCode", result == 100 ? 10000 : result);
            o.addProperty("message", desc);
            if (data != null) {
                o.add("data", data);
            }
            return new Resp(200, GSON.toJson(o));
        }

        static Resp raw(JsonObject o) {
            return new Resp(200, GSON.toJson(o));
        }
    }

    static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
