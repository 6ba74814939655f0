package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.Backend.Req;
import backend.Backend.Resp;

/**
 * Stand-in for the news backend: answers every path of the app's Retrofit interfaces
 * (com.fentedex.news.network, com.fentedex.common.network, com.news.publication.net,
 * com.fentedex.news.lannetro.net, football and search) from the {@link Store}.
 * Lists page by the lastId cursor (or page number) the app sends.
 */
final class Api {
    static final int NOT_LOGGED_IN = 10401;

    final Store s;

    Api(Store store) {
        this.s = store;
    }

    Resp dispatch(Req r) throws Exception {
        String p = r.path;
        // stale tokens: 401 for the authenticator, result 204 for circle calls
        String auth = r.header("Authorization");
        String user = s.userOf(auth);
        if (auth != null && user == null && !p.startsWith("patron/refreshToken") && !p.endsWith("noticeToken/deleteByUser")) {
            if (p.startsWith("quanzi/")) {
                return Resp.circle(204, "token expired", null);
            }
            return Resp.status(401, "{\"bizCode\":401,\"message\":\"token expired\"}");
        }
        if (p.startsWith("patron/") || p.startsWith("base/") || p.startsWith("pocket/")) {
            return account(r, p, user);
        }
        if (p.startsWith("quanzi/")) {
            return circle(r, p, user);
        }
        if (p.startsWith("contentQuery/football/") || p.startsWith("msg/football/")) {
            return football(r, p, user);
        }
        if (p.startsWith("contentQuery/search/")) {
            return search(r, p);
        }
        if (p.startsWith("contentQuery/")) {
            return content(r, p, user);
        }
        if (p.startsWith("ugc/")) {
            return ugc(r, p, user);
        }
        if (p.startsWith("msg/")) {
            return msg(r, p, user);
        }
        if (p.startsWith("common/")) {
            return common(r, p);
        }
        return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String f) {
        return o != null && o.has(f) && o.get(f).isJsonPrimitive() ? o.get(f).getAsString() : null;
    }

    static int num(JsonObject o, String f) {
        return o != null && o.has(f) && o.get(f).isJsonPrimitive() ? o.get(f).getAsInt() : 0;
    }

    /** The items after the one whose idField equals lastId (all from the start for none/"first"). */
    static JsonArray page(JsonArray src, String idField, String lastId, int count) {
        int start = 0;
        if (lastId != null && !"first".equals(lastId) && !lastId.isEmpty()) {
            start = src.size();
            for (int i = 0; i < src.size(); i++) {
                if (lastId.equals(str(src.get(i).getAsJsonObject(), idField))) {
                    start = i + 1;
                    break;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < src.size() && out.size() < (count <= 0 ? 10 : count); i++) {
            out.add(src.get(i));
        }
        return out;
    }

    /** The items before the one whose idField equals lastId, nearest last. */
    static JsonArray pageBefore(JsonArray src, String idField, String lastId, int count) {
        int end = 0;
        for (int i = 0; i < src.size(); i++) {
            if (lastId != null && lastId.equals(str(src.get(i).getAsJsonObject(), idField))) {
                end = i;
                break;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, end - (count <= 0 ? 10 : count)); i < end; i++) {
            out.add(src.get(i));
        }
        return out;
    }

    /** Page by 1-based page number. */
    static JsonArray pageNo(JsonArray src, int page, int count) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * count);
        for (int i = from; i < src.size() && out.size() < count; i++) {
            out.add(src.get(i));
        }
        return out;
    }

    static boolean contains(JsonObject o, String arrayField, String value) {
        if (o == null || value == null || !o.has(arrayField) || !o.get(arrayField).isJsonArray()) {
            return false;
        }
        for (JsonElement e : o.getAsJsonArray(arrayField)) {
            if (value.equals(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    JsonArray where(String collection, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || value.equals(str(o, field)) || contains(o, field, value)) {
                out.add(o);
            }
        }
        return out;
    }

    static boolean matches(JsonObject o, String q, String... fields) {
        if (q == null) {
            return true;
        }
        String needle = q.toLowerCase(Locale.ROOT);
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /** All articles: the data set's and the posts made during the run (newest first). */
    JsonArray articles() {
        JsonArray all = new JsonArray();
        JsonArray posts = s.list("posts");
        for (int i = posts.size() - 1; i >= 0; i--) {
            all.add(posts.get(i));
        }
        all.addAll(s.list("articles"));
        return all;
    }

    JsonObject article(String id) {
        for (JsonElement e : articles()) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray articlesOf(String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : articles()) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || value.equals(str(o, field)) || contains(o, field, value)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject user(String userId) {
        return s.find("users", "userId", userId);
    }

    JsonArray userArray(JsonObject u, String field) {
        if (!u.has(field) || !u.get(field).isJsonArray()) {
            u.add(field, new JsonArray());
        }
        return u.getAsJsonArray(field);
    }

    /** Follows are kept on the user, or on the device when nobody is logged in. */
    JsonObject follower(String user, Req r) {
        if (user != null) {
            return user(user);
        }
        String device = "device:" + r.header("DeviceId");
        JsonObject d = s.find("users", "userId", device);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("userId", device);
            d.addProperty("device", true);
            s.list("users").add(d);
        }
        return d;
    }

    static String md5Like(String s) {
        return s == null ? "" : s;
    }

    void logCode(String account, String purpose, String code) {
        System.out.println("[backend] verification code for " + account + " (" + purpose + "): " + code);
    }

    JsonElement jsonArrayBody(Req r) {
        if (r.json != null && r.json.isJsonArray()) {
            return r.json;
        }
        JsonArray a = new JsonArray();
        if (r.json != null) {
            a.add(r.json);
        }
        return a;
    }

    // ------------------------------------------------------------------ account (patron/)

    Resp account(Req r, String p, String user) {
        switch (p) {
            case "patron/cipher": {
                JsonObject d = new JsonObject();
                d.addProperty("key", s.issueKey(r.p("deviceId")));
                d.addProperty("ursid", s.newId("urs"));
                return Resp.ok(d);
            }
            case "base/cipher": {
                JsonObject d = new JsonObject();
                d.addProperty("key", s.issueKey(r.p("deviceId")));
                d.addProperty("transId", s.newId("trans"));
                return Resp.ok(d);
            }
            case "patron/accessToken": {
                JsonObject u = findAccount(r.p("username"));
                if (u == null) {
                    return Resp.fail(11601, "Account not registered");
                }
                if (!md5Like(r.p("password")).equals(str(u, "password"))) {
                    return Resp.fail(11603, "Incorrect password");
                }
                return Resp.ok(s.login(u));
            }
            case "patron/refreshToken": {
                String uid = s.refreshTokens.remove(r.p("refreshToken") == null ? "" : r.p("refreshToken"));
                if (uid == null) {
                    return Resp.fail(11800, "Please log in again");
                }
                s.accessTokens.values().removeIf(uid::equals);
                return Resp.ok(s.login(user(uid)));
            }
            case "patron/register": {
                String account = r.p("account");
                if (findAccount(account) != null) {
                    return Resp.fail(account != null && account.contains("@") ? 11612 : 11600, "Account already registered");
                }
                JsonObject u = newUser(account);
                u.addProperty("password", md5Like(r.p("password")));
                return Resp.ok(s.login(u));
            }
            case "patron/mobile/status":
                return findAccount(r.p("mobile")) != null ? Resp.fail(11600, "Mobile number already registered") : Resp.ok(new JsonObject());
            case "patron/sms/code":
            case "patron/email/code": {
                String account = r.p("account");
                String purpose = r.p("purpose");
                JsonObject existing = findAccount(account);
                if ("PASSWORD_RESET".equals(purpose) && existing == null) {
                    return Resp.fail(11601, "Account not registered");
                }
                if ("REGISTER".equals(purpose) && existing != null) {
                    return Resp.fail(11600, "Account already registered");
                }
                String token = s.newToken();
                String code = s.newCode();
                JsonObject c = new JsonObject();
                c.addProperty("account", account);
                c.addProperty("code", code);
                c.addProperty("purpose", purpose);
                c.addProperty("thirdPartyToken", r.p("thirdPartyToken"));
                s.codes.put(token, c);
                logCode(account, purpose, code);
                JsonObject d = new JsonObject();
                d.addProperty("token", token);
                d.addProperty("mobile", account);
                return Resp.ok(d);
            }
            case "patron/code/check":
            case "patron/code/checkForReset":
            case "patron/thirdParty/complete": {
                JsonObject c = s.codes.get(r.p("token") == null ? "" : r.p("token"));
                if (c == null) {
                    return Resp.fail(11701, "The code has expired");
                }
                if (!c.get("code").getAsString().equals(r.p("code"))) {
                    return Resp.fail(11700, "Wrong verification code");
                }
                c.addProperty("verified", true);
                if (p.equals("patron/code/checkForReset")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("token", r.p("token"));
                    return Resp.ok(d);
                }
                return Resp.ok(s.login(accountFor(c)));
            }
            case "patron/code/verify":
            case "patron/code/verifyForReset":
            case "patron/thirdParty/completeBySms": {
                JsonObject c = s.codes.get(r.p("token") == null ? "" : r.p("token"));
                if (c == null) {
                    return Resp.fail(11701, "The code has expired");
                }
                if (!c.has("verified")) {
                    return Resp.fail(11705, "The message has not been received yet");
                }
                if (p.equals("patron/code/verifyForReset")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("token", r.p("token"));
                    return Resp.ok(d);
                }
                return Resp.ok(s.login(accountFor(c)));
            }
            case "patron/voice/number": {
                JsonObject d = new JsonObject();
                d.addProperty("targetNumber", "+100000000");
                d.addProperty("openCall", true);
                return Resp.ok(d);
            }
            case "patron/voice/result":
                return Resp.fail(11705, "No call has been received from " + r.p("mobile"));
            case "patron/thirdParty/login": {
                String thirdId = r.p("type") + ":" + r.p("token");
                JsonObject u = s.find("users", "thirdParty", thirdId);
                if (u != null) {
                    return Resp.ok(s.login(u));
                }
                String token = s.newToken();
                JsonObject c = new JsonObject();
                c.addProperty("account", r.p("email"));
                c.addProperty("code", s.newCode());
                c.addProperty("purpose", "THIRD_PARTY");
                c.addProperty("thirdParty", thirdId);
                s.codes.put(token, c);
                JsonObject d = new JsonObject();
                d.addProperty("token", token);
                return new Resp(200, failWith(11608, "Please bind a mobile number", d));
            }
            case "patron/account/info": {
                if (user == null) {
                    return Resp.fail(NOT_LOGGED_IN, "Please log in");
                }
                JsonObject u = user(user).deepCopy();
                u.remove("password");
                u.addProperty("nickname", str(u, "nickname"));
                return Resp.ok(u);
            }
            case "pocket/v1/wallet/assetsInfo": {
                if (user == null) {
                    return Resp.fail(NOT_LOGGED_IN, "Please log in");
                }
                JsonObject d = new JsonObject();
                d.addProperty("balance", num(user(user), "balance"));
                return Resp.ok(d);
            }
            default:
                break;
        }
        if (user == null && !p.equals("patron/password/reset")) {
            return Resp.fail(NOT_LOGGED_IN, "Please log in");
        }
        JsonObject u = user == null ? null : user(user);
        switch (p) {
            case "patron/password/check": {
                if (!md5Like(r.p("password")).equals(str(u, "password"))) {
                    return Resp.fail(11603, "Incorrect password");
                }
                String token = s.newToken();
                JsonObject c = new JsonObject();
                c.addProperty("account", user);
                c.addProperty("code", "");
                c.addProperty("purpose", "PASSWORD_CHANGE");
                c.addProperty("verified", true);
                s.codes.put(token, c);
                JsonObject d = new JsonObject();
                d.addProperty("token", token);
                return Resp.ok(d);
            }
            case "patron/password/change":
            case "patron/password/reset": {
                JsonObject c = s.codes.get(r.p("token") == null ? "" : r.p("token"));
                if (c == null || !c.has("verified")) {
                    return Resp.fail(11701, "The verification has expired");
                }
                JsonObject target = u != null ? u : findAccount(str(c, "account"));
                if (target == null) {
                    return Resp.fail(11601, "Account not registered");
                }
                if (md5Like(r.p("password")).equals(str(target, "password"))) {
                    return Resp.fail(11609, "The new password is the same as the old one");
                }
                target.addProperty("password", md5Like(r.p("password")));
                s.codes.remove(r.p("token"));
                return p.endsWith("change") ? Resp.ok(new JsonPrimitive("success")) : Resp.ok(s.login(target));
            }
            case "patron/favorite/contentId":
                if ("DELETE".equals(r.method)) {
                    removeAll(userArray(u, "favorites"), favoriteIds(r));
                } else {
                    for (String id : favoriteIds(r)) {
                        if (!contains(u, "favorites", id)) {
                            userArray(u, "favorites").add(id);
                        }
                    }
                }
                return Resp.ok(null);
            case "patron/favorite/contentIds":
                if ("DELETE".equals(r.method)) {
                    removeAll(userArray(u, "favorites"), favoriteIds(r));
                    return Resp.ok(null);
                }
                return Resp.ok(userArray(u, "favorites"));
            case "patron/favorite/contents": {
                JsonArray out = new JsonArray();
                for (JsonElement id : userArray(u, "favorites")) {
                    JsonObject a = article(id.getAsString());
                    if (a != null) {
                        out.add(a);
                    }
                }
                return Resp.ok(out);
            }
            case "patron/favorite/first":
                u.add("interests", r.json);
                return Resp.ok(null);
            default:
                break;
        }
        if (p.startsWith("patron/account/info/")) {
            String field = p.substring("patron/account/info/".length());
            String value = r.p("value");
            if (field.equals("mobile") && findAccount(value) != null) {
                return Resp.fail(11600, "Mobile number already registered");
            }
            u.addProperty(field, value);
            return Resp.ok(new JsonPrimitive(value == null ? "" : value));
        }
        return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
    }

    static String failWith(int code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("bizCode", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o.toString();
    }

    List<String> favoriteIds(Req r) {
        List<String> ids = new ArrayList<>();
        for (JsonElement j : arr(jsonArrayBody(r))) {
            if (!j.isJsonObject()) {
                continue;
            }
            JsonObject o = j.getAsJsonObject();
            String one = str(o, "contentId");
            if (one != null) {
                ids.add(one);
            }
            if (o.has("contentIds") && o.get("contentIds").isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray("contentIds")) {
                    ids.add(e.getAsString());
                }
            }
        }
        return ids;
    }

    static void removeAll(JsonArray a, List<String> ids) {
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonElement e = a.get(i);
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
            if (ids.contains(id)) {
                a.remove(i);
            }
        }
    }

    JsonObject findAccount(String account) {
        if (account == null) {
            return null;
        }
        JsonObject u = s.find("users", "mobile", account);
        if (u == null) {
            u = s.find("users", "email", account);
        }
        if (u == null) {
            u = s.find("users", "userId", account);
        }
        return u;
    }

    JsonObject newUser(String account) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", s.newId("u"));
        if (account != null && account.contains("@")) {
            u.addProperty("email", account);
        } else {
            u.addProperty("mobile", account);
        }
        u.addProperty("nickname", "User" + (account == null ? "" : account.substring(Math.max(0, account.length() - 4))));
        s.list("users").add(u);
        return u;
    }

    /** The account a verified code belongs to, registering it on first use. */
    JsonObject accountFor(JsonObject code) {
        JsonObject u = findAccount(str(code, "account"));
        if (u == null) {
            u = newUser(str(code, "account"));
        }
        String third = str(code, "thirdParty");
        if (third != null) {
            u.addProperty("thirdParty", third);
        }
        return u;
    }

    // ------------------------------------------------------------------ config (common/)

    Resp common(Req r, String p) {
        switch (p) {
            case "common/config/query": {
                JsonArray out = new JsonArray();
                for (JsonElement q : arr(jsonArrayBody(r))) {
                    JsonObject query = q.getAsJsonObject();
                    for (JsonElement e : s.list("config")) {
                        JsonObject c = e.getAsJsonObject();
                        String key = str(query, "configKey") != null ? str(query, "configKey") : str(query, "key");
                        if (eq(str(query, "appId"), str(c, "appId")) && eq(str(query, "namespace"), str(c, "namespace"))
                                && (key == null || key.equals(str(c, "configKey")))) {
                            out.add(c);
                        }
                    }
                }
                return Resp.ok(out);
            }
            case "common/ads/query":
                return Resp.ok(new JsonObject());
            case "common/url/short": {
                String url = r.json == null ? null : str(r.json.getAsJsonObject(), "url");
                String id = s.newId("s");
                s.object("shortUrls").addProperty(id, url);
                return Resp.ok(new JsonPrimitive("https://" + r.header("Host") + "/s/" + id));
            }
            case "common/url/origin": {
                String url = r.json == null ? null : str(r.json.getAsJsonObject(), "url");
                String id = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
                String origin = str(s.object("shortUrls"), id);
                return origin != null ? Resp.ok(new JsonPrimitive(origin)) : Resp.fail(11900, "Unknown link");
            }
            default:
                return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
        }
    }

    static boolean eq(String query, String value) {
        return query == null || query.equals(value);
    }

    static JsonArray arr(JsonElement e) {
        return Backend.arr(e);
    }

    // ------------------------------------------------------------------ content (contentQuery/)

    Resp content(Req r, String p, String user) {
        int count = r.i("count", 10);
        String lastId = r.p("lastId");
        switch (p) {
            case "contentQuery/channels": {
                String type = r.p("type");
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("channels")) {
                    JsonObject c = e.getAsJsonObject();
                    if (type == null || !c.has("types") || contains(c, "types", type)) {
                        out.add(c);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/articles":
                return Resp.ok(page(articlesOf("channels", r.p("channelId")), "id", lastId, count));
            case "contentQuery/article/detail":
            case "contentQuery/microblog/detail":
            case "contentQuery/live/detail": {
                JsonObject a = article(r.p("articleId") != null ? r.p("articleId") : r.p("liveId"));
                return a == null ? Resp.fail(12001, "The content has been deleted") : Resp.ok(a);
            }
            case "contentQuery/headlines": {
                JsonArray top = new JsonArray();
                for (JsonElement e : articlesOf("channels", r.p("channelId"))) {
                    if (e.getAsJsonObject().has("isTop") && e.getAsJsonObject().get("isTop").getAsBoolean()) {
                        top.add(e);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("headlines", r.params.containsKey("pageNo") ? pageNo(top, r.i("pageNo", 1), count) : page(top, "id", lastId, count));
                d.addProperty("showStyle", 1);
                d.addProperty("headlinesCount", top.size());
                return Resp.ok(d);
            }
            case "contentQuery/article/recommend": {
                JsonObject a = article(r.p("articleId"));
                String channel = a != null && a.has("channels") ? a.getAsJsonArray("channels").get(0).getAsString() : r.p("articleId");
                JsonArray out = new JsonArray();
                for (JsonElement e : articlesOf("channels", channel)) {
                    if (out.size() < 6 && !str(e.getAsJsonObject(), "id").equals(r.p("articleId"))) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/audio/recommend":
            case "contentQuery/audio/feed": {
                JsonArray out = new JsonArray();
                for (JsonElement e : articlesOf("isAudio", "true")) {
                    if (out.size() < 6 && !str(e.getAsJsonObject(), "id").equals(r.p("articleId"))) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/offline/articles":
                return Resp.ok(page(articlesOf("channels", r.p("channelId")), "id", null, count));
            case "contentQuery/video/detail": {
                JsonObject v = s.find("videos", "id", r.p("videoId"));
                return v == null ? Resp.fail(12001, "The video has been deleted") : Resp.ok(v);
            }
            case "contentQuery/lannetroVideos":
                return Resp.ok(s.list("videos"));
            case "contentQuery/microblog/reposts": {
                JsonArray out = new JsonArray();
                for (JsonElement e : articles()) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("originContent") && r.p("articleId") != null && r.p("articleId").equals(str(o.getAsJsonObject("originContent"), "id"))) {
                        out.add(o);
                    }
                }
                return Resp.ok(page(out, "id", lastId, count));
            }
            case "contentQuery/microblog/recommend":
                return Resp.ok(page(articlesOf("contentType", "3"), "id", null, 20));
            case "contentQuery/live/list":
                return Resp.ok(page(articlesOf("isLive", "true"), "id", r.p("pageToken"), r.i("pageSize", 10)));
            case "contentQuery/location/local":
                return Resp.ok(s.object("location"));
            case "contentQuery/location/detail":
            case "contentQuery/follow/detail":
            case "contentQuery/specialCoverage/detail":
            case "contentQuery/author/detail": {
                JsonObject f = s.find("follows", "id", r.p("followId"));
                if (f == null) {
                    return Resp.fail(12001, "Not found");
                }
                JsonObject d = f.deepCopy();
                d.addProperty("followed", contains(follower(user, r), "follows", r.p("followId")));
                return Resp.ok(d);
            }
            case "contentQuery/follow/articles":
            case "contentQuery/author/contents":
            case "contentQuery/author/microblogs":
            case "contentQuery/topic/latest":
            case "contentQuery/user/contents":
            case "contentQuery/location/articles":
            case "contentQuery/tribe/latest":
                return Resp.ok(page(articlesOf("followIds", r.p("followId")), "id", lastId, count));
            case "contentQuery/topic/hot":
            case "contentQuery/tribe/hot": {
                List<JsonElement> list = new ArrayList<>();
                articlesOf("followIds", r.p("followId")).forEach(list::add);
                list.sort((a, b) -> num(b.getAsJsonObject(), "likeNum") - num(a.getAsJsonObject(), "likeNum"));
                JsonArray sorted = new JsonArray();
                list.forEach(sorted::add);
                return Resp.ok(page(sorted, "id", lastId, count));
            }
            case "contentQuery/specialCoverage/groups":
            case "contentQuery/specialCoverage/subtitle": {
                JsonObject cov = s.find("specialCoverage", "id", r.p("followId"));
                JsonArray groups = new JsonArray();
                for (JsonElement g : cov == null ? new JsonArray() : cov.getAsJsonArray("subtitles")) {
                    JsonObject group = g.getAsJsonObject().deepCopy();
                    JsonArray items = new JsonArray();
                    for (JsonElement id : group.getAsJsonArray("articleIds")) {
                        JsonObject a = article(id.getAsString());
                        if (a != null) {
                            items.add(a);
                        }
                    }
                    group.remove("articleIds");
                    group.add("articles", p.endsWith("subtitle") ? page(items, "id", lastId, count) : items);
                    if (p.endsWith("subtitle") && str(group, "subtitleId").equals(r.p("subtitleId"))) {
                        return Resp.ok(group);
                    }
                    groups.add(group);
                }
                if (p.endsWith("subtitle")) {
                    return Resp.fail(12001, "Not found");
                }
                JsonObject d = new JsonObject();
                d.add("subtitles", groups);
                return Resp.ok(d);
            }
            case "contentQuery/follows/withType": {
                JsonObject f = follower(user, r);
                JsonArray follows = userArray(f, "follows");
                List<String> ids = new ArrayList<>();
                for (JsonElement e : arr(jsonArrayBody(r))) {
                    ids.add(str(e.getAsJsonObject(), "id"));
                }
                removeAll(follows, ids);
                if (!"DELETE".equals(r.method)) {
                    for (JsonElement e : arr(jsonArrayBody(r))) {
                        follows.add(e);
                    }
                }
                return Resp.ok(null);
            }
            case "contentQuery/userFollows": {
                JsonObject f = r.p("pid") != null ? user(r.p("pid")) : follower(user, r);
                JsonArray out = new JsonArray();
                if (f != null) {
                    for (JsonElement e : userArray(f, "follows")) {
                        JsonObject ref = e.getAsJsonObject();
                        JsonObject label = s.find("follows", "id", str(ref, "id"));
                        if (label == null) {
                            label = ref.deepCopy();
                        } else {
                            label = label.deepCopy();
                        }
                        label.addProperty("followed", true);
                        if (r.p("followType") == null || r.p("followType").equals(str(label, "followType"))) {
                            out.add(label);
                        }
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/userFollowers": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (contains(u, "follows", r.p("pid")) && !u.has("device")) {
                        JsonObject label = new JsonObject();
                        label.add("id", u.get("userId"));
                        label.add("displayName", u.get("nickname"));
                        label.add("iconUrl", u.get("avatarUrl"));
                        label.addProperty("followType", "User");
                        out.add(label);
                    }
                }
                return Resp.ok(page(out, "id", lastId, count));
            }
            case "contentQuery/popularFollows/withType": {
                List<JsonElement> list = new ArrayList<>();
                s.list("follows").forEach(list::add);
                list.sort((a, b) -> num(b.getAsJsonObject(), "followerCount") - num(a.getAsJsonObject(), "followerCount"));
                JsonArray sorted = new JsonArray();
                list.forEach(sorted::add);
                return Resp.ok(page(sorted, "id", lastId, count));
            }
            case "contentQuery/recommendFollows":
            case "contentQuery/follows/infinite": {
                JsonObject f = follower(user, r);
                List<String> excluded = new ArrayList<>();
                if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("excludedIds")) {
                    for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("excludedIds")) {
                        excluded.add(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString());
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("follows")) {
                    String id = str(e.getAsJsonObject(), "id");
                    if (!contains(f, "follows", id) && !excluded.contains(id) && !id.equals(r.p("link")) && out.size() < (p.endsWith("infinite") ? 6 : count)) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/videoFollows":
                return Resp.ok(page(where("follows", "video", "true"), "id", lastId, count));
            case "contentQuery/channelFollows":
                return Resp.ok(page(where("follows", "channels", r.p("channelId")), "id", lastId, count));
            case "contentQuery/listen/authors": {
                JsonObject d = new JsonObject();
                d.add("authors", where("follows", "followType", "Audio"));
                return Resp.ok(d);
            }
            case "contentQuery/listen/list":
                return Resp.ok(page(articlesOf("channels", r.p("channelId")).size() > 0 ? audioIn(r.p("channelId")) : articlesOf("isAudio", "true"), "id", lastId, 10));
            case "contentQuery/listen/top": {
                JsonArray out = new JsonArray();
                for (JsonElement e : audioIn(r.p("channelId"))) {
                    if (e.getAsJsonObject().has("isTop") && out.size() < 3) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/podcast/list":
                return Resp.ok(page(where("follows", "followType", "Audio"), "id", lastId, count));
            case "contentQuery/author/audios": {
                JsonArray audios = where("audios", "listId", r.p("listId"));
                JsonObject d = new JsonObject();
                d.add("audios", r.i("direction", 0) == 1 ? pageBefore(audios, "id", lastId, count) : page(audios, "id", lastId, count));
                return Resp.ok(d);
            }
            case "contentQuery/audio/detail": {
                JsonObject a = s.find("audios", "id", r.p("id"));
                return a == null ? Resp.fail(12001, "Not found") : Resp.ok(a);
            }
            case "contentQuery/podcast/recommend": {
                JsonArray out = new JsonArray();
                for (JsonElement e : where("follows", "followType", "Audio")) {
                    if (!str(e.getAsJsonObject(), "id").equals(r.p("id"))) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/vote/detail": {
                JsonObject v = s.find("votes", "id", r.p("id"));
                return v == null ? Resp.fail(12001, "Not found") : Resp.ok(v);
            }
            case "contentQuery/userTribes": {
                JsonObject u = r.p("pid") != null ? user(r.p("pid")) : follower(user, r);
                JsonArray out = new JsonArray();
                for (JsonElement e : u == null ? new JsonArray() : userArray(u, "tribes")) {
                    JsonObject t = s.find("tribes", "id", e.getAsString());
                    if (t != null) {
                        out.add(t);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("tribes", out);
                return Resp.ok(d);
            }
            case "contentQuery/tribe/ranking": {
                List<JsonElement> list = new ArrayList<>();
                s.list("tribes").forEach(list::add);
                list.sort((a, b) -> num(b.getAsJsonObject(), "memberCount") - num(a.getAsJsonObject(), "memberCount"));
                JsonArray sorted = new JsonArray();
                list.forEach(sorted::add);
                return Resp.ok(page(sorted, "id", lastId, 20));
            }
            case "contentQuery/channelTribes":
                return Resp.ok(page(where("tribes", "channels", r.p("channelId")), "id", lastId, count));
            case "contentQuery/tribe/recommend": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("tribes")) {
                    if (!str(e.getAsJsonObject(), "id").equals(r.p("tribeId"))) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/tribe/homepage": {
                JsonObject t = s.find("tribes", "id", r.p("tribeId"));
                if (t == null) {
                    return Resp.fail(12001, "Not found");
                }
                JsonObject d = new JsonObject();
                JsonObject info = t.deepCopy();
                info.addProperty("joined", contains(follower(user, r), "tribes", r.p("tribeId")));
                d.add("tribeInfo", info);
                d.add("labels", t.has("labels") ? t.get("labels") : new JsonArray());
                return Resp.ok(d);
            }
            case "contentQuery/tribe/fame": {
                JsonArray members = new JsonArray();
                for (JsonElement e : s.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (contains(u, "tribes", r.p("tribeId")) && !u.has("device")) {
                        JsonObject m = new JsonObject();
                        m.add("userId", u.get("userId"));
                        m.add("nickname", u.get("nickname"));
                        m.add("avatarUrl", u.get("avatarUrl"));
                        members.add(m);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("members", members);
                return Resp.ok(d);
            }
            case "contentQuery/tribe/suggestion": {
                JsonObject f = follower(user, r);
                JsonArray joined = new JsonArray();
                JsonArray recommend = new JsonArray();
                for (JsonElement e : s.list("tribes")) {
                    (contains(f, "tribes", str(e.getAsJsonObject(), "id")) ? joined : recommend).add(e);
                }
                JsonObject d = new JsonObject();
                d.add("joined", joined);
                d.add("recommend", recommend);
                return Resp.ok(d);
            }
            default:
                return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
        }
    }

    JsonArray audioIn(String channelId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : articlesOf("channels", channelId)) {
            if (e.getAsJsonObject().has("isAudio")) {
                out.add(e);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ search

    Resp search(Req r, String p) {
        String q = r.p("q");
        int page = r.i("page", 1);
        switch (p) {
            case "contentQuery/search/hot": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("follows")) {
                    if (out.size() < 10) {
                        JsonObject h = new JsonObject();
                        h.add("keyword", e.getAsJsonObject().get("displayName"));
                        out.add(h);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/search/autoComplete":
            case "contentQuery/search/topic/autoComplete":
            case "contentQuery/search/topics": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("follows")) {
                    if (matches(e.getAsJsonObject(), q, "displayName")) {
                        out.add(e);
                    }
                }
                return Resp.ok(p.endsWith("topics") ? pageNo(out, page, 10) : out);
            }
            case "contentQuery/search/people":
            case "contentQuery/search/nickname": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.has("device") && matches(u, q, "nickname")) {
                        JsonObject o = u.deepCopy();
                        o.remove("password");
                        out.add(o);
                    }
                }
                return Resp.ok(p.endsWith("people") ? pageNo(out, page, 10) : out);
            }
            case "contentQuery/search/posts":
            case "contentQuery/search/news": {
                JsonArray out = new JsonArray();
                for (JsonElement e : articles()) {
                    JsonObject a = e.getAsJsonObject();
                    boolean post = num(a, "contentType") == 3;
                    if (post == p.endsWith("posts") && matches(a, q, "title", "body")) {
                        out.add(a);
                    }
                }
                return Resp.ok(pageNo(out, page, 10));
            }
            case "contentQuery/search/tribes":
            case "contentQuery/search/tribe": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("tribes")) {
                    if (matches(e.getAsJsonObject(), q, "name")) {
                        out.add(e);
                    }
                }
                return Resp.ok(p.endsWith("tribes") ? pageNo(out, page, 10) : out);
            }
            default:
                return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
        }
    }

    // ------------------------------------------------------------------ ugc/

    Resp ugc(Req r, String p, String user) {
        if (user == null) {
            return Resp.fail(NOT_LOGGED_IN, "Please log in");
        }
        JsonObject u = user(user);
        switch (p) {
            case "ugc/user/post": {
                JsonObject post = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
                String id = s.newId("p");
                post.addProperty("id", id);
                post.addProperty("topicId", id);
                post.addProperty("contentType", 3);
                post.addProperty("postTime", System.currentTimeMillis());
                post.addProperty("userId", user);
                JsonArray followIds = new JsonArray();
                followIds.add(user);
                if (str(post, "tribeId") != null) {
                    followIds.add(str(post, "tribeId"));
                }
                post.add("followIds", followIds);
                s.list("posts").add(post);
                return Resp.ok(new JsonPrimitive(id));
            }
            case "ugc/user/delete":
            case "ugc/tribeArticle/delete": {
                JsonArray posts = s.list("posts");
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonObject o = posts.get(i).getAsJsonObject();
                    if (str(o, "id").equals(r.p("id")) && user.equals(str(o, "userId"))) {
                        posts.remove(i);
                        return Resp.ok(new JsonPrimitive(true));
                    }
                }
                return Resp.fail(12001, "The post does not exist");
            }
            case "ugc/report/other":
            case "ugc/report/user": {
                JsonObject rep = new JsonObject();
                rep.addProperty("userId", user);
                rep.addProperty("content", r.p("content"));
                rep.add("body", r.json);
                s.reports.add(rep);
                return Resp.ok(null);
            }
            case "ugc/vote": {
                JsonObject body = r.json.getAsJsonObject();
                JsonObject vote = s.find("votes", "id", str(body, "voteId") != null ? str(body, "voteId") : str(body, "id"));
                if (vote == null) {
                    return Resp.fail(12001, "The vote does not exist");
                }
                if (contains(vote, "voters", user)) {
                    return Resp.fail(12002, "You have already voted");
                }
                for (JsonElement o : vote.getAsJsonArray("options")) {
                    JsonObject opt = o.getAsJsonObject();
                    if (str(opt, "id").equals(str(body, "optionId"))) {
                        opt.addProperty("count", num(opt, "count") + 1);
                        opt.addProperty("selected", true);
                    }
                }
                userArray(vote, "voters").add(user);
                vote.addProperty("total", num(vote, "total") + 1);
                return Resp.ok(vote);
            }
            case "ugc/tribe/join":
            case "ugc/tribe/quit": {
                for (JsonElement e : arr(jsonArrayBody(r))) {
                    String id = e.isJsonObject() ? (str(e.getAsJsonObject(), "tribeId") != null ? str(e.getAsJsonObject(), "tribeId") : str(e.getAsJsonObject(), "id")) : e.getAsString();
                    JsonObject t = s.find("tribes", "id", id);
                    boolean member = contains(u, "tribes", id);
                    if (t == null) {
                        continue;
                    }
                    if (p.endsWith("join") && !member) {
                        userArray(u, "tribes").add(id);
                        t.addProperty("memberCount", num(t, "memberCount") + 1);
                    } else if (p.endsWith("quit") && member) {
                        List<String> one = new ArrayList<>();
                        one.add(id);
                        removeAll(userArray(u, "tribes"), one);
                        t.addProperty("memberCount", num(t, "memberCount") - 1);
                    }
                }
                return Resp.ok(null);
            }
            case "ugc/tribe/top": {
                JsonObject t = s.find("tribes", "id", r.p("tribeId"));
                if (t == null || article(r.p("articleId")) == null) {
                    return Resp.fail(12001, "The tribe or post does not exist");
                }
                if (r.i("type", 1) == 1) {
                    t.addProperty("topArticleId", r.p("articleId"));
                } else {
                    t.remove("topArticleId");
                }
                return Resp.ok(new JsonPrimitive(true));
            }
            case "ugc/tribe/update": {
                JsonObject t = s.find("tribes", "id", r.p("tribeId"));
                if (t == null) {
                    return Resp.fail(12001, "The tribe does not exist");
                }
                t.addProperty(r.i("type", 1) == 2 ? "rules" : "description", r.p("value"));
                return Resp.ok(null);
            }
            default:
                return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
        }
    }

    // ------------------------------------------------------------------ circle (quanzi/)

    Resp circle(Req r, String p, String user) {
        String postId = r.p("postId");
        switch (p) {
            case "quanzi/user/login": {
                if (user == null) {
                    return Resp.circle(401, "Please log in", null);
                }
                JsonObject d = new JsonObject();
                d.addProperty("accountId", user);
                d.addProperty("userToken", s.newToken());
                return Resp.circle(200, "success", d);
            }
            case "quanzi/post/info":
            case "quanzi/post/comments": {
                JsonArray comments = new JsonArray();
                for (JsonElement e : s.list("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    boolean reply = str(c, "referId") != null;
                    if (postId != null && postId.equals(str(c, "postId"))
                            && (r.p("commentId") == null ? !reply : r.p("commentId").equals(str(c, "referId")))) {
                        JsonObject copy = c.deepCopy();
                        copy.addProperty("like", contains(c, "likedBy", user) ? "1" : "0");
                        copy.remove("likedBy");
                        comments.add(copy);
                    }
                }
                JsonObject post = new JsonObject();
                post.addProperty("postId", postId);
                post.addProperty("commentCount", comments.size());
                JsonObject likes = s.object("postLikes");
                JsonArray likedBy = likes.has(postId == null ? "" : postId) ? likes.getAsJsonArray(postId) : new JsonArray();
                post.addProperty("likeCount", likedBy.size());
                post.addProperty("like", user != null && likedBy.contains(new JsonPrimitive(user)) ? "1" : "0");
                post.add("comments", page(comments, "commentId", r.p("lastId"), 10));
                JsonObject o = new JsonObject();
                o.addProperty("result", 200);
                o.addProperty("resultDesc", "success");
                o.add("post", post);
                return Resp.raw(o);
            }
            case "quanzi/comment/hot": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement e : s.list("comments")) {
                    if (postId != null && postId.equals(str(e.getAsJsonObject(), "postId")) && num(e.getAsJsonObject(), "likeCount") > 0) {
                        list.add(e);
                    }
                }
                list.sort((a, b) -> num(b.getAsJsonObject(), "likeCount") - num(a.getAsJsonObject(), "likeCount"));
                JsonArray out = new JsonArray();
                for (int i = 0; i < list.size() && i < 3; i++) {
                    out.add(list.get(i));
                }
                return Resp.circle(200, "success", out);
            }
            case "quanzi/like": {
                String key = user != null ? user : "device:" + r.header("DeviceId");
                boolean like = "1".equals(r.p("like"));
                if (r.p("commentId") != null) {
                    JsonObject c = s.find("comments", "commentId", r.p("commentId"));
                    if (c == null) {
                        return Resp.circle(404, "The comment does not exist", null);
                    }
                    JsonArray by = userArray(c, "likedBy");
                    boolean had = by.contains(new JsonPrimitive(key));
                    if (like && !had) {
                        by.add(key);
                    } else if (!like && had) {
                        by.remove(new JsonPrimitive(key));
                    }
                    c.addProperty("likeCount", by.size());
                    return Resp.circle(200, "success", new JsonPrimitive(by.size()));
                }
                JsonObject likes = s.object("postLikes");
                if (!likes.has(postId == null ? "" : postId)) {
                    likes.add(postId == null ? "" : postId, new JsonArray());
                }
                JsonArray by = likes.getAsJsonArray(postId == null ? "" : postId);
                if (like && !by.contains(new JsonPrimitive(key))) {
                    by.add(key);
                } else if (!like) {
                    by.remove(new JsonPrimitive(key));
                }
                return Resp.circle(200, "success", new JsonPrimitive(by.size()));
            }
            case "quanzi/comment/reply": {
                if (user == null) {
                    return Resp.circle(401, "Please log in", null);
                }
                JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
                JsonObject u = user(user);
                JsonObject c = new JsonObject();
                c.addProperty("commentId", s.newId("c"));
                c.add("postId", body.get("postId"));
                c.add("text", body.has("text") ? body.get("text") : body.get("content"));
                c.add("referId", body.get("referId") != null ? body.get("referId") : body.get("commentId"));
                c.add("toNickName", body.get("toNickName"));
                c.addProperty("postUserId", user);
                c.add("replyerNickName", u.get("nickname"));
                c.add("replyerAvatarUrl", u.get("avatarUrl"));
                c.addProperty("likeCount", 0);
                c.addProperty("createTimestamp", System.currentTimeMillis());
                s.list("comments").add(c);
                JsonObject o = new JsonObject();
                o.addProperty("result", 200);
                o.addProperty("resultDesc", "success");
                o.add("comment", c);
                o.add("data", c);
                return Resp.raw(o);
            }
            case "quanzi/comment/delete": {
                JsonArray all = s.list("comments");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject();
                    if (str(c, "commentId").equals(r.p("commentId")) && user != null && user.equals(str(c, "postUserId"))) {
                        all.remove(i);
                        return Resp.ok(null);
                    }
                }
                return Resp.fail(12001, "The comment does not exist");
            }
            case "quanzi/post/link": {
                JsonObject d = new JsonObject();
                d.addProperty("postId", postId);
                d.addProperty("url", "https://" + r.header("Host") + "/post/" + postId);
                JsonObject a = article(postId);
                d.add("article", a);
                return Resp.ok(d);
            }
            case "quanzi/matchVote": {
                JsonObject votes = s.object("matchVotes");
                if (!votes.has(postId == null ? "" : postId)) {
                    JsonObject v = new JsonObject();
                    v.addProperty("home", 0);
                    v.addProperty("draw", 0);
                    v.addProperty("away", 0);
                    votes.add(postId == null ? "" : postId, v);
                }
                JsonObject v = votes.getAsJsonObject(postId == null ? "" : postId);
                String side = "0".equals(r.p("selectType")) ? "home" : "3".equals(r.p("selectType")) ? "away" : "draw";
                v.addProperty(side, num(v, side) + 1);
                JsonObject o = new JsonObject();
                o.addProperty("result", 200);
                o.addProperty("resultDesc", "success");
                o.add("data", v);
                return Resp.raw(o);
            }
            default:
                break;
        }
        if (user == null) {
            return Resp.circle(401, "Please log in", null);
        }
        JsonArray chats = s.list("chats");
        switch (p) {
            case "quanzi/chat/list": {
                JsonObject latest = new JsonObject();
                for (JsonElement e : chats) {
                    JsonObject m = e.getAsJsonObject();
                    String other = user.equals(str(m, "fromUserId")) ? str(m, "toUserId") : user.equals(str(m, "toUserId")) ? str(m, "fromUserId") : null;
                    if (other != null) {
                        latest.add(other, m);
                    }
                }
                JsonArray out = new JsonArray();
                latest.entrySet().forEach(en -> out.add(en.getValue()));
                return Resp.circle(200, "success", out);
            }
            case "quanzi/chat/messages": {
                long after = Long.parseLong(r.p("lastMessageId") == null ? "0" : r.p("lastMessageId"));
                JsonArray out = new JsonArray();
                for (JsonElement e : chats) {
                    JsonObject m = e.getAsJsonObject();
                    boolean between = (user.equals(str(m, "fromUserId")) && r.p("userId") != null && r.p("userId").equals(str(m, "toUserId")))
                            || (user.equals(str(m, "toUserId")) && r.p("userId") != null && r.p("userId").equals(str(m, "fromUserId")));
                    if (between && m.get("messageId").getAsLong() > after) {
                        out.add(m);
                    }
                }
                return Resp.circle(200, "success", out);
            }
            case "quanzi/chat/read": {
                long upTo = Long.parseLong(r.p("messageId") == null ? "0" : r.p("messageId"));
                for (JsonElement e : chats) {
                    JsonObject m = e.getAsJsonObject();
                    if (user.equals(str(m, "toUserId")) && str(m, "fromUserId").equals(r.p("userId")) && m.get("messageId").getAsLong() <= upTo) {
                        m.addProperty("read", true);
                    }
                }
                return Resp.circle(200, "success", null);
            }
            case "quanzi/chat/send": {
                JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
                String to = str(body, "toUserId") != null ? str(body, "toUserId") : str(body, "userId");
                JsonObject target = user(to);
                if (target == null) {
                    return Resp.circle(404, "The user does not exist", null);
                }
                if (!contains(target, "follows", user) && !contains(user(user), "follows", to)) {
                    return Resp.circle(427, "You can only send messages to people you follow", null);
                }
                body.addProperty("messageId", s.ids.incrementAndGet());
                body.addProperty("fromUserId", user);
                body.addProperty("toUserId", to);
                body.addProperty("createTime", System.currentTimeMillis());
                chats.add(body);
                return Resp.circle(200, "success", body);
            }
            default:
                return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
        }
    }

    // ------------------------------------------------------------------ msg/

    Resp msg(Req r, String p, String user) {
        switch (p) {
            case "msg/noticeToken/byDevice":
            case "msg/noticeToken/byUser":
            case "msg/noticeToken/deleteByDevice":
            case "msg/noticeToken/deleteByUser": {
                JsonObject tokens = s.object("pushTokens");
                String key = r.p("pushDevice") != null ? r.p("pushDevice") : String.valueOf(user);
                if (p.contains("delete")) {
                    tokens.remove(key);
                } else {
                    tokens.addProperty(key, user == null ? "" : user);
                }
                return Resp.ok(null);
            }
            case "msg/notification/pull":
            case "msg/notification/keepAlive":
                return Resp.ok(page(s.list("notifications"), "title", r.p("lastId"), 20));
            case "msg/upload/microblog/image":
            case "msg/upload/microblog/video":
            case "msg/upload/chat/image": {
                if (r.files.isEmpty()) {
                    return Resp.fail(12003, "No file uploaded");
                }
                String id = s.newId("f");
                JsonObject uploads = s.object("uploads");
                uploads.addProperty(id, r.files.values().iterator().next().length);
                JsonObject d = new JsonObject();
                d.addProperty("url", "https://" + r.header("Host") + "/files/" + id);
                d.addProperty("id", id);
                d.addProperty("size", r.files.values().iterator().next().length);
                return Resp.ok(d);
            }
            default:
                break;
        }
        if (user == null) {
            return Resp.fail(NOT_LOGGED_IN, "Please log in");
        }
        switch (p) {
            case "msg/message/list":
            case "msg/message/user": {
                JsonArray mine = new JsonArray();
                for (JsonElement e : s.list("messages")) {
                    String to = str(e.getAsJsonObject(), "userId");
                    if (to == null || to.equals(user)) {
                        mine.add(e);
                    }
                }
                return Resp.ok(page(mine, "id", r.p("lastId"), 20));
            }
            case "msg/push/setting": {
                JsonObject set = s.settings.computeIfAbsent(user, k -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("like", true);
                    d.addProperty("comment", true);
                    d.addProperty("follow", true);
                    return d;
                });
                if ("POST".equals(r.method)) {
                    // action 1 turns likes on, 0 off, 2 the other notifications off
                    int action = r.i("action", -1);
                    if (action == 1 || action == 0) {
                        set.addProperty("like", action == 1);
                    } else if (action == 2) {
                        set.addProperty("comment", false);
                        set.addProperty("follow", false);
                    }
                }
                return Resp.ok(set);
            }
            default:
                return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
        }
    }

    // ------------------------------------------------------------------ football

    Resp football(Req r, String p, String user) {
        String matchId = r.p("matchId");
        String followId = r.p("followId");
        int count = r.i("count", 10);
        switch (p) {
            case "contentQuery/football/standings": {
                JsonObject st = s.find("standings", "followId", followId);
                return st == null ? Resp.fail(12001, "No standings") : Resp.ok(st);
            }
            case "contentQuery/football/competition/teams": {
                JsonArray out = new JsonArray();
                String ids = r.p("competitionIds");
                for (JsonElement e : s.list("competitions")) {
                    if (ids == null || ("," + ids + ",").contains("," + str(e.getAsJsonObject(), "id") + ",")) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/football/competition/fixture":
            case "contentQuery/football/team/fixture":
            case "contentQuery/football/competition/matches": {
                JsonArray out = new JsonArray();
                int status = r.i("matchStatus", -1);
                for (JsonElement e : s.list("matches")) {
                    JsonObject m = e.getAsJsonObject();
                    boolean of = followId == null || "Recommend".equals(followId) || "All".equals(followId)
                            || followId.equals(str(m, "competitionId")) || followId.equals(str(m, "homeTeamId")) || followId.equals(str(m, "awayTeamId"));
                    if (of && (status <= 0 || status == num(m, "status"))) {
                        out.add(m);
                    }
                }
                return Resp.ok(page(out, "matchId", r.p("lastId"), r.i("count", 20)));
            }
            case "contentQuery/football/team/players":
            case "contentQuery/football/competition/players":
                return Resp.ok(where("players", p.contains("team") ? "teamId" : "competitionId", followId));
            case "contentQuery/football/match/main": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("matches")) {
                    if (out.size() < 3) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/football/match/articles": {
                JsonArray out = new JsonArray();
                for (JsonElement e : articles()) {
                    JsonObject a = e.getAsJsonObject();
                    if (contains(a, "followIds", r.p("homeFollowId")) || contains(a, "followIds", r.p("awayFollowId"))) {
                        out.add(a);
                    }
                }
                return Resp.ok(page(out, "id", r.p("lastId"), count));
            }
            case "contentQuery/football/match/info":
            case "contentQuery/football/match/h2h":
            case "contentQuery/football/match/statistics":
            case "contentQuery/football/match/lineups":
            case "contentQuery/football/match/timeline": {
                JsonObject m = s.find("matches", "matchId", matchId);
                if (m == null) {
                    return Resp.fail(12001, "The match does not exist");
                }
                String part = p.substring(p.lastIndexOf('/') + 1);
                if (part.equals("info")) {
                    JsonObject copy = m.deepCopy();
                    copy.addProperty("subscribed", user != null && contains(user(user), "matches", matchId));
                    return Resp.ok(copy);
                }
                return Resp.ok(m.has(part) ? m.get(part) : new JsonObject());
            }
            default:
                break;
        }
        if (user == null) {
            return Resp.fail(NOT_LOGGED_IN, "Please log in");
        }
        JsonObject u = user(user);
        switch (p) {
            case "contentQuery/football/subscribe": {
                JsonArray out = new JsonArray();
                for (JsonElement id : userArray(u, "matches")) {
                    JsonObject m = s.find("matches", "matchId", id.getAsString());
                    if (m != null) {
                        out.add(m);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("matches", page(out, "matchId", r.p("lastId"), count));
                return Resp.ok(d);
            }
            case "msg/football/subscribe":
            case "msg/football/unsubscribe": {
                if (s.find("matches", "matchId", matchId) == null) {
                    return Resp.fail(12001, "The match does not exist");
                }
                List<String> one = new ArrayList<>();
                one.add(matchId);
                removeAll(userArray(u, "matches"), one);
                if (p.endsWith("/subscribe")) {
                    userArray(u, "matches").add(matchId);
                }
                JsonObject d = new JsonObject();
                d.addProperty("matchId", matchId);
                d.addProperty("subscribed", p.endsWith("/subscribe"));
                return Resp.ok(d);
            }
            default:
                return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
        }
    }
}
