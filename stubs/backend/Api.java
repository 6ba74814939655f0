package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Req;
import backend.Backend.Resp;

/**
 * Stand-in for the news backend: answers every path of the app's Retrofit interfaces
 * (com.fentedex.news.network, com.fentedex.common.network, com.news.publication.net,
 * com.fentedex.news.lannetro.net, football and search) from the {@link Store}, in the JSON shapes
 * of the beans the app reads them into (keys = the beans' field names).
 * Lists page by the lastId cursor (or page number) the app sends.
 */
final class Api {
    /** The app names match states; the data keeps the numeric codes. */
    static String statusName(String c) {
        return "1".equals(c) ? "Fixture" : "2".equals(c) ? "Playing" : "3".equals(c) ? "Played" : c;
    }

    static final int NOT_LOGGED_IN = 10401;
    /** The number the app offers for sending the verification text or calling (no real line). */
    static final String SMS_NUMBER = "+100000000";
    /** Follow types of the "Media" tab of the followings (authors of articles, videos, posts). */
    static final List<String> MEDIA = Arrays.asList("NewsSource", "Individual", "Organization", "Fake", "Mixed", "Video", "MicroBlog");
    /** Follow types of the "Topics" tab of the followings. */
    static final List<String> TOPICS = Arrays.asList("Tag", "SpCoverage", "Location");

    final Store s;

    Api(Store store) {
        this.s = store;
    }

    Resp dispatch(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("collector/")) {
            return "POST".equals(r.method) ? collect(r, p) : statsConfig(r);
        }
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
            return search(r, p, user);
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
        if (p.startsWith("files/") && s.files.containsKey(p.substring(6))) {
            return Resp.bytes(s.files.get(p.substring(6)));
        }
        java.io.File file = new java.io.File(s.dir, p);
        if ((p.startsWith("ads/") || p.startsWith("app/plugin/")) && !p.contains("..") && file.isFile()) {
            return Resp.bytes(java.nio.file.Files.readAllBytes(file.toPath()));
        }
        return notFound(p);
    }

    /** The analytics collector: keeps each batch of events (parsed JSON) and logs one line a batch. */
    Resp collect(Req r, String p) {
        JsonElement batch = r.json != null ? r.json : new JsonPrimitive(new String(r.files.getOrDefault("body", new byte[0]), StandardCharsets.UTF_8));
        s.list("collected").add(batch);
        int n = 1;
        if (batch.isJsonArray()) {
            n = batch.getAsJsonArray().size();
        } else if (batch.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : batch.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    n = e.getValue().getAsJsonArray().size();
                    break;
                }
            }
        }
        System.out.println("[backend] collector: " + n + " events " + p);
        return Resp.ok(null);
    }

    /**
     * The statistics SDK's config (app/report2, a GET under collector/), in the form StatsWorker reads it: with
     * a tid, that task's rule keyed by the tid (cv: upload interval in minutes, 0 = at once; ur: hash share;
     * iw: any network; ct: records buffered until the upload); without, the global one (cv hours, threshold, once) whose
     * "p" is the path, under collector/, that the queued statistics are posted to.
     */
    static Resp statsConfig(Req r) {
        String tid = r.p("tid");
        return Resp.status(200, tid != null ? "{\"" + tid + "\":{\"cv\":0,\"ur\":100,\"iw\":0,\"ct\":1}}"
                : "{\"cv\":1,\"threshold\":150000,\"once\":1,\"p\":[\"/stats\"]}");
    }

    static Resp notFound(String p) {
        return Resp.status(404, "{\"bizCode\":404,\"message\":\"no such path: " + p + "\"}");
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String f) {
        return o != null && o.has(f) && o.get(f).isJsonPrimitive() ? o.get(f).getAsString() : null;
    }

    static int num(JsonObject o, String f) {
        try {
            return o != null && o.has(f) && o.get(f).isJsonPrimitive() ? o.get(f).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(JsonObject o, String f) {
        try {
            return o != null && o.has(f) && o.get(f).isJsonPrimitive() ? o.get(f).getAsLong() : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static boolean bool(JsonObject o, String f) {
        return o != null && o.has(f) && o.get(f).isJsonPrimitive() && o.get(f).getAsBoolean();
    }

    static boolean first(String lastId) {
        return lastId == null || lastId.isEmpty() || "first".equals(lastId);
    }

    /** The items after the one whose idField equals lastId (all from the start for none/"first"). */
    static JsonArray page(JsonArray src, String idField, String lastId, int count) {
        int start = 0;
        if (!first(lastId)) {
            start = src.size();
            for (int i = 0; i < src.size(); i++) {
                if (lastId.equals(str(src.get(i).getAsJsonObject(), idField))) {
                    start = i + 1;
                    break;
                }
            }
        }
        return slice(src, start, count <= 0 ? 10 : count);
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
        int n = count <= 0 ? 10 : count;
        return slice(src, Math.max(0, end - n), end - Math.max(0, end - n));
    }

    /** Page by 1-based page number. */
    static JsonArray pageNo(JsonArray src, int page, int count) {
        return slice(src, Math.max(0, (page - 1) * count), count);
    }

    static JsonArray slice(JsonArray src, int from, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < src.size() && out.size() < count; i++) {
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
        String needle = q.toLowerCase(Locale.ROOT).replace("#", "").replace("@", "").trim();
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

    /** Who likes, reads and votes: the user, or the device when nobody is logged in. */
    static String key(String user, Req r) {
        return user != null ? user : "device:" + r.header("DeviceId");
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

    JsonObject jsonBody(Req r) {
        return r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
    }

    static JsonArray sorted(JsonArray src, java.util.Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : src) {
            list.add(e.getAsJsonObject());
        }
        list.sort(order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    // ------------------------------------------------------------------ bean-shaped answers

    /** The users (and devices) whose follows hold id. */
    List<JsonObject> followersOf(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("users")) {
            if (contains(e.getAsJsonObject(), "follows", id)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** FollowLabelData of a followable label (topic, author, podcast, team...). */
    JsonObject label(JsonObject f, JsonObject viewer) {
        JsonObject o = f.deepCopy();
        o.addProperty("count", num(f, "count") + followersOf(str(f, "id")).size());
        o.addProperty("isFollowed", contains(viewer, "follows", str(f, "id")));
        o.addProperty("canFollowed", true);
        return o;
    }

    /** FollowLabelData of a user. */
    JsonObject userLabel(JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.add("id", u.get("userId"));
        o.add("name", u.get("nickname"));
        o.add("displayName", u.get("nickname"));
        o.add("logo", u.get("avatar"));
        o.add("desc", u.get("bio"));
        o.addProperty("followType", "User");
        o.addProperty("count", followersOf(str(u, "userId")).size());
        o.addProperty("isFollowed", contains(viewer, "follows", str(u, "userId")));
        o.addProperty("canFollowed", !str(u, "userId").equals(str(viewer, "userId")));
        return o;
    }

    /** The label for an id: a label of the data set or a user; null when neither. */
    JsonObject labelOf(String id, JsonObject viewer) {
        JsonObject f = s.find("follows", "id", id);
        if (f != null) {
            return label(f, viewer);
        }
        JsonObject u = user(id);
        return u == null || u.has("device") ? null : userLabel(u, viewer);
    }

    /** AccountInfo of a user as the viewer sees it. */
    JsonObject accountInfo(JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        String uid = str(u, "userId");
        o.addProperty("id", uid);
        o.add("phone", u.get("mobile"));
        for (String f : new String[]{"avatar", "email", "bio", "firstName", "lastName", "nickname", "birthday", "area",
                "phoneCountryCode", "userTag", "state"}) {
            if (u.has(f)) {
                o.add(f, u.get(f));
            }
        }
        o.addProperty("gender", num(u, "gender"));
        o.addProperty("following", u.has("follows") ? u.getAsJsonArray("follows").size() : 0);
        o.addProperty("followers", followersOf(uid).size());
        o.addProperty("posts", articlesOf("userId", uid).size());
        o.addProperty("tribes", u.has("tribes") ? u.getAsJsonArray("tribes").size() : 0);
        o.addProperty("role", 0);
        o.addProperty("isFollowed", contains(viewer, "follows", uid));
        o.addProperty("isVIP", false);
        return o;
    }

    /** ArticleSource of a user's posts. */
    static JsonObject userPublisher(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("name", u.get("nickname"));
        o.add("logo", u.get("avatar"));
        o.add("authorLogo", u.get("avatar"));
        o.add("authorId", u.get("userId"));
        o.addProperty("type", "User");
        o.addProperty("canFollow", true);
        return o;
    }

    JsonArray likesOf(String postId) {
        JsonObject likes = s.object("postLikes");
        String k = postId == null ? "" : postId;
        if (!likes.has(k)) {
            likes.add(k, new JsonArray());
        }
        return likes.getAsJsonArray(k);
    }

    JsonArray commentsOf(String postId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("comments")) {
            if (postId != null && postId.equals(str(e.getAsJsonObject(), "postId"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Fills the like, comment and follow state of a list item (ListArticle, ListVideo, AudioVO). */
    void social(JsonObject v, String user, Req r) {
        String topic = str(v, "topicId");
        JsonArray likes = likesOf(topic);
        v.addProperty("likeNum", num(v, "likeNum") + likes.size());
        v.addProperty("like", likes.contains(new JsonPrimitive(key(user, r))) ? "1" : "0");
        v.addProperty("commentNum", num(v, "commentNum") + commentsOf(topic).size());
        if (v.has("publisher") && v.get("publisher").isJsonObject()) {
            JsonObject pub = v.getAsJsonObject("publisher");
            pub.addProperty("isFollow", contains(follower(user, r), "follows", str(pub, "authorId")));
        }
    }

    /** ListArticle as the viewer sees it: author, likes, comments, reposts, tribe, original. */
    JsonObject art(JsonObject a, String user, Req r) {
        JsonObject v = a.deepCopy();
        String uid = str(a, "userId");
        if (uid != null && user(uid) != null) {
            v.add("publisher", userPublisher(user(uid)));
        }
        social(v, user, r);
        if (v.has("audioVO") && v.get("audioVO").isJsonObject()) {
            social(v.getAsJsonObject("audioVO"), user, r);
        }
        int reposts = 0;
        for (JsonElement e : s.list("posts")) {
            if (str(a, "id").equals(str(e.getAsJsonObject(), "originId"))) {
                reposts++;
            }
        }
        v.addProperty("repostNum", reposts);
        JsonObject t = s.find("tribes", "id", str(a, "tribeId"));
        if (t != null) {
            v.add("tribeInfo", tribeInfo(t, user));
        }
        JsonObject vote = s.find("votes", "id", str(a, "voteId"));
        if (vote != null) {
            v.add("voteVO", vote(vote, user, r));
        }
        if (str(a, "originId") != null) {
            JsonObject origin = article(str(a, "originId"));
            if (origin != null && !str(origin, "id").equals(str(a, "id"))) {
                JsonObject o = origin.deepCopy();
                o.remove("originId");
                v.add("originContent", art(o, user, r));
            } else {
                v.addProperty("originDeleteReason", "The original content has been deleted");
            }
        }
        return v;
    }

    JsonArray arts(JsonArray src, String user, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            out.add(art(e.getAsJsonObject(), user, r));
        }
        return out;
    }

    /** ListVideo as the viewer sees it. */
    JsonObject video(JsonObject vd, String user, Req r) {
        JsonObject v = vd.deepCopy();
        social(v, user, r);
        return v;
    }

    JsonArray videos(JsonArray src, String user, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            out.add(video(e.getAsJsonObject(), user, r));
        }
        return out;
    }

    /** TribeInfo as the viewer sees it; admins get role 11 and the edit authorities. */
    JsonObject tribeInfo(JsonObject t, String user) {
        String id = str(t, "id");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "logo", "background", "description", "rule"}) {
            o.add(f, t.get(f));
        }
        int members = 0;
        for (JsonElement e : s.list("users")) {
            if (contains(e.getAsJsonObject(), "tribes", id)) {
                members++;
            }
        }
        JsonArray posts = articlesOf("tribeId", id);
        long last = 0;
        for (JsonElement e : posts) {
            last = Math.max(last, lng(e.getAsJsonObject(), "postTime"));
        }
        boolean admin = user != null && contains(t, "admins", user);
        boolean joined = user != null && contains(user(user), "tribes", id);
        o.addProperty("members", members);
        o.addProperty("posts", posts.size());
        o.addProperty("lastPost", posts.size());
        o.addProperty("lastUpdateTime", last);
        o.addProperty("isJoined", joined);
        o.addProperty("role", admin ? 11 : joined ? 1 : 0);
        JsonArray authorities = new JsonArray();
        if (admin) {
            for (int i = 1; i <= 4; i++) {
                authorities.add(i);
            }
        }
        o.add("authorities", authorities);
        o.addProperty("relatedArticleId", str(t, "topArticleId"));
        o.addProperty("isRelatedArticleIsTop", str(t, "topArticleId") != null);
        return o;
    }

    JsonArray tribeInfos(JsonArray src, String user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            out.add(tribeInfo(e.getAsJsonObject(), user));
        }
        return out;
    }

    /** Comment as the viewer sees it; top-level comments carry their first replies. */
    JsonObject comment(JsonObject c, String key, boolean withReplies) {
        JsonObject o = c.deepCopy();
        o.remove("likedBy");
        JsonArray by = c.has("likedBy") ? c.getAsJsonArray("likedBy") : new JsonArray();
        o.addProperty("like", by.contains(new JsonPrimitive(key)) ? "1" : "0");
        o.addProperty("likeCount", by.size());
        o.addProperty("isDelete", 0);
        JsonObject author = user(str(c, "postUserId"));
        if (author != null) {
            o.add("replyerUserId", author.get("userId"));
            o.add("replyerNickName", author.get("nickname"));
            o.add("replyerAvatarUrl", author.get("avatar"));
        }
        JsonArray replies = repliesOf(c);
        o.addProperty("replyCnt", replies.size());
        if (withReplies) {
            JsonArray first = new JsonArray();
            for (int i = 0; i < replies.size() && i < 2; i++) {
                first.add(comment(replies.get(i).getAsJsonObject(), key, false));
            }
            o.add("replies", first);
        }
        return o;
    }

    JsonArray repliesOf(JsonObject parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("comments")) {
            if (str(parent, "commentId").equals(str(e.getAsJsonObject(), "referId"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** ChatMessage as one side of the conversation sees it. */
    JsonObject chatMessage(JsonObject m, String user) {
        JsonObject o = new JsonObject();
        o.add("messageId", m.get("messageId"));
        o.add("time", m.get("createTime"));
        o.add("content", m.get("content"));
        o.addProperty("type", m.has("type") ? num(m, "type") : 1);
        o.addProperty("status", 0);
        o.addProperty("sendByMe", user.equals(str(m, "fromUserId")));
        o.add("userInfo", chatUser(str(m, "fromUserId")));
        o.add("toUserInfo", chatUser(str(m, "toUserId")));
        return o;
    }

    JsonObject chatUser(String userId) {
        JsonObject u = user(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        if (u != null) {
            o.add("nickname", u.get("nickname"));
            o.add("avatar", u.get("avatar"));
        }
        return o;
    }

    /** A message in a user's inbox (Message with detail.info). */
    void notify(String toUser, String fromUser, int type, String postId, String firstCommentId, String ctt, String reply) {
        if (toUser == null || toUser.equals(fromUser)) {
            return;
        }
        JsonObject from = user(fromUser);
        JsonObject content = contentOfPost(postId);
        JsonObject m = new JsonObject();
        m.addProperty("messageId", s.newId("msg"));
        m.addProperty("userId", toUser);
        m.addProperty("fromUserId", fromUser);
        m.addProperty("type", type);
        m.addProperty("typeName", type == 1 ? "reply" : "like");
        m.add("name", from == null ? null : from.get("nickname"));
        m.addProperty("addTime", System.currentTimeMillis());
        JsonObject detail = new JsonObject();
        detail.addProperty("postId", postId);
        detail.addProperty("firstCommentId", firstCommentId);
        detail.addProperty("contentId", content == null ? null : str(content, "id"));
        detail.addProperty("title", content == null ? null : str(content, "title"));
        JsonObject info = new JsonObject();
        info.add("name", from == null ? null : from.get("nickname"));
        info.add("avatar", from == null ? null : from.get("avatar"));
        info.addProperty("inter", type == 1 ? "replied to your comment" : "liked your comment");
        info.addProperty("ctt", ctt == null ? "" : ctt);
        info.addProperty("reply", reply == null ? "" : reply);
        info.addProperty("displayTime", System.currentTimeMillis());
        detail.add("info", info);
        m.add("detail", detail);
        s.list("messages").add(m);
    }

    /** The article, video, audio or match whose comment thread (topicId / postId) this is. */
    JsonObject contentOfPost(String postId) {
        if (postId == null) {
            return null;
        }
        for (JsonElement e : articles()) {
            if (postId.equals(str(e.getAsJsonObject(), "topicId"))) {
                return e.getAsJsonObject();
            }
        }
        for (String c : new String[]{"videos", "audios", "votes"}) {
            JsonObject o = s.find(c, "topicId", postId);
            if (o != null) {
                return o;
            }
        }
        return s.find("matches", "postId", postId);
    }

    /** Base64 text as the app sends comments; other text is kept as sent. */
    static String decodeText(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] b = Base64.getMimeDecoder().decode(text.trim());
            String plain = new String(b, StandardCharsets.UTF_8);
            return b.length > 0 && plain.indexOf('\uFFFD') < 0 ? plain : text;
        } catch (IllegalArgumentException e) {
            return text;
        }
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
                boolean email = account != null && account.contains("@");
                if (findAccount(account) != null) {
                    return Resp.fail(email ? 11612 : 11600, "Account already registered");
                }
                if (email) {
                    // e-mail sign-up: the account is made at once and the answer logs it in
                    JsonObject u = newUser(account);
                    u.addProperty("password", md5Like(r.p("password")));
                    return new Resp(200, failWith(11610, "Registered", s.login(u)));
                }
                // mobile sign-up: a REGISTER code is sent; code/check then makes the account
                return sendCode(account, "REGISTER", null, md5Like(r.p("password")));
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
                if (("REGISTER".equals(purpose) || "THIRD_PARTY_BIND".equals(purpose)) && existing != null) {
                    return Resp.fail(11600, "Account already registered");
                }
                // a resent REGISTER code keeps the password given at register
                JsonObject earlier = pendingCode(account, purpose);
                return sendCode(account, purpose, r.p("thirdPartyToken"), earlier == null ? null : str(earlier, "password"));
            }
            case "patron/code/check":
            case "patron/code/checkForReset":
            case "patron/thirdParty/complete": {
                String token = r.p("token") == null ? "" : r.p("token");
                JsonObject c = s.codes.get(token);
                if (c == null || System.currentTimeMillis() - c.get("issuedAt").getAsLong() > Store.CODE_TTL_MS) {
                    return Resp.fail(11701, "The code has expired");
                }
                if (!c.get("code").getAsString().equals(r.p("code"))) {
                    return Resp.fail(11700, "Wrong verification code");
                }
                c.addProperty("verified", true);
                if (p.equals("patron/code/checkForReset")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("token", token);
                    return Resp.ok(d);
                }
                s.codes.remove(token);
                return Resp.ok(s.login(accountFor(c)));
            }
            case "patron/code/verify":
            case "patron/code/verifyForReset":
            case "patron/thirdParty/completeBySms": {
                String token = r.p("token") == null ? "" : r.p("token");
                JsonObject c = s.codes.get(token);
                if (c == null) {
                    return Resp.fail(11701, "The code has expired");
                }
                if (!c.has("verified")) {
                    return Resp.fail(11705, "The message has not been received yet");
                }
                if (p.equals("patron/code/verifyForReset")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("token", token);
                    return Resp.ok(d);
                }
                s.codes.remove(token);
                return Resp.ok(s.login(accountFor(c)));
            }
            case "patron/voice/number": {
                // DialCallback: data.token is the country code to send back with voice/result
                JsonObject d = new JsonObject();
                d.addProperty("token", "234");
                d.addProperty("smsNumber", SMS_NUMBER);
                return Resp.ok(d);
            }
            case "patron/voice/result":
                return Resp.fail(11801, "No call has been received from " + r.p("mobile"));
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
                // pid: whose profile (the caller's own without it)
                String pid = r.p("pid") != null ? r.p("pid") : user;
                if (pid == null) {
                    return Resp.fail(NOT_LOGGED_IN, "Please log in");
                }
                JsonObject u = user(pid);
                if (u == null || u.has("device")) {
                    return Resp.fail(12001, "The user does not exist");
                }
                return Resp.ok(accountInfo(u, follower(user, r)));
            }
            case "pocket/v1/wallet/assetsInfo": {
                if (user == null) {
                    return Resp.fail(NOT_LOGGED_IN, "Please log in");
                }
                JsonObject d = new JsonObject();
                d.addProperty("balance", num(user(user), "balance"));
                return Resp.ok(d);
            }
            case "patron/favorite/first":
                // the guide's channel picking comes before any login: kept for the device too
                follower(user, r).add("interests", r.json);
                return Resp.ok(null);
            case "patron/account/info/hobbies": {
                // kept on the user, or on the device when nobody is logged in
                String value = r.p("value");
                follower(user, r).addProperty("hobbies", value);
                return Resp.ok(new JsonPrimitive(value == null ? "" : value));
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
                    for (JsonElement j : arr(jsonArrayBody(r))) {
                        JsonObject f = j.getAsJsonObject();
                        if (str(f, "contentId") != null && !contains(u, "favorites", str(f, "contentId"))) {
                            JsonObject fav = new JsonObject();
                            fav.addProperty("id", str(f, "contentId"));
                            fav.addProperty("contentType", str(f, "contentType") == null ? "0" : str(f, "contentType"));
                            userArray(u, "favorites").add(fav);
                        }
                    }
                }
                return Resp.ok(null);
            case "patron/favorite/contentIds": {
                if ("DELETE".equals(r.method)) {
                    removeAll(userArray(u, "favorites"), favoriteIds(r));
                    return Resp.ok(null);
                }
                // contentType 0: news (types "0" and "2"), otherwise videos
                boolean news = r.i("contentType", 0) == 0;
                JsonArray ids = new JsonArray();
                for (JsonElement e : userArray(u, "favorites")) {
                    String type = e.isJsonObject() ? str(e.getAsJsonObject(), "contentType") : "0";
                    if (news == ("0".equals(type) || "2".equals(type))) {
                        ids.add(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString());
                    }
                }
                return Resp.ok(ids);
            }
            case "patron/favorite/contents": {
                JsonArray out = new JsonArray();
                for (JsonElement e : userArray(u, "favorites")) {
                    JsonObject a = article(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString());
                    if (a != null) {
                        out.add(art(a, user, r));
                    }
                }
                return Resp.ok(out);
            }
            default:
                break;
        }
        if (p.startsWith("patron/account/info/")) {
            // nickname, bio, email, phone/mobile, avatar, birthday, gender
            String field = p.substring("patron/account/info/".length());
            if (field.equals("phone")) {
                field = "mobile";
            }
            String value = r.p("value");
            if ((field.equals("mobile") || field.equals("email")) && findAccount(value) != null && !user.equals(str(findAccount(value), "userId"))) {
                return Resp.fail(field.equals("email") ? 11612 : 11600, "Already registered to another account");
            }
            u.addProperty(field, value);
            return Resp.ok(new JsonPrimitive(value == null ? "" : value));
        }
        return notFound(p);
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
        String name = account == null ? "" : account.contains("@") ? account.substring(0, account.indexOf('@')) : account.substring(Math.max(0, account.length() - 4));
        u.addProperty("nickname", account != null && account.contains("@") ? name : "User" + name);
        s.list("users").add(u);
        return u;
    }

    /** The account a verified code belongs to, registering it on first use. */
    JsonObject accountFor(JsonObject code) {
        JsonObject u = findAccount(str(code, "account"));
        if (u == null) {
            u = newUser(str(code, "account"));
            if (str(code, "password") != null) {
                u.addProperty("password", str(code, "password"));
            }
        }
        String third = str(code, "thirdParty");
        JsonObject bound = third == null && str(code, "thirdPartyToken") != null ? s.codes.get(str(code, "thirdPartyToken")) : null;
        if (bound != null) {
            third = str(bound, "thirdParty");
            s.codes.remove(str(code, "thirdPartyToken"));
        }
        if (third != null) {
            u.addProperty("thirdParty", third);
        }
        return u;
    }

    /** The code last sent to an account for a purpose, if it is still pending. */
    JsonObject pendingCode(String account, String purpose) {
        for (JsonObject c : s.codes.values()) {
            if (account != null && account.equals(str(c, "account")) && purpose != null && purpose.equals(str(c, "purpose"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * Sends (logs) a fresh verification code for an account; an earlier code for the same purpose
     * expires. The answer carries the token code/check takes and how many more codes may be sent.
     */
    Resp sendCode(String account, String purpose, String thirdPartyToken, String password) {
        int sent = s.codesSent.merge(account + "/" + purpose, 1, Integer::sum);
        if (sent > Store.MAX_CODES) {
            return Resp.fail(11705, "You have requested too many codes, please try again later");
        }
        s.codes.values().removeIf(c -> account != null && account.equals(str(c, "account")) && purpose != null && purpose.equals(str(c, "purpose")));
        String token = s.newToken();
        String code = s.newCode();
        JsonObject c = new JsonObject();
        c.addProperty("account", account);
        c.addProperty("code", code);
        c.addProperty("purpose", purpose);
        c.addProperty("issuedAt", System.currentTimeMillis());
        c.addProperty("thirdPartyToken", thirdPartyToken);
        c.addProperty("password", password);
        s.codes.put(token, c);
        logCode(account, purpose, code);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("mobile", account);
        d.addProperty("remainMsgNum", Store.MAX_CODES - sent);
        d.addProperty("openCall", false);
        d.addProperty("smsNumber", SMS_NUMBER);
        d.addProperty("msgContent", purpose + " " + token.substring(0, 6));
        return Resp.ok(d);
    }


    // ------------------------------------------------------------------ config (common/)

    Resp common(Req r, String p) {
        switch (p) {
            case "common/config/query": {
                // [{appId, namespace, configKey, operId}] -> [CommonConfigResponse]
                JsonArray out = new JsonArray();
                for (JsonElement q : arr(jsonArrayBody(r))) {
                    JsonObject query = q.getAsJsonObject();
                    String key = str(query, "configKey") != null ? str(query, "configKey") : str(query, "key");
                    for (JsonElement e : s.list("config")) {
                        JsonObject c = e.getAsJsonObject();
                        if (eq(str(query, "appId"), str(c, "appId")) && eq(str(query, "namespace"), str(c, "namespace"))
                                && (key == null || key.equals(str(c, "configKey")))) {
                            JsonObject answer = c.deepCopy();
                            answer.addProperty("operId", str(query, "operId"));
                            out.add(answer);
                        }
                    }
                }
                return Resp.ok(out);
            }
            case "common/ads/query": {
                // {adSpots: [{spotId}]} -> AdsData {adSpots: [AdSpots {spotId, ads}]} of the spots the data holds;
                // an image path of the data is served by this host
                JsonArray spots = new JsonArray();
                for (JsonElement q : arr(jsonBody(r).get("adSpots"))) {
                    JsonObject spot = s.find("ads", "spotId", str(q.getAsJsonObject(), "spotId"));
                    if (spot != null) {
                        JsonObject o = spot.deepCopy();
                        for (JsonElement ad : arr(o.get("ads"))) {
                            String img = str(ad.getAsJsonObject(), "imgUrl");
                            if (img != null && !img.contains("://")) {
                                ad.getAsJsonObject().addProperty("imgUrl", "https://" + r.header("Host") + "/" + img);
                            }
                        }
                        spots.add(o);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("adSpots", spots);
                return Resp.ok(d);
            }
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
                return notFound(p);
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
        JsonObject viewer = follower(user, r);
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
            case "contentQuery/articles": {
                // The feed: with no cursor each device reads on from where its last page ended
                // ("first" = 1 or lastId "first" start over); after the last article it starts over.
                JsonArray all = articlesOf("channels", r.p("channelId"));
                if (!first(lastId)) {
                    return Resp.ok(arts(page(all, "id", lastId, count), user, r));
                }
                String feed = key(user, r) + "/" + r.p("channelId");
                int start = "1".equals(r.p("first")) || "first".equals(lastId) ? 0 : s.feedPos.getOrDefault(feed, 0);
                if (start >= all.size()) {
                    start = 0;
                }
                JsonArray out = slice(all, start, count);
                s.feedPos.put(feed, start + out.size());
                return Resp.ok(arts(out, user, r));
            }
            case "contentQuery/article/detail":
            case "contentQuery/microblog/detail":
            case "contentQuery/live/detail": {
                JsonObject a = article(r.p("articleId") != null ? r.p("articleId") : r.p("liveId"));
                return a == null ? Resp.fail(12001, "The content has been deleted") : Resp.ok(art(a, user, r));
            }
            case "contentQuery/headlines": {
                // the top stories of a channel; the "headline" channel has those of all channels
                JsonArray top = new JsonArray();
                for (JsonElement e : "headline".equals(r.p("channelId")) ? articles() : articlesOf("channels", r.p("channelId"))) {
                    if (bool(e.getAsJsonObject(), "isTop")) {
                        top.add(e);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("headlines", arts(r.params.containsKey("pageNo") ? pageNo(top, r.i("pageNo", 1), count) : page(top, "id", lastId, count), user, r));
                d.addProperty("showStyle", 1);
                d.addProperty("headlinesCount", top.size());
                return Resp.ok(d);
            }
            case "contentQuery/article/recommend":
            case "contentQuery/article/original/recommend": {
                // articles sharing a topic or channel with the given one
                JsonObject a = article(r.p("articleId"));
                JsonArray out = new JsonArray();
                for (JsonElement e : articles()) {
                    JsonObject o = e.getAsJsonObject();
                    boolean related = a == null ? contains(o, "channels", r.p("articleId"))
                            : sharesAny(a, o, "followIds") || sharesAny(a, o, "channels");
                    if (out.size() < 6 && related && !str(o, "id").equals(r.p("articleId")) && num(o, "contentType") == 0) {
                        out.add(art(o, user, r));
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/audio/recommend":
            case "contentQuery/audio/feed": {
                JsonArray out = new JsonArray();
                for (JsonElement e : r.p("channelId") != null ? audioIn(r.p("channelId")) : articlesOf("isAudio", "true")) {
                    if (out.size() < 6 && !str(e.getAsJsonObject(), "id").equals(r.p("articleId"))) {
                        out.add(art(e.getAsJsonObject(), user, r));
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/offline/articles": {
                // the "headline" channel holds the top stories of all channels, as contentQuery/headlines answers
                JsonArray list = articlesOf("channels", r.p("channelId"));
                if ("headline".equals(r.p("channelId"))) {
                    list = new JsonArray();
                    for (JsonElement e : articles()) {
                        if (bool(e.getAsJsonObject(), "isTop")) {
                            list.add(e);
                        }
                    }
                }
                return Resp.ok(arts(page(list, "id", null, count), user, r));
            }
            case "contentQuery/video/detail": {
                JsonObject v = s.find("videos", "id", r.p("videoId"));
                return v == null ? Resp.fail(12001, "The video has been deleted") : Resp.ok(video(v, user, r));
            }
            case "contentQuery/video/list": {
                // a video channel's list, or an author's videos (the author page sends the author id)
                JsonArray list = where("videos", "channels", r.p("channelId"));
                return Resp.ok(videos(page(list.size() > 0 ? list : where("videos", "followIds", r.p("channelId")), "id", lastId, count), user, r));
            }
            case "contentQuery/video/related": {
                JsonObject v = s.find("videos", "id", r.p("videoId"));
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("videos")) {
                    JsonObject o = e.getAsJsonObject();
                    if (v != null && !str(o, "id").equals(str(v, "id")) && (sharesAny(v, o, "followIds") || sharesAny(v, o, "channels"))) {
                        out.add(video(o, user, r));
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/lannetroVideos": {
                // The request carries no cursor: each device reads on from where its last page
                // ended; past the last video it gets an empty page and starts over.
                String feed = key(user, r) + "/lannetro";
                int start = s.feedPos.getOrDefault(feed, 0);
                JsonArray out = slice(s.list("videos"), start, 4);
                s.feedPos.put(feed, out.size() == 0 ? 0 : start + out.size());
                return Resp.ok(videos(out, user, r));
            }
            case "contentQuery/microblog/reposts":
                return Resp.ok(arts(page(articlesOf("originId", r.p("articleId")), "id", lastId, count), user, r));
            case "contentQuery/microblog/recommend": {
                // the newest posts of the channel (of all channels without one)
                JsonArray out = new JsonArray();
                for (JsonElement e : articlesOf("channels", r.p("channelId"))) {
                    if (num(e.getAsJsonObject(), "contentType") == 2) {
                        out.add(e);
                    }
                }
                return Resp.ok(arts(page(out, "id", null, 20), user, r));
            }
            case "contentQuery/live/list": {
                // the updates of one live post, newest first (type 0) or oldest first (type 1)
                int order = r.i("type", 0) == 1 ? 1 : -1;
                JsonArray list = sorted(where("liveUpdates", "liveId", r.p("liveId")), (a, b) -> order * Long.compare(lng(a, "postTime"), lng(b, "postTime")));
                return Resp.ok(arts(page(list, "id", r.p("pageToken"), r.i("pageSize", 10)), user, r));
            }
            case "contentQuery/location/local":
                return Resp.ok(s.object("location"));
            case "contentQuery/location/detail": {
                // Location: {id, name, detail, country, adminArea, locality, latitude, longitude}
                JsonObject f = s.find("follows", "id", r.p("followId"));
                if (f == null) {
                    return Resp.fail(12001, "Not found");
                }
                JsonObject d = new JsonObject();
                for (String k : new String[]{"id", "name", "country", "adminArea", "locality", "latitude", "longitude"}) {
                    d.add(k, f.get(k));
                }
                d.add("detail", f.get("desc"));
                return Resp.ok(d);
            }
            case "contentQuery/follow/detail":
            case "contentQuery/specialCoverage/detail":
            case "contentQuery/author/detail": {
                JsonObject f = labelOf(r.p("followId"), viewer);
                return f == null ? Resp.fail(12001, "Not found") : Resp.ok(f);
            }
            case "contentQuery/follow/articles":
            case "contentQuery/author/contents":
            case "contentQuery/location/articles":
                return Resp.ok(arts(page(articlesOf("followIds", r.p("followId")), "id", lastId, count), user, r));
            case "contentQuery/author/microblogs": {
                JsonArray out = new JsonArray();
                for (JsonElement e : articlesOf("followIds", r.p("followId"))) {
                    if (num(e.getAsJsonObject(), "contentType") == 2) {
                        out.add(e);
                    }
                }
                return Resp.ok(arts(page(out, "id", lastId, count), user, r));
            }
            case "contentQuery/user/contents":
                return Resp.ok(arts(page(articlesOf("userId", r.p("followId")), "id", lastId, count), user, r));
            case "contentQuery/topic/latest":
            case "contentQuery/tribe/latest": {
                JsonArray list = sorted(articlesOf(p.contains("tribe") ? "tribeId" : "followIds", r.p("followId")),
                        (a, b) -> Long.compare(lng(b, "postTime"), lng(a, "postTime")));
                return Resp.ok(arts(page(list, "id", lastId, count), user, r));
            }
            case "contentQuery/topic/hot":
            case "contentQuery/tribe/hot": {
                JsonArray list = new JsonArray();
                for (JsonElement e : articlesOf(p.contains("tribe") ? "tribeId" : "followIds", r.p("followId"))) {
                    list.add(art(e.getAsJsonObject(), user, r));
                }
                list = sorted(list, (a, b) -> num(b, "likeNum") + num(b, "commentNum") - num(a, "likeNum") - num(a, "commentNum"));
                return Resp.ok(page(list, "id", lastId, p.contains("tribe") ? 20 : count));
            }
            case "contentQuery/specialCoverage/groups":
            case "contentQuery/specialCoverage/subtitle": {
                // SynoLorSubtitles {subtitles: [SynoLorGroup]}; one SynoLorGroup for subtitle
                JsonObject cov = s.find("specialCoverage", "id", r.p("followId"));
                JsonArray groups = new JsonArray();
                int size = p.endsWith("subtitle") ? count : 3;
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
                    boolean asked = p.endsWith("subtitle") && str(group, "subtitleId").equals(r.p("subtitleId"));
                    JsonArray shown = page(items, "id", asked ? lastId : null, size);
                    boolean more = shown.size() > 0 && !str(shown.get(shown.size() - 1).getAsJsonObject(), "id")
                            .equals(str(items.get(items.size() - 1).getAsJsonObject(), "id"));
                    group.add("articles", arts(shown, user, r));
                    group.addProperty("hasMore", more);
                    if (asked) {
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
                // body: [{id, followType}]; POST follows, DELETE unfollows
                JsonArray follows = userArray(viewer, "follows");
                List<String> ids = new ArrayList<>();
                for (JsonElement e : arr(jsonArrayBody(r))) {
                    ids.add(str(e.getAsJsonObject(), "id"));
                }
                if (ids.contains(str(viewer, "userId"))) {
                    return Resp.fail(12004, "You cannot follow yourself");
                }
                removeAll(follows, ids);
                if (!"DELETE".equals(r.method)) {
                    for (JsonElement e : arr(jsonArrayBody(r))) {
                        JsonObject f = new JsonObject();
                        f.add("id", e.getAsJsonObject().get("id"));
                        f.add("followType", e.getAsJsonObject().get("followType"));
                        follows.add(f);
                    }
                }
                JsonObject done = new JsonObject();
                for (String id : ids) {
                    done.addProperty(id, true);
                }
                return Resp.ok(done);
            }
            case "contentQuery/userFollows": {
                // followType is a tab: Topics, Media, People (MePe: people to mention), Audio;
                // bizType 1 leagues, 2 teams
                JsonObject of = r.p("pid") != null ? user(r.p("pid")) : viewer;
                JsonArray out = new JsonArray();
                if (of != null) {
                    for (JsonElement e : userArray(of, "follows")) {
                        JsonObject l = labelOf(str(e.getAsJsonObject(), "id"), viewer);
                        if (l != null && inTab(r.p("followType"), str(l, "followType")) && eq(r.p("bizType"), str(l, "bizType"))) {
                            out.add(l);
                        }
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/userFollowers": {
                JsonArray out = new JsonArray();
                for (JsonObject u : followersOf(r.p("pid"))) {
                    if (!u.has("device")) {
                        out.add(userLabel(u, viewer));
                    }
                }
                return Resp.ok(page(out, "id", lastId, count));
            }
            case "contentQuery/popularFollows/withType": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("follows")) {
                    out.add(label(e.getAsJsonObject(), viewer));
                }
                return Resp.ok(page(sorted(out, (a, b) -> num(b, "count") - num(a, "count")), "id", lastId, count));
            }
            case "contentQuery/recommendFollows":
            case "contentQuery/follows/infinite": {
                // labels the viewer does not follow yet; type 0 media, 1 people
                List<String> excluded = new ArrayList<>();
                JsonObject body = jsonBody(r);
                for (JsonElement e : body.has("excludedIds") ? body.getAsJsonArray("excludedIds") : new JsonArray()) {
                    excluded.add(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString());
                }
                JsonArray candidates = new JsonArray();
                int type = r.i("type", -1);
                if (type != 0) {
                    for (JsonElement e : s.list("users")) {
                        JsonObject u = e.getAsJsonObject();
                        if (!u.has("device") && !str(u, "userId").equals(str(viewer, "userId"))) {
                            candidates.add(userLabel(u, viewer));
                        }
                    }
                }
                if (type != 1) {
                    for (JsonElement e : s.list("follows")) {
                        JsonObject l = label(e.getAsJsonObject(), viewer);
                        if (type != 0 || MEDIA.contains(str(l, "followType"))) {
                            candidates.add(l);
                        }
                    }
                }
                JsonArray out = new JsonArray();
                int n = p.endsWith("infinite") ? 6 : count;
                for (JsonElement e : sorted(candidates, (a, b) -> num(b, "count") - num(a, "count"))) {
                    String id = str(e.getAsJsonObject(), "id");
                    if (!bool(e.getAsJsonObject(), "isFollowed") && !excluded.contains(id) && !id.equals(r.p("link")) && out.size() < n) {
                        out.add(e);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/videoFollows": {
                JsonArray out = new JsonArray();
                for (JsonElement e : where("follows", "video", "true")) {
                    out.add(label(e.getAsJsonObject(), viewer));
                }
                return Resp.ok(page(out, "id", lastId, count));
            }
            case "contentQuery/channelFollows": {
                JsonArray out = new JsonArray();
                for (JsonElement e : where("follows", "channels", r.p("channelId"))) {
                    out.add(label(e.getAsJsonObject(), viewer));
                }
                return Resp.ok(page(out, "id", lastId, count));
            }
            case "contentQuery/listen/authors": {
                // ListenAuthors {userFollows, recommendFollows, channelFollows: [{channelId, channelName, follows}]}
                JsonArray mine = new JsonArray();
                JsonArray others = new JsonArray();
                JsonArray all = new JsonArray();
                for (JsonElement e : where("follows", "followType", "Audio")) {
                    JsonObject l = label(e.getAsJsonObject(), viewer);
                    (bool(l, "isFollowed") ? mine : others).add(l);
                    all.add(l);
                }
                JsonObject channel = new JsonObject();
                channel.addProperty("channelId", "listening");
                channel.addProperty("channelName", "Podcasts");
                channel.add("follows", all);
                JsonArray channels = new JsonArray();
                channels.add(channel);
                JsonObject d = new JsonObject();
                d.add("userFollows", mine);
                d.add("recommendFollows", others);
                d.add("channelFollows", channels);
                return Resp.ok(d);
            }
            case "contentQuery/listen/list":
                return Resp.ok(arts(page(audioIn(r.p("channelId")), "id", lastId, 10), user, r));
            case "contentQuery/listen/top": {
                JsonArray out = new JsonArray();
                for (JsonElement e : audioIn(r.p("channelId"))) {
                    if (bool(e.getAsJsonObject(), "isTop") && out.size() < 3) {
                        out.add(art(e.getAsJsonObject(), user, r));
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/podcast/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : where("follows", "followType", "Audio")) {
                    if (r.p("channelId") == null || contains(e.getAsJsonObject(), "channels", r.p("channelId"))) {
                        out.add(label(e.getAsJsonObject(), viewer));
                    }
                }
                return Resp.ok(page(out, "id", lastId, count));
            }
            case "contentQuery/author/audios": {
                // AuthorAudio {totalNum, audios}; direction 1 pages backward from lastId
                JsonArray audios = where("audios", "listId", r.p("listId"));
                JsonArray shown = r.i("direction", 0) == 1 ? pageBefore(audios, "id", lastId, count) : page(audios, "id", lastId, count);
                JsonArray out = new JsonArray();
                for (JsonElement e : shown) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    social(a, user, r);
                    out.add(a);
                }
                JsonObject d = new JsonObject();
                d.addProperty("totalNum", audios.size());
                d.add("audios", out);
                return Resp.ok(d);
            }
            case "contentQuery/audio/detail": {
                JsonObject a = s.find("audios", "id", r.p("id"));
                if (a == null) {
                    return Resp.fail(12001, "Not found");
                }
                JsonObject d = a.deepCopy();
                social(d, user, r);
                return Resp.ok(d);
            }
            case "contentQuery/podcast/recommend": {
                // PodcastData {id, name, logo, viewNum}
                JsonArray out = new JsonArray();
                for (JsonElement e : where("follows", "followType", "Audio")) {
                    JsonObject f = e.getAsJsonObject();
                    if (!str(f, "id").equals(r.p("id"))) {
                        JsonObject d = new JsonObject();
                        d.add("id", f.get("id"));
                        d.add("name", f.get("name"));
                        d.add("logo", f.get("logo"));
                        d.addProperty("viewNum", num(f, "viewNum"));
                        out.add(d);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/vote/detail": {
                JsonObject v = s.find("votes", "id", r.p("id"));
                return v == null ? Resp.fail(12001, "Not found") : Resp.ok(vote(v, user, r));
            }
            case "contentQuery/userTribes": {
                // UserTribeList {totalTribes, tribes}
                JsonObject u = r.p("pid") != null ? user(r.p("pid")) : user == null ? null : user(user);
                JsonArray out = new JsonArray();
                for (JsonElement e : u == null ? new JsonArray() : userArray(u, "tribes")) {
                    JsonObject t = s.find("tribes", "id", e.getAsString());
                    if (t != null) {
                        out.add(tribeInfo(t, user));
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("totalTribes", out.size());
                d.add("tribes", out);
                return Resp.ok(d);
            }
            case "contentQuery/tribe/ranking": {
                // type 11: the most recently active first; otherwise by members, then posts
                JsonArray list = r.i("type", 1) == 11
                        ? sorted(tribeInfos(s.list("tribes"), user), (a, b) -> Long.compare(lng(b, "lastUpdateTime"), lng(a, "lastUpdateTime")))
                        : sorted(tribeInfos(s.list("tribes"), user), (a, b) -> num(b, "members") * 10 + num(b, "posts") - num(a, "members") * 10 - num(a, "posts"));
                return Resp.ok(page(list, "id", lastId, 20));
            }
            case "contentQuery/channelTribes":
                return Resp.ok(page(tribeInfos(where("tribes", "channels", r.p("channelId")), user), "id", lastId, count));
            case "contentQuery/tribe/recommend": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("tribes")) {
                    if (!str(e.getAsJsonObject(), "id").equals(r.p("tribeId"))) {
                        out.add(tribeInfo(e.getAsJsonObject(), user));
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/tribe/homepage": {
                // TribeHomePageData {info: TribeInfo, adminList: [FollowLabelData]}
                JsonObject t = s.find("tribes", "id", r.p("tribeId"));
                if (t == null) {
                    return Resp.fail(12001, "Not found");
                }
                JsonArray admins = new JsonArray();
                for (JsonElement a : t.has("admins") ? t.getAsJsonArray("admins") : new JsonArray()) {
                    JsonObject u = user(a.getAsString());
                    if (u != null) {
                        admins.add(userLabel(u, viewer));
                    }
                }
                JsonObject d = new JsonObject();
                d.add("info", tribeInfo(t, user));
                d.add("adminList", admins);
                return Resp.ok(d);
            }
            case "contentQuery/tribe/fame": {
                // TribeFameInfo {list: [TribeRankInfo], selfRank, rankNum}: members by posts and likes
                String tribeId = r.p("tribeId");
                JsonObject t = s.find("tribes", "id", tribeId);
                JsonArray members = new JsonArray();
                for (JsonElement e : s.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (contains(u, "tribes", tribeId) && !u.has("device")) {
                        int posts = 0;
                        int likes = 0;
                        for (JsonElement a : articlesOf("tribeId", tribeId)) {
                            if (str(u, "userId").equals(str(a.getAsJsonObject(), "userId"))) {
                                posts++;
                                likes += num(a.getAsJsonObject(), "likeNum") + likesOf(str(a.getAsJsonObject(), "topicId")).size();
                            }
                        }
                        JsonObject m = new JsonObject();
                        m.add("id", u.get("userId"));
                        m.add("nickname", u.get("nickname"));
                        m.add("logo", u.get("avatar"));
                        m.addProperty("posts", posts);
                        m.addProperty("likes", likes);
                        m.addProperty("role", contains(t, "admins", str(u, "userId")) ? 11 : 1);
                        m.addProperty("isVip", false);
                        m.addProperty("isFollowed", contains(viewer, "follows", str(u, "userId")));
                        m.addProperty("followType", "User");
                        members.add(m);
                    }
                }
                members = sorted(members, (a, b) -> num(b, "likes") + num(b, "posts") * 10 - num(a, "likes") - num(a, "posts") * 10);
                JsonObject self = null;
                for (int i = 0; i < members.size(); i++) {
                    JsonObject m = members.get(i).getAsJsonObject();
                    m.addProperty("rank", i + 1);
                    if (str(m, "id").equals(user)) {
                        self = m;
                    }
                }
                JsonObject d = new JsonObject();
                d.add("list", members);
                d.add("selfRank", self);
                d.addProperty("rankNum", members.size());
                return Resp.ok(d);
            }
            case "contentQuery/tribe/suggestion": {
                // TribeSuggestion {joined: [TribesBean], recommend: [TribesBean]}
                JsonArray joined = new JsonArray();
                JsonArray recommend = new JsonArray();
                for (JsonElement e : s.list("tribes")) {
                    JsonObject t = tribeInfo(e.getAsJsonObject(), user);
                    (bool(t, "isJoined") ? joined : recommend).add(t);
                }
                JsonObject d = new JsonObject();
                d.add("joined", joined);
                d.add("recommend", recommend);
                return Resp.ok(d);
            }
            default:
                return notFound(p);
        }
    }

    static boolean sharesAny(JsonObject a, JsonObject b, String arrayField) {
        if (!a.has(arrayField) || !a.get(arrayField).isJsonArray()) {
            return false;
        }
        for (JsonElement e : a.getAsJsonArray(arrayField)) {
            if (contains(b, arrayField, e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a follow type belongs to a followings tab (null = all). */
    static boolean inTab(String tab, String followType) {
        if (tab == null) {
            return true;
        }
        switch (tab) {
            case "Topics":
                return TOPICS.contains(followType);
            case "Media":
                return MEDIA.contains(followType);
            case "People":
            case "MePe":
                return "User".equals(followType);
            default:
                return tab.equals(followType);
        }
    }

    JsonArray audioIn(String channelId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : articlesOf("channels", channelId)) {
            if (bool(e.getAsJsonObject(), "isAudio")) {
                out.add(e);
            }
        }
        return out;
    }

    /** VoteData as the viewer sees it: counts, percentages and the viewer's choice. */
    JsonObject vote(JsonObject v, String user, Req r) {
        JsonObject o = v.deepCopy();
        o.remove("voters");
        String me = key(user, r);
        JsonObject choices = v.has("voters") ? v.getAsJsonObject("voters") : new JsonObject();
        String mine = str(choices, me);
        int total = 0;
        for (JsonElement e : v.getAsJsonArray("options")) {
            total += num(e.getAsJsonObject(), "count");
        }
        for (JsonElement e : o.getAsJsonArray("options")) {
            JsonObject opt = e.getAsJsonObject();
            opt.addProperty("totalCount", total);
            opt.addProperty("percent", total == 0 ? 0f : num(opt, "count") * 1f / total);
            opt.addProperty("isSelected", str(opt, "optionId").equals(mine));
            opt.addProperty("isVoted", mine != null);
            opt.addProperty("canVoted", mine == null);
        }
        o.addProperty("isVoted", mine != null);
        o.addProperty("selectId", mine);
        social(o, user, r);
        return o;
    }

    // ------------------------------------------------------------------ search

    Resp search(Req r, String p, String user) {
        String q = r.p("q");
        int page = r.i("page", 1);
        JsonObject viewer = follower(user, r);
        switch (p) {
            case "contentQuery/search/hot": {
                // [HotSearch {name}]: the most followed labels
                JsonArray out = new JsonArray();
                for (JsonElement e : sorted(s.list("follows"), (a, b) -> num(b, "count") - num(a, "count"))) {
                    if (out.size() < 10) {
                        JsonObject h = new JsonObject();
                        h.add("name", e.getAsJsonObject().get("name"));
                        out.add(h);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/search/autoComplete": {
                // [SearchAutoComplete {name, type (1 text, 2 hashtag, 3 people), id, followers, logo, userType}]
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    if (matches(f, q, "name")) {
                        JsonObject o = new JsonObject();
                        o.add("name", f.get("name"));
                        o.addProperty("type", "Tag".equals(str(f, "followType")) ? 2 : 1);
                        o.add("id", f.get("id"));
                        o.add("logo", f.get("logo"));
                        o.addProperty("followers", num(f, "count") + followersOf(str(f, "id")).size());
                        o.add("userType", f.get("followType"));
                        out.add(o);
                    }
                }
                for (JsonElement e : s.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.has("device") && matches(u, q, "nickname")) {
                        JsonObject o = new JsonObject();
                        o.add("name", u.get("nickname"));
                        o.addProperty("type", 3);
                        o.add("id", u.get("userId"));
                        o.add("logo", u.get("avatar"));
                        o.addProperty("followers", followersOf(str(u, "userId")).size());
                        o.addProperty("userType", "User");
                        out.add(o);
                    }
                }
                for (JsonElement e : articles()) {
                    JsonObject a = e.getAsJsonObject();
                    if (out.size() < 10 && num(a, "contentType") == 0 && matches(a, q, "title")) {
                        JsonObject o = new JsonObject();
                        o.add("name", a.get("title"));
                        o.addProperty("type", 1);
                        o.add("id", a.get("id"));
                        out.add(o);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/search/topic/autoComplete": {
                // hashtags for the post editor: [SearchResult {id, tag (without '#'), type, bizType}]
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    if (TOPICS.contains(str(f, "followType")) && matches(f, q, "name")) {
                        JsonObject o = new JsonObject();
                        o.add("id", f.get("id"));
                        o.add("tag", f.get("name"));
                        o.add("type", f.get("followType"));
                        o.add("bizType", f.get("bizType"));
                        out.add(o);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/search/topics": {
                // [SearchTopic {id, name, follower, isFollowed, logo, bizType, type}]
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    if (TOPICS.contains(str(f, "followType")) && matches(f, q, "name")) {
                        JsonObject l = label(f, viewer);
                        JsonObject o = new JsonObject();
                        o.add("id", l.get("id"));
                        o.add("name", l.get("name"));
                        o.add("follower", l.get("count"));
                        o.add("isFollowed", l.get("isFollowed"));
                        o.add("logo", l.get("logo"));
                        o.add("bizType", l.get("bizType"));
                        o.add("type", l.get("followType"));
                        out.add(o);
                    }
                }
                return Resp.ok(pageNo(out, page, 10));
            }
            case "contentQuery/search/people": {
                // [SearchPeople {id, name, follower, description, type, isFollowed, logo, canFollowed}]: users and authors
                JsonArray labels = new JsonArray();
                for (JsonElement e : s.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.has("device") && matches(u, q, "nickname")) {
                        labels.add(userLabel(u, viewer));
                    }
                }
                for (JsonElement e : s.list("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    if ((MEDIA.contains(str(f, "followType")) || "Audio".equals(str(f, "followType"))) && matches(f, q, "name")) {
                        labels.add(label(f, viewer));
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : labels) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("id", l.get("id"));
                    o.add("name", l.get("name"));
                    o.add("follower", l.get("count"));
                    o.add("description", l.get("desc"));
                    o.add("type", l.get("followType"));
                    o.add("isFollowed", l.get("isFollowed"));
                    o.add("logo", l.get("logo"));
                    o.add("canFollowed", l.get("canFollowed"));
                    out.add(o);
                }
                return Resp.ok(pageNo(out, page, 10));
            }
            case "contentQuery/search/nickname": {
                // people to mention in a post: [UserSearch {id, nickname, type, logo}]
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.has("device") && matches(u, q, "nickname")) {
                        JsonObject o = new JsonObject();
                        o.add("id", u.get("userId"));
                        o.add("nickname", u.get("nickname"));
                        o.addProperty("type", "User");
                        o.add("logo", u.get("avatar"));
                        out.add(o);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/search/posts":
            case "contentQuery/search/news": {
                JsonArray out = new JsonArray();
                for (JsonElement e : articles()) {
                    JsonObject a = e.getAsJsonObject();
                    boolean post = num(a, "contentType") == 2;
                    if (post == p.endsWith("posts") && matches(a, q, "title", "body")) {
                        out.add(a);
                    }
                }
                return Resp.ok(arts(pageNo(out, page, 10), user, r));
            }
            case "contentQuery/search/tribes":
            case "contentQuery/search/tribe": {
                // SearchTribe {id, name, logo, members, description, isJoined} / TribesBean
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("tribes")) {
                    if (matches(e.getAsJsonObject(), q, "name")) {
                        out.add(tribeInfo(e.getAsJsonObject(), user));
                    }
                }
                return Resp.ok(p.endsWith("tribes") ? pageNo(out, page, 10) : out);
            }
            default:
                return notFound(p);
        }
    }

    // ------------------------------------------------------------------ ugc/

    Resp ugc(Req r, String p, String user) {
        if (user == null && !p.equals("ugc/vote")) {
            return Resp.fail(NOT_LOGGED_IN, "Please log in");
        }
        JsonObject u = user(user);
        switch (p) {
            case "ugc/user/post": {
                // body: the app's Post (type 1 text, 2 photos, 3 videos, 4 link, 5 repost); kept as a ListArticle
                JsonObject post = postToArticle(jsonBody(r), user);
                if (str(post, "tribeId") != null && !contains(u, "tribes", str(post, "tribeId"))) {
                    return Resp.fail(12005, "Join the tribe to post in it");
                }
                s.list("posts").add(post);
                return Resp.ok(new JsonPrimitive(str(post, "id")));
            }
            case "ugc/user/delete":
            case "ugc/tribeArticle/delete": {
                // own posts; a tribe's admins may remove posts from their tribe
                JsonArray posts = s.list("posts");
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonObject o = posts.get(i).getAsJsonObject();
                    JsonObject t = s.find("tribes", "id", str(o, "tribeId"));
                    boolean admin = p.startsWith("ugc/tribeArticle") && t != null && contains(t, "admins", user);
                    if (str(o, "id").equals(r.p("id")) && (user.equals(str(o, "userId")) || admin)) {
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
                rep.addProperty("time", System.currentTimeMillis());
                s.reports.add(rep);
                return Resp.ok(null);
            }
            case "ugc/vote": {
                // body {voteId, optionId} -> VoteData
                JsonObject body = jsonBody(r);
                JsonObject vote = s.find("votes", "id", str(body, "voteId") != null ? str(body, "voteId") : str(body, "id"));
                if (vote == null) {
                    return Resp.fail(12001, "The vote does not exist");
                }
                if (!vote.has("voters")) {
                    vote.add("voters", new JsonObject());
                }
                JsonObject voters = vote.getAsJsonObject("voters");
                if (voters.has(key(user, r))) {
                    return Resp.fail(12002, "You have already voted");
                }
                boolean found = false;
                for (JsonElement o : vote.getAsJsonArray("options")) {
                    JsonObject opt = o.getAsJsonObject();
                    if (str(opt, "optionId").equals(str(body, "optionId"))) {
                        opt.addProperty("count", num(opt, "count") + 1);
                        found = true;
                    }
                }
                if (!found) {
                    return Resp.fail(12001, "No such option");
                }
                voters.addProperty(key(user, r), str(body, "optionId"));
                return Resp.ok(vote(vote, user, r));
            }
            case "ugc/tribe/join":
            case "ugc/tribe/quit": {
                // body: [{id}]
                JsonArray results = new JsonArray();
                for (JsonElement e : arr(jsonArrayBody(r))) {
                    String id = e.isJsonObject() ? (str(e.getAsJsonObject(), "tribeId") != null ? str(e.getAsJsonObject(), "tribeId") : str(e.getAsJsonObject(), "id")) : e.getAsString();
                    if (s.find("tribes", "id", id) == null) {
                        return Resp.fail(12001, "The tribe does not exist");
                    }
                    List<String> one = new ArrayList<>();
                    one.add(id);
                    removeAll(userArray(u, "tribes"), one);
                    if (p.endsWith("join")) {
                        userArray(u, "tribes").add(id);
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("id", id);
                    result.addProperty("result", true);
                    results.add(result);
                }
                return Resp.ok(results);
            }
            case "ugc/tribe/top": {
                // type 1 pins the post, 2 unpins it (tribe admins only)
                JsonObject t = s.find("tribes", "id", r.p("tribeId"));
                if (t == null || article(r.p("articleId")) == null) {
                    return Resp.fail(12001, "The tribe or post does not exist");
                }
                if (!contains(t, "admins", user)) {
                    return Resp.fail(12006, "Only the tribe's admins can do this");
                }
                if (r.i("type", 1) == 1) {
                    t.addProperty("topArticleId", r.p("articleId"));
                } else {
                    t.remove("topArticleId");
                }
                return Resp.ok(new JsonPrimitive(true));
            }
            case "ugc/tribe/update": {
                // type 1 description, 2 rules (tribe admins only)
                JsonObject t = s.find("tribes", "id", r.p("tribeId"));
                if (t == null) {
                    return Resp.fail(12001, "The tribe does not exist");
                }
                if (!contains(t, "admins", user)) {
                    return Resp.fail(12006, "Only the tribe's admins can do this");
                }
                t.addProperty(r.i("type", 1) == 2 ? "rule" : "description", r.p("value"));
                return Resp.ok(new JsonPrimitive(true));
            }
            default:
                return notFound(p);
        }
    }

    /** A post as the app sends it (com.fentedex.common.data.Post) turned into the ListArticle it is read back as. */
    JsonObject postToArticle(JsonObject post, String user) {
        String id = s.newId("p");
        String type = str(post, "type") == null ? "1" : str(post, "type");
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("topicId", id);
        a.addProperty("contentType", 2);
        a.addProperty("userId", user);
        a.addProperty("postTime", now);
        a.addProperty("releaseTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date(now)));
        a.add("title", post.get("text"));
        a.add("location", post.get("location"));
        a.add("backgroundPic", post.get("backgroudPic"));
        a.add("tribeId", post.get("tribeId"));
        a.add("viewPolicy", post.get("viewPolicy"));
        JsonArray followIds = new JsonArray();
        followIds.add(user);
        if (str(post, "tribeId") != null) {
            followIds.add(str(post, "tribeId"));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement e : post.has("hashtags") && post.get("hashtags").isJsonArray() ? post.getAsJsonArray("hashtags") : new JsonArray()) {
            JsonObject h = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("tag", str(h, "hashtag") != null ? str(h, "hashtag") : str(h, "name"));
            t.add("start", h.get("start"));
            t.add("length", h.get("length"));
            t.add("id", h.get("id"));
            t.add("type", h.get("type"));
            t.add("bizType", h.get("bizType"));
            tags.add(t);
            if (str(h, "id") != null && "#".equals(str(h, "header"))) {
                followIds.add(str(h, "id"));
            }
        }
        a.add("hashTag", tags);
        a.add("followIds", followIds);
        JsonArray channels = new JsonArray();
        channels.add("for_you");
        a.add("channels", channels);
        JsonArray vos = new JsonArray();
        switch (type) {
            case "2":
                for (JsonElement e : post.has("images") ? post.getAsJsonArray("images") : new JsonArray()) {
                    JsonObject img = e.getAsJsonObject();
                    JsonObject mb = new JsonObject();
                    mb.addProperty("type", 1);
                    mb.add("originUrl", img.get("image"));
                    mb.add("thumbnail", img.get("image"));
                    mb.addProperty("width", num(img, "width"));
                    mb.addProperty("height", num(img, "height"));
                    vos.add(mb);
                }
                a.addProperty("showStyle", 5);
                break;
            case "3": {
                JsonArray list = post.has("videos") ? post.getAsJsonArray("videos") : new JsonArray();
                for (int i = 0; i < list.size(); i++) {
                    JsonObject mb = new JsonObject();
                    mb.addProperty("type", 2);
                    mb.add("originUrl", list.get(i));
                    mb.add("thumbnail", post.has("thumnails") && post.getAsJsonArray("thumnails").size() > i ? post.getAsJsonArray("thumnails").get(i) : null);
                    long ms = post.has("videoDurations") && post.getAsJsonArray("videoDurations").size() > i ? post.getAsJsonArray("videoDurations").get(i).getAsLong() : 0L;
                    mb.addProperty("videoTime", ms / 1000f);
                    vos.add(mb);
                }
                a.addProperty("showStyle", 6);
                break;
            }
            case "4": {
                JsonObject mb = new JsonObject();
                mb.addProperty("type", 3);
                mb.add("linkUrl", post.get("link"));
                mb.add("linkTitle", post.get("link"));
                vos.add(mb);
                a.addProperty("showStyle", 51);
                break;
            }
            case "5": {
                JsonObject pre = post.has("preSource") && post.get("preSource").isJsonObject() ? post.getAsJsonObject("preSource") : new JsonObject();
                a.add("originId", pre.get("id"));
                a.addProperty("showStyle", 52);
                break;
            }
            default:
                a.addProperty("showStyle", 5);
                break;
        }
        if (vos.size() > 0) {
            a.add("microblogVOS", vos);
        }
        return a;
    }

    // ------------------------------------------------------------------ circle (quanzi/): result 100 = success

    Resp circle(Req r, String p, String user) {
        String postId = r.p("postId");
        String me = key(user, r);
        switch (p) {
            case "quanzi/user/login": {
                if (user == null) {
                    return Resp.circle(401, "Please log in", null);
                }
                JsonObject d = new JsonObject();
                d.addProperty("accountId", user);
                d.addProperty("userToken", s.newToken());
                return Resp.circle(100, "success", d);
            }
            case "quanzi/post/info":
            case "quanzi/post/comments": {
                // MatchPostInfoResponse: post {commentCount, likeCount, like, comments}; with commentId
                // the comment and its replies (a deleted comment answers 426)
                JsonObject o = new JsonObject();
                o.addProperty("result", 100);
                o.addProperty("resultDesc", "success");
                o.addProperty("currentUserId", user);
                JsonArray all = commentsOf(postId);
                JsonArray list = new JsonArray();
                String parentId = r.p("commentId");
                if (parentId != null) {
                    JsonObject parent = s.find("comments", "commentId", parentId);
                    if (parent == null) {
                        JsonObject gone = new JsonObject();
                        gone.addProperty("result", 426);
                        gone.addProperty("resultDesc", "The comment has been deleted");
                        return Resp.raw(gone);
                    }
                    o.add("comment", comment(parent, me, false));
                    for (JsonElement e : repliesOf(parent)) {
                        list.add(comment(e.getAsJsonObject(), me, false));
                    }
                } else {
                    for (JsonElement e : all) {
                        if (str(e.getAsJsonObject(), "referId") == null) {
                            list.add(comment(e.getAsJsonObject(), me, true));
                        }
                    }
                    boolean byLikes = r.p("orderField") != null && r.p("orderField").toLowerCase(Locale.ROOT).contains("like");
                    boolean ascending = "asc".equalsIgnoreCase(r.p("direction"));
                    list = sorted(list, (a, b) -> {
                        long d = byLikes ? num(b, "likeCount") - num(a, "likeCount") : lng(b, "createTimestamp") - lng(a, "createTimestamp");
                        return (ascending ? -1 : 1) * Long.signum(d);
                    });
                }
                JsonArray likes = likesOf(postId);
                JsonObject post = new JsonObject();
                post.addProperty("commentCount", String.valueOf(all.size()));
                post.addProperty("likeCount", String.valueOf(likes.size()));
                post.addProperty("like", likes.contains(new JsonPrimitive(me)) ? "1" : "0");
                post.add("comments", page(list, "commentId", r.p("lastId"), 20));
                o.add("post", post);
                JsonObject match = s.find("matches", "postId", postId);
                if (match != null) {
                    JsonObject votes = matchVotes(postId);
                    JsonObject stats = new JsonObject();
                    stats.addProperty("winSupp", String.valueOf(num(votes, "3")));
                    stats.addProperty("loseSupp", String.valueOf(num(votes, "0")));
                    o.add("matchStatistics", stats);
                    o.addProperty("selectType", str(votes.getAsJsonObject("voters"), me));
                }
                return Resp.raw(o);
            }
            case "quanzi/comment/hot": {
                JsonArray list = new JsonArray();
                for (JsonElement e : commentsOf(postId)) {
                    JsonObject c = comment(e.getAsJsonObject(), me, true);
                    if (num(c, "likeCount") > 0 && str(c, "referId") == null) {
                        c.addProperty("isHot", true);
                        list.add(c);
                    }
                }
                return Resp.circle(100, "success", slice(sorted(list, (a, b) -> num(b, "likeCount") - num(a, "likeCount")), 0, 3));
            }
            case "quanzi/like": {
                // like "1" likes, "0" takes it back; a commentId likes that comment
                boolean like = "1".equals(r.p("like"));
                if (r.p("commentId") != null) {
                    JsonObject c = s.find("comments", "commentId", r.p("commentId"));
                    if (c == null) {
                        return Resp.circle(404, "The comment does not exist", null);
                    }
                    JsonArray by = userArray(c, "likedBy");
                    boolean had = by.contains(new JsonPrimitive(me));
                    if (like && !had) {
                        by.add(me);
                        notify(str(c, "postUserId"), user, 4, str(c, "postId"), str(c, "referId") != null ? str(c, "referId") : str(c, "commentId"), str(c, "text"), null);
                    } else if (!like && had) {
                        by.remove(new JsonPrimitive(me));
                    }
                    return Resp.circle(100, "success", new JsonPrimitive(by.size()));
                }
                JsonArray by = likesOf(postId);
                if (like && !by.contains(new JsonPrimitive(me))) {
                    by.add(me);
                } else if (!like) {
                    by.remove(new JsonPrimitive(me));
                }
                return Resp.circle(100, "success", new JsonPrimitive(by.size()));
            }
            case "quanzi/comment/reply": {
                // body {postId, commentId (the top-level comment), toUserId, toCommentId, text (Base64), product}
                if (user == null) {
                    return Resp.circle(203, "Please log in", null);
                }
                JsonObject body = jsonBody(r);
                String text = decodeText(str(body, "text"));
                if (str(body, "postId") == null || text == null || text.trim().isEmpty()) {
                    return Resp.circle(400, "Nothing to send", null);
                }
                JsonObject parent = s.find("comments", "commentId", str(body, "commentId"));
                if (str(body, "commentId") != null && parent == null) {
                    return Resp.circle(426, "The comment has been deleted", null);
                }
                JsonObject c = new JsonObject();
                c.addProperty("commentId", s.newId("c"));
                c.add("postId", body.get("postId"));
                c.addProperty("text", text);
                c.addProperty("postUserId", user);
                c.addProperty("createTimestamp", System.currentTimeMillis());
                if (parent != null) {
                    c.add("referId", parent.get("commentId"));
                    JsonObject to = user(str(body, "toUserId") != null ? str(body, "toUserId") : str(parent, "postUserId"));
                    if (to != null) {
                        c.add("toUserId", to.get("userId"));
                        c.add("toNickName", to.get("nickname"));
                    }
                    JsonObject replied = s.find("comments", "commentId", str(body, "toCommentId"));
                    JsonObject target = replied != null ? replied : parent;
                    notify(str(target, "postUserId"), user, 1, str(c, "postId"), str(parent, "commentId"), str(target, "text"), text);
                }
                s.list("comments").add(c);
                JsonObject o = new JsonObject();
                o.addProperty("result", 100);
                o.addProperty("resultDesc", "success");
                o.add("comment", comment(c, me, false));
                return Resp.raw(o);
            }
            case "quanzi/comment/delete": {
                // BaseResponse: own comments only; their replies go with them
                JsonArray all = s.list("comments");
                JsonObject c = s.find("comments", "commentId", r.p("commentId"));
                if (c == null || user == null || !user.equals(str(c, "postUserId"))) {
                    return Resp.fail(12001, "The comment does not exist");
                }
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject o = all.get(i).getAsJsonObject();
                    if (str(c, "commentId").equals(str(o, "commentId")) || str(c, "commentId").equals(str(o, "referId"))) {
                        all.remove(i);
                    }
                }
                return Resp.ok(null);
            }
            case "quanzi/post/link": {
                // BaseResponse<PostLinkInfo>: the app link of the content the thread belongs to
                JsonObject content = contentOfPost(postId);
                if (content == null) {
                    return Resp.fail(12001, "The content does not exist");
                }
                String link;
                if (content.has("matchId")) {
                    link = "morebuzz://football_match_detail?id=" + str(content, "matchId");
                } else if (num(content, "contentType") == 2) {
                    link = "morebuzz://micro_blog_detail?id=" + str(content, "id");
                } else {
                    link = "morebuzz://news_article_detail?id=" + str(content, "id");
                }
                JsonObject d = new JsonObject();
                d.addProperty("link", link);
                return Resp.ok(d);
            }
            case "quanzi/matchVote": {
                // Vote {result, resultDesc, data {winSupp, drawSupp, loseSupp, selectType}}:
                // selectType "3" home, "1" draw, "0" away; one vote each
                if (s.find("matches", "postId", postId) == null) {
                    return Resp.circle(404, "The match does not exist", null);
                }
                JsonObject votes = matchVotes(postId);
                JsonObject voters = votes.getAsJsonObject("voters");
                String side = r.p("selectType");
                if (!"3".equals(side) && !"1".equals(side) && !"0".equals(side)) {
                    return Resp.circle(400, "Unknown choice", null);
                }
                if (!voters.has(me)) {
                    voters.addProperty(me, side);
                    votes.addProperty(side, num(votes, side) + 1);
                }
                JsonObject d = new JsonObject();
                d.addProperty("winSupp", num(votes, "3"));
                d.addProperty("drawSupp", num(votes, "1"));
                d.addProperty("loseSupp", num(votes, "0"));
                d.addProperty("selectType", str(voters, me));
                return Resp.circle(100, "success", d);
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
                // the newest message of each conversation, with the count not yet read
                Map<String, JsonObject> latest = new LinkedHashMap<>();
                Map<String, Integer> unread = new LinkedHashMap<>();
                for (JsonElement e : chats) {
                    JsonObject m = e.getAsJsonObject();
                    String other = user.equals(str(m, "fromUserId")) ? str(m, "toUserId") : user.equals(str(m, "toUserId")) ? str(m, "fromUserId") : null;
                    if (other != null) {
                        latest.put(other, m);
                        if (user.equals(str(m, "toUserId")) && !bool(m, "read")) {
                            unread.merge(other, 1, Integer::sum);
                        }
                    }
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonObject> en : latest.entrySet()) {
                    JsonObject m = chatMessage(en.getValue(), user);
                    m.addProperty("unreadCount", unread.getOrDefault(en.getKey(), 0));
                    out.add(m);
                }
                return Resp.circle(100, "success", out);
            }
            case "quanzi/chat/messages": {
                // the messages with userId after lastMessageId
                long after = r.p("lastMessageId") == null ? 0L : Long.parseLong(r.p("lastMessageId"));
                String other = r.p("userId");
                JsonArray out = new JsonArray();
                for (JsonElement e : chats) {
                    JsonObject m = e.getAsJsonObject();
                    boolean between = other != null && ((user.equals(str(m, "fromUserId")) && other.equals(str(m, "toUserId")))
                            || (user.equals(str(m, "toUserId")) && other.equals(str(m, "fromUserId"))));
                    if (between && lng(m, "messageId") > after) {
                        out.add(chatMessage(m, user));
                    }
                }
                return Resp.circle(100, "success", out);
            }
            case "quanzi/chat/read": {
                long upTo = r.p("messageId") == null ? 0L : Long.parseLong(r.p("messageId"));
                for (JsonElement e : chats) {
                    JsonObject m = e.getAsJsonObject();
                    if (user.equals(str(m, "toUserId")) && str(m, "fromUserId").equals(r.p("userId")) && lng(m, "messageId") <= upTo) {
                        m.addProperty("read", true);
                    }
                }
                return Resp.circle(100, "success", null);
            }
            case "quanzi/chat/send": {
                // body {toUserId, content, type}; only to people the sender follows (427)
                JsonObject body = jsonBody(r);
                String to = str(body, "toUserId") != null ? str(body, "toUserId") : str(body, "userId");
                JsonObject target = user(to);
                if (target == null || target.has("device")) {
                    return Resp.circle(404, "The user does not exist", null);
                }
                if (!contains(user(user), "follows", to)) {
                    return Resp.circle(427, "You can only send messages to people you follow", null);
                }
                JsonObject m = new JsonObject();
                m.addProperty("messageId", s.ids.incrementAndGet());
                m.addProperty("fromUserId", user);
                m.addProperty("toUserId", to);
                m.add("content", body.get("content"));
                m.addProperty("type", body.has("type") ? num(body, "type") : 1);
                m.addProperty("createTime", System.currentTimeMillis());
                chats.add(m);
                return Resp.circle(100, "success", chatMessage(m, user));
            }
            default:
                return notFound(p);
        }
    }

    /** A match post's votes: counts by selectType and each voter's choice. */
    JsonObject matchVotes(String postId) {
        JsonObject all = s.object("matchVotes");
        String k = postId == null ? "" : postId;
        if (!all.has(k)) {
            JsonObject v = new JsonObject();
            v.add("voters", new JsonObject());
            all.add(k, v);
        }
        return all.getAsJsonObject(k);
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
                System.out.println("[backend] push token " + key + (p.contains("delete") ? " dropped" : " bound to " + (user == null ? "the device" : "user " + user)));
                return Resp.ok(null);
            }
            case "msg/notification/pull":
                // [PulledNotification], newest first
                return Resp.ok(sorted(s.list("notifications"), (a, b) -> Long.compare(lng(b, "pushTime"), lng(a, "pushTime"))));
            case "msg/notification/keepAlive": {
                // [KeepAliveNotification {title, picUrl, url}]: the top stories after lastId
                JsonArray out = new JsonArray();
                JsonArray top = new JsonArray();
                for (JsonElement e : s.list("articles")) {
                    if (bool(e.getAsJsonObject(), "isTop") && num(e.getAsJsonObject(), "contentType") == 0) {
                        top.add(e);
                    }
                }
                for (JsonElement e : page(top, "id", r.p("lastId"), 5)) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject n = new JsonObject();
                    n.add("id", a.get("id"));
                    n.add("title", a.get("title"));
                    n.addProperty("picUrl", a.has("imgUrls") && a.getAsJsonArray("imgUrls").size() > 0 ? a.getAsJsonArray("imgUrls").get(0).getAsString() : null);
                    n.addProperty("url", "morebuzz://news_article_detail?id=" + str(a, "id"));
                    out.add(n);
                }
                return Resp.ok(out);
            }
            case "msg/upload/microblog/image":
            case "msg/upload/microblog/video":
            case "msg/upload/chat/image": {
                if (r.files.isEmpty()) {
                    return Resp.fail(12003, "No file uploaded");
                }
                // UploadResponse: data.link, where the stand-in serves the file back
                byte[] file = r.files.containsKey("file") ? r.files.get("file") : r.files.values().iterator().next();
                String id = s.newId("f");
                s.files.put(id, file);
                JsonObject d = new JsonObject();
                d.addProperty("link", "https://" + r.header("Host") + "/files/" + id);
                return Resp.ok(d);
            }
            default:
                break;
        }
        if (user == null && !p.startsWith("msg/message/")) {
            return Resp.fail(NOT_LOGGED_IN, "Please log in");
        }
        switch (p) {
            case "msg/message/list":
            case "msg/message/user": {
                // MessageResponse {result 100, messages}: the user's inbox after lastId
                JsonArray mine = new JsonArray();
                for (JsonElement e : sorted(s.list("messages"), (a, b) -> Long.compare(lng(b, "addTime"), lng(a, "addTime")))) {
                    String to = str(e.getAsJsonObject(), "userId");
                    if (to == null || to.equals(user)) {
                        mine.add(e);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("result", 100);
                o.add("messages", page(mine, "messageId", r.p("lastId"), 20));
                return Resp.raw(o);
            }
            case "msg/push/setting": {
                // PushResponse {result 100, isPush}: 1 both on, 0 both off, 2 likes only, 4 replies only
                if ("POST".equals(r.method)) {
                    int action = r.i("action", -1);
                    if (action != 0 && action != 1 && action != 2 && action != 4) {
                        JsonObject bad = new JsonObject();
                        bad.addProperty("result", 400);
                        return Resp.raw(bad);
                    }
                    JsonObject set = new JsonObject();
                    set.addProperty("isPush", action);
                    s.settings.put(user, set);
                }
                JsonObject o = new JsonObject();
                o.addProperty("result", 100);
                o.addProperty("isPush", s.settings.containsKey(user) ? num(s.settings.get(user), "isPush") : 1);
                return Resp.raw(o);
            }
            default:
                return notFound(p);
        }
    }

    // ------------------------------------------------------------------ football

    Resp football(Req r, String p, String user) {
        String matchId = r.p("matchId");
        String followId = r.p("followId");
        int count = r.i("count", 10);
        JsonObject viewer = follower(user, r);
        switch (p) {
            case "contentQuery/football/standings": {
                // FootballStandings {competitionType 1, league: [Standings]} from the finished matches
                String comp = competitionOf(followId);
                JsonObject st = s.find("standings", "followId", comp);
                if (st == null) {
                    JsonObject none = new JsonObject();
                    none.addProperty("competitionType", 0);
                    return Resp.ok(none);
                }
                JsonObject d = new JsonObject();
                d.addProperty("competitionType", num(st, "competitionType"));
                d.add("league", table(st));
                return Resp.ok(d);
            }
            case "contentQuery/football/competition/teams": {
                // [Competition {competitionName, teams: [{teamName, teamLogo, followId, isFollowed}]}]
                JsonArray out = new JsonArray();
                String ids = r.p("competitionIds");
                for (JsonElement e : s.list("competitions")) {
                    JsonObject c = e.getAsJsonObject();
                    if (ids == null || ("," + ids + ",").contains("," + str(c, "id") + ",")) {
                        JsonObject o = new JsonObject();
                        o.add("competitionName", c.get("competitionName"));
                        JsonArray teams = new JsonArray();
                        for (JsonElement t : c.getAsJsonArray("teams")) {
                            JsonObject f = s.find("follows", "id", t.getAsString());
                            JsonObject team = new JsonObject();
                            team.add("teamName", f.get("name"));
                            team.add("teamLogo", f.get("logo"));
                            team.add("followId", f.get("id"));
                            team.add("competitionName", c.get("competitionName"));
                            team.addProperty("isFollowed", contains(viewer, "follows", str(f, "id")));
                            teams.add(team);
                        }
                        o.add("teams", teams);
                        out.add(o);
                    }
                }
                return Resp.ok(out);
            }
            case "contentQuery/football/competition/fixture":
            case "contentQuery/football/team/fixture": {
                // type "1": the matches before lastId (a matchIndex), "2": after it, none: from the next match on
                JsonArray list = matchesOf(followId);
                String type = r.p("type");
                JsonArray out;
                if ("1".equals(type)) {
                    out = first(lastId(r)) ? new JsonArray() : pageBefore(list, "matchIndex", lastId(r), count);
                } else if ("2".equals(type)) {
                    out = page(list, "matchIndex", lastId(r), count);
                } else {
                    out = slice(list, Math.max(0, nextMatch(list) - count / 2), count);
                }
                return Resp.ok(matchViews(out, viewer));
            }
            case "contentQuery/football/competition/matches": {
                // the app sends the paging direction as matchStatus: 0 after lastId, 1 before it,
                // 2 (refresh with "first") from the next match on
                JsonArray list = matchesOf(followId);
                int direction = r.i("matchStatus", 0);
                JsonArray out;
                if (first(lastId(r))) {
                    out = slice(list, Math.max(0, nextMatch(list) - (direction == 2 ? 2 : 0)), count);
                } else if (direction == 1) {
                    out = pageBefore(list, "matchIndex", lastId(r), count);
                } else {
                    out = page(list, "matchIndex", lastId(r), count);
                }
                return Resp.ok(matchViews(out, viewer));
            }
            case "contentQuery/football/team/players": {
                // [TeamPlayer {role, players: [{name, logo, age, country, type, shirtNumber}]}] by role
                Map<String, JsonArray> byRole = new LinkedHashMap<>();
                for (JsonElement e : where("players", "teamId", followId)) {
                    JsonObject pl = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"name", "logo", "age", "country", "type", "shirtNumber", "role"}) {
                        o.add(f, pl.get(f));
                    }
                    byRole.computeIfAbsent(str(pl, "role"), k -> new JsonArray()).add(o);
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonArray> en : byRole.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("role", en.getKey());
                    o.add("players", en.getValue());
                    out.add(o);
                }
                return Resp.ok(out);
            }
            case "contentQuery/football/competition/players": {
                // [LeaguePlayer {rank, playerName, playerLogo, teamName, goals}]: the scorers of the finished matches
                Map<String, Integer> goals = new LinkedHashMap<>();
                Map<String, String> teamOf = new LinkedHashMap<>();
                for (JsonElement e : matchesOf(competitionOf(followId))) {
                    JsonObject m = e.getAsJsonObject();
                    for (JsonElement t : m.getAsJsonObject("timeline").getAsJsonArray("events")) {
                        for (String side : new String[]{"home", "away"}) {
                            for (JsonElement ev : t.getAsJsonObject().getAsJsonArray(side + "Events")) {
                                if ("Goal".equals(str(ev.getAsJsonObject(), "eventDesc"))) {
                                    String who = str(ev.getAsJsonObject(), "person");
                                    goals.merge(who, 1, Integer::sum);
                                    teamOf.put(who, str(m, side + "Name"));
                                }
                            }
                        }
                    }
                }
                JsonArray out = new JsonArray();
                goals.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(en -> {
                    JsonObject pl = s.find("players", "name", en.getKey());
                    JsonObject o = new JsonObject();
                    o.addProperty("rank", out.size() + 1);
                    o.addProperty("playerName", en.getKey());
                    o.add("playerLogo", pl == null ? null : pl.get("logo"));
                    o.addProperty("teamName", teamOf.get(en.getKey()));
                    o.addProperty("goals", String.valueOf(en.getValue()));
                    out.add(o);
                });
                return Resp.ok(out);
            }
            case "contentQuery/football/match/main": {
                // the next matches of the teams the viewer follows (of all teams when none)
                JsonArray list = new JsonArray();
                JsonArray all = matchesOf(null);
                for (JsonElement e : slice(all, nextMatch(all), all.size())) {
                    JsonObject m = e.getAsJsonObject();
                    boolean mine = contains(viewer, "follows", str(m, "homeFollowId")) || contains(viewer, "follows", str(m, "awayFollowId"));
                    if (mine && list.size() < 3) {
                        list.add(m);
                    }
                }
                return Resp.ok(matchViews(list.size() > 0 ? list : slice(all, nextMatch(all), 3), viewer));
            }
            case "contentQuery/football/match/articles": {
                JsonArray out = new JsonArray();
                for (JsonElement e : articles()) {
                    JsonObject a = e.getAsJsonObject();
                    if (contains(a, "followIds", r.p("homeFollowId")) || contains(a, "followIds", r.p("awayFollowId"))) {
                        out.add(a);
                    }
                }
                return Resp.ok(arts(page(out, "id", r.p("lastId"), count), user, r));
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
                    return Resp.ok(matchView(m, viewer));
                }
                if (part.equals("h2h")) {
                    return Resp.ok(h2h(m));
                }
                if (part.equals("timeline") && m.has("timeline") && m.get("timeline").isJsonObject()) {
                    JsonObject timeline = m.getAsJsonObject("timeline").deepCopy();
                    if (timeline.has("matchStatus")) {
                        timeline.addProperty("matchStatus", statusName(str(timeline, "matchStatus")));
                    }
                    return Resp.ok(timeline);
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
                // SubscribeMatch {count, matches}
                JsonArray out = new JsonArray();
                for (JsonElement e : matchesOf(null)) {
                    if (contains(u, "matches", str(e.getAsJsonObject(), "matchId"))) {
                        out.add(e);
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("count", out.size());
                d.add("matches", matchViews(page(out, "matchIndex", lastId(r), count), viewer));
                return Resp.ok(d);
            }
            case "msg/football/subscribe":
            case "msg/football/unsubscribe": {
                // SubscribeResult {subscribe}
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
                d.addProperty("subscribe", p.endsWith("/subscribe"));
                return Resp.ok(d);
            }
            default:
                return notFound(p);
        }
    }

    static String lastId(Req r) {
        return r.p("lastId");
    }

    /** The competition of a competition or team follow id. */
    String competitionOf(String followId) {
        JsonObject f = s.find("follows", "id", followId);
        return f != null && str(f, "competitionId") != null ? str(f, "competitionId") : followId;
    }

    /** The matches of a competition or team ("Recommend"/"All"/none: all), by kick-off. */
    JsonArray matchesOf(String followId) {
        JsonArray out = new JsonArray();
        boolean all = followId == null || "Recommend".equals(followId) || "All".equals(followId);
        for (JsonElement e : s.list("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (all || followId.equals(str(m, "competitionId")) || followId.equals(str(m, "homeFollowId")) || followId.equals(str(m, "awayFollowId"))) {
                out.add(m);
            }
        }
        return sorted(out, (a, b) -> Long.compare(lng(a, "startTime"), lng(b, "startTime")));
    }

    /** Index of the first match not yet finished (matchStatus 3 = finished). */
    static int nextMatch(JsonArray list) {
        for (int i = 0; i < list.size(); i++) {
            if (!"3".equals(str(list.get(i).getAsJsonObject(), "matchStatus"))) {
                return i;
            }
        }
        return Math.max(0, list.size() - 1);
    }

    /** Match without its detail parts, with the viewer's subscription. */
    JsonObject matchView(JsonObject m, JsonObject viewer) {
        JsonObject o = m.deepCopy();
        o.remove("timeline");
        o.remove("statistics");
        o.remove("lineups");
        o.addProperty("subscribe", contains(viewer, "matches", str(m, "matchId")));
        o.addProperty("matchStatus", statusName(str(m, "matchStatus")));
        return o;
    }

    JsonArray matchViews(JsonArray list, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            out.add(matchView(e.getAsJsonObject(), viewer));
        }
        return out;
    }

    /** The league table of a competition from its finished matches: [Standings]. */
    JsonArray table(JsonObject st) {
        Map<String, int[]> rows = new LinkedHashMap<>(); // played, won, drawn, lost, for, against
        for (JsonElement t : st.getAsJsonArray("teams")) {
            rows.put(t.getAsString(), new int[6]);
        }
        for (JsonElement e : matchesOf(str(st, "followId"))) {
            JsonObject m = e.getAsJsonObject();
            if (!"3".equals(str(m, "matchStatus"))) {
                continue;
            }
            int hs = num(m, "homeScore");
            int as = num(m, "awayScore");
            int[] h = rows.get(str(m, "homeFollowId"));
            int[] a = rows.get(str(m, "awayFollowId"));
            if (h == null || a == null) {
                continue;
            }
            h[0]++;
            a[0]++;
            h[4] += hs;
            h[5] += as;
            a[4] += as;
            a[5] += hs;
            if (hs > as) {
                h[1]++;
                a[3]++;
            } else if (hs < as) {
                a[1]++;
                h[3]++;
            } else {
                h[2]++;
                a[2]++;
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, int[]> en : rows.entrySet()) {
            JsonObject f = s.find("follows", "id", en.getKey());
            int[] v = en.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("teamId", en.getKey());
            o.addProperty("followId", en.getKey());
            o.addProperty("followType", "Tag");
            o.add("teamName", f.get("name"));
            o.add("teamLogo", f.get("logo"));
            o.addProperty("pL", String.valueOf(v[0]));
            o.addProperty("gD", String.valueOf(v[4] - v[5]));
            o.addProperty("pts", String.valueOf(v[1] * 3 + v[2]));
            out.add(o);
        }
        return sorted(out, (a, b) -> num(b, "pts") != num(a, "pts") ? num(b, "pts") - num(a, "pts") : num(b, "gD") - num(a, "gD"));
    }

    /** H2HBean from the matches of the two teams: past meetings, recent form, next fixtures. */
    JsonObject h2h(JsonObject m) {
        String home = str(m, "homeFollowId");
        String away = str(m, "awayFollowId");
        JsonArray past = new JsonArray();
        JsonArray homeRecent = new JsonArray();
        JsonArray awayRecent = new JsonArray();
        JsonArray homeNext = new JsonArray();
        JsonArray awayNext = new JsonArray();
        for (JsonElement e : matchesOf(null)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "matchId").equals(str(m, "matchId"))) {
                continue;
            }
            boolean done = "3".equals(str(o, "matchStatus"));
            boolean hasHome = home.equals(str(o, "homeFollowId")) || home.equals(str(o, "awayFollowId"));
            boolean hasAway = away.equals(str(o, "homeFollowId")) || away.equals(str(o, "awayFollowId"));
            JsonObject row = new JsonObject();
            for (String f : new String[]{"homeName", "homeScore", "awayName", "awayScore", "competitionName"}) {
                row.add(f, o.get(f));
            }
            row.addProperty("startTime", lng(o, "startTime"));
            row.addProperty("status", statusName(str(o, "matchStatus")));
            if (done && hasHome && hasAway) {
                past.add(row);
            }
            if (hasHome) {
                (done ? homeRecent : homeNext).add(row);
            }
            if (hasAway) {
                (done ? awayRecent : awayNext).add(row);
            }
        }
        JsonObject d = new JsonObject();
        JsonObject pastGames = new JsonObject();
        pastGames.add("matches", past);
        d.add("pastGames", pastGames);
        d.add("recentGames", h2hSide(m, homeRecent, awayRecent));
        d.add("futureGames", h2hSide(m, homeNext, awayNext));
        return d;
    }

    static JsonObject h2hSide(JsonObject m, JsonArray homeMatches, JsonArray awayMatches) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"homeName", "homeLogo", "awayName", "awayLogo"}) {
            o.add(f, m.get(f));
        }
        o.add("homeMatches", homeMatches);
        o.add("awayMatches", awayMatches);
        return o;
    }
}
