package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the news backend: the data set read from stubs/backend/data at start, plus
 * everything the app sends during the run (accounts, tokens, codes, follows, joins, likes,
 * comments, posts, reports, settings, chat messages), kept in memory.
 */
final class Store {
    /** A verification code is good for ten minutes; at most five are sent per account and purpose. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final int MAX_CODES = 5;

    final File dir;
    final Map<String, JsonElement> data = new HashMap<>();

    final Map<String, String> accessTokens = new ConcurrentHashMap<>();   // token -> userId
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();  // token -> userId
    final Map<String, JsonObject> codes = new ConcurrentHashMap<>();      // code token -> {account, code, purpose, issuedAt, verified}
    final Map<String, Integer> codesSent = new ConcurrentHashMap<>();     // account/purpose -> codes sent this run
    final Map<String, String> deviceKeys = new ConcurrentHashMap<>();     // deviceId -> Base64 AES key
    final Map<String, JsonObject> settings = new ConcurrentHashMap<>();   // userId -> push settings
    final Map<String, byte[]> files = new ConcurrentHashMap<>();          // upload id -> bytes
    final Map<String, Integer> feedPos = new ConcurrentHashMap<>();       // device or user/channel -> next feed position
    final JsonArray reports = new JsonArray();
    final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    final Random random = new SecureRandom();

    Store(File dir) throws IOException {
        this.dir = dir;
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data set in " + dir.getAbsolutePath());
        }
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            data.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text));
        }
    }

    /** A collection from the data set (a JSON array file), created empty when absent. */
    synchronized JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.put(name, e);
        }
        return e.getAsJsonArray();
    }

    synchronized JsonObject object(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            data.put(name, e);
        }
        return e.getAsJsonObject();
    }

    synchronized JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Issues an access and refresh token pair for a user and returns the login data. */
    JsonObject login(JsonObject user) {
        String userId = user.get("userId").getAsString();
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject d = new JsonObject();
        d.addProperty("accessToken", access);
        d.addProperty("refreshToken", refresh);
        d.addProperty("userId", userId);
        d.add("nickname", user.get("nickname"));
        d.add("phone", user.get("mobile"));
        d.add("email", user.get("email"));
        d.add("avatar", user.get("avatar"));
        d.addProperty("expiresIn", 3600);
        return d;
    }

    String userOf(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    /** The key exchange: a fresh AES-256 key for the device, kept for its later encrypted answers. */
    String issueKey(String deviceId) {
        byte[] key = new byte[32];
        random.nextBytes(key);
        String k = Base64.getEncoder().encodeToString(key);
        deviceKeys.put(deviceId == null ? "" : deviceId, k);
        return k;
    }

    String keyFor(String deviceId) {
        String k = deviceKeys.get(deviceId == null ? "" : deviceId);
        if (k == null) {
            throw new IllegalStateException("no key");
        }
        return k;
    }
}
