// Stand-in for the app's server (not available here): answers every GET /api/{name} the app's HttpUtil
// makes, from a fresh in-memory copy of the seed (system property stub.seed), on the loopback address.
package stubserver;

import com.alibaba.fastjson.*;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

public class StubServer {
    interface Api { JSONObject call(JSONObject me, Map<String, String> q); }

    interface VideoApi { JSONObject call(JSONObject me, Map<String, String> q, JSONObject v); }

    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>(), lives = new LinkedHashMap<>();
    private final List<JSONObject> tickets = new ArrayList<>(), videos = new ArrayList<>(), comments = new ArrayList<>();
    private final JSONObject seed;
    private int lastComment;
    private HttpServer http;
    /** Each request's path and decoded query, in order (tests check what the app asked). */
    public final List<String> requests = new Vector<>();

    private StubServer(JSONObject seed) {
        this.seed = seed;
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) users.put(u.getString("id"), u);
        for (JSONObject l : seed.getJSONArray("lives").toJavaList(JSONObject.class)) lives.put(l.getString("uid"), l);
        JSONObject byLecturer = seed.getJSONObject("tickets");
        for (String uid : byLecturer.keySet()) {
            for (JSONObject t : byLecturer.getJSONArray(uid).toJavaList(JSONObject.class)) {
                t.put("uid", uid);
                t.put("starttime", now + t.getLongValue("startin"));
                tickets.add(t);
            }
        }
        tickets.sort(Comparator.comparingLong(t -> t.getLongValue("starttime")));
        for (JSONObject v : seed.getJSONArray("videos").toJavaList(JSONObject.class)) {
            JSONObject l = lives.get(v.getString("uid"));
            if (v.getIntValue("live") == 1 && l != null) l.forEach(v::putIfAbsent);
            for (String k : "title,thumb,href,images,province,city,lng,lat".split(",")) v.putIfAbsent(k, "");
            v.putIfAbsent("price", "0");
            v.putIfAbsent("teacher", "0");
            v.putIfAbsent("live", 0);
            videos.add(v);
        }
        videos.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("id")).reversed());
        for (JSONObject c : seed.getJSONArray("comments").toJavaList(JSONObject.class)) {
            c.put("addtime", now - c.getLongValue("ago"));
            lastComment = Math.max(lastComment, c.getIntValue("id"));
            comments.add(c);
        }
        routes();
    }

    private void routes() {
        apis.put("getConfig", (me, q) -> ok(seed.getJSONObject("config")));
        apis.put("getBaseInfo", (me, q) -> ok(user(me, null)));
        apis.put("getUserHome", (me, q) -> {
            JSONObject u = users.get(q.get("touid"));
            return u == null ? err(1001, "用户不存在") : ok(user(u, me));
        });
        apis.put("getMyClass", (me, q) -> {
            String lu = q.get("liveuid");
            JSONObject u = users.get(lu);
            return u == null ? err(1001, "用户不存在") : ok(obj("liveinfo", user(u, me),
                    "list", page(tickets, t -> lu.equals(t.getString("uid")), q, 50, t -> ticket(t, me))));
        });
        apis.put("setAttention", (me, q) -> {
            String to = q.get("touid");
            if (me.getString("id").equals(to)) return err(1001, "不能关注自己");
            JSONObject u = users.get(to);
            if (u == null) return err(1001, "用户不存在");
            boolean on = toggle(me, "follows", to);
            u.put("fans", Math.max(0, u.getIntValue("fans") + (on ? 1 : -1)));
            return ok(obj("isattent", on ? 1 : 0));
        });
        apis.put("buyTicket", (me, q) -> {
            JSONObject t = find(tickets, q.get("id"));
            if (t == null) return err(1001, "课程不存在");
            if (has(me, "bought", t.getString("id"))) return err(1002, "您已购买过该课程");
            if (!pay(me, num(t.getString("price"), 0))) return err(1003, "余额不足");
            list(me, "bought").add(t.getString("id"));
            return err(0, "购买成功");
        });
        apis.put("getMyPaidVideo", (me, q) -> videoList(me, q, v -> has(me, "paid", v.getString("id"))));
        apis.put("getHomeVideoList", (me, q) -> videoList(me, q, v -> v.getIntValue("live") == 0
                && (!"1".equals(q.get("teacher")) || "1".equals(v.getString("teacher")))
                && (!"1".equals(q.get("type")) || has(me, "follows", v.getString("uid")))));
        apis.put("getHomeNearbyNew", (me, q) -> videoList(me, q, v -> v.getString("province").equals(q.get("province"))
                && v.getString("city").contains(q.getOrDefault("city", ""))));
        apis.put("setVideoLike", video((me, q, v) -> {
            boolean on = toggle(me, "likes", v.getString("id"));
            v.put("likeNum", Math.max(0, v.getIntValue("likeNum") + (on ? 1 : -1)));
            return ok(obj("likes", v.getString("likeNum"), "islike", on ? 1 : 0));
        }));
        apis.put("setVideoShare", video((me, q, v) -> {
            v.put("shares", v.getIntValue("shares") + 1);
            return ok(obj("shares", v.getString("shares")));
        }));
        apis.put("setVideoCharge", video((me, q, v) -> {
            String id = v.getString("id");
            int price = num(v.getString("price"), 0);
            if (price <= 0 || me.getString("id").equals(v.getString("uid")) || has(me, "paid", id)) return err(1002, "无需支付");
            if (!pay(me, price)) return err(1003, "余额不足");
            list(me, "paid").add(id);
            return res(0, "支付成功", obj("coin", me.getIntValue("coin")));
        }));
        apis.put("videoDelete", (me, q) -> {
            JSONObject v = find(videos, q.get("videoid"));
            if (v == null || !me.getString("id").equals(v.getString("uid"))) return err(1001, "只能删除自己的视频");
            videos.remove(v);
            return err(0, "删除成功");
        });
        apis.put("setComment", video((me, q, v) -> {
            String content = q.getOrDefault("content", ""), parent = q.getOrDefault("commentid", "0");
            if (content.trim().isEmpty()) return err(1001, "请输入内容");
            if (parent.isEmpty()) parent = "0";
            String to = "0".equals(parent) ? "" : q.getOrDefault("touid", "");
            comments.add(obj("id", String.valueOf(++lastComment), "videoId", v.getString("id"),
                    "uid", me.getString("id"), "toUid", to, "commentid", parent, "content", content,
                    "addtime", System.currentTimeMillis() / 1000));
            List<JSONObject> cs = commentsOf(v.getString("id"));
            return ok(obj("comments", String.valueOf(cs.size()), "commentList", commentList(cs)));
        }));
        apis.put("getComments", video((me, q, v) ->
                ok(page(commentsOf(v.getString("id")), c -> true, q, 50, this::comment))));
        apis.put("getFreeAct", (me, q) -> {
            int type = num(q.get("type"), 0);
            return ok(obj("slide", seed.getJSONArray("slides"),
                    "list", page(lives.values(), l -> l.getIntValue("act") == type, q, 20, this::live)));
        });
        apis.put("getTicket", (me, q) -> ok(page(tickets, t -> true, q, 50, t -> ticket(t, me))));
        apis.put("getTicketMy", (me, q) ->
                ok(page(tickets, t -> has(me, "bought", t.getString("id")), q, 50, t -> ticket(t, me))));
        apis.put("getPaidRecord", (me, q) -> ok(
                page(seed.getJSONArray("replays").toJavaList(JSONObject.class), r -> has(me, "replays", r.getString("id")), q, 50, r -> r)));
        apis.put("checkLive", (me, q) -> {
            String lu = q.get("liveuid");
            JSONObject l = lives.get(lu);
            if (l == null || !"1".equals(l.getString("islive"))) return err(1001, "直播已结束");
            if (l.getIntValue("type") == 1 && tickets.stream()
                    .noneMatch(t -> lu.equals(t.getString("uid")) && has(me, "bought", t.getString("id")))) {
                return err(1002, "付费房间，请先购买门票");
            }
            return ok(obj("pull", l.getString("pull"), "type", l.getIntValue("type")));
        });
    }

    public static StubServer start(int port) {
        try {
            String file = System.getProperty("stub.seed", "stubs/server/seed.json");
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            StubServer s = new StubServer(JSON.parseObject(text, Feature.OrderedField));
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://" + s.http.getAddress().getAddress().getHostAddress() + ":" + s.getPort());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JSONObject r;
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(path + "?" + ex.getRequestURI().getQuery());
            Api api = path.startsWith("/api/") ? apis.get(path.substring(5)) : null;
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            JSONObject me = users.get(q.get("uid"));
            boolean signed = me != null && me.getString("token").equals(q.get("token"));
            r = api == null ? err(404, "unknown") : signed ? api.call(me, q) : err(700, "登录信息已过期，请重新登录");
        } catch (RuntimeException e) {
            r = err(1, "error: " + e);
        }
        byte[] body = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Api video(VideoApi f) {
        return (me, q) -> {
            JSONObject v = find(videos, q.get("videoid"));
            return v == null ? err(1001, "视频不存在") : f.call(me, q, v);
        };
    }

    private JSONObject videoList(JSONObject me, Map<String, String> q, Predicate<JSONObject> p) {
        return ok(page(videos, p, q, 20, v -> videoOut(v, me, q)));
    }

    private JSONObject user(JSONObject u, JSONObject asker) {
        JSONObject o = pick(u, "id,userNiceName,avatar,avatarThumb,sex,signature,fans,auth,vip,coin,level");
        if (asker != null) o.put("isAttention", has(asker, "follows", u.getString("id")) ? 1 : 0);
        return o;
    }

    private JSONObject author(JSONObject o) {
        JSONObject u = users.get(o.getString("uid"));
        if (u != null) o.putAll(pick(u, "userNiceName,avatar,avatarThumb,sex"));
        return o;
    }

    private JSONObject videoOut(JSONObject v, JSONObject me, Map<String, String> q) {
        String id = v.getString("id");
        JSONObject o = author(pick(v, "id,uid,title,thumb,href,images,price,live,teacher,province,city,lng,lat"));
        List<JSONObject> cs = commentsOf(id);
        o.putAll(obj("thumbs", v.get("thumb"), "likeNum", String.valueOf(v.getIntValue("likeNum")),
                "like", has(me, "likes", id) ? 1 : 0, "comments", String.valueOf(cs.size()),
                "shares", String.valueOf(v.getIntValue("shares")), "commentList", commentList(cs),
                "ischarge", has(me, "paid", id) ? "1" : "0", "distance", distance(v, q)));
        if (v.getIntValue("live") == 1) {
            o.putAll(pick(v, "stream,pull,nums,levelAnchor,typeVal,goodNum,gameAction,game"));
            o.put("type", v.getString("type"));
        }
        return o;
    }

    private JSONObject live(JSONObject l) {
        JSONObject o = author(pick(l, "uid,title,city,stream,pull,thumb,nums,levelAnchor,type,typeVal,goodNum,gameAction,game,islive"));
        o.putAll(obj("distance", "", "charge", l.getString("act")));
        return o;
    }

    private JSONObject ticket(JSONObject t, JSONObject me) {
        JSONObject o = pick(t, "id,uid,title,starttime,price");
        o.putAll(obj("touid", t.get("uid"), "isTicket", has(me, "bought", t.getString("id")) ? "1" : "0"));
        JSONObject l = lives.get(t.getString("uid"));
        if (l != null) o.put("liveBean", live(l));
        return o;
    }

    private JSONObject comment(JSONObject c) {
        JSONObject o = pick(c, "id,videoId,uid,toUid,commentid,content,addtime");
        JSONObject to = users.get(c.getString("toUid"));
        o.putAll(obj("userNiceName", users.get(c.getString("uid")).get("userNiceName"),
                "toUserNiceName", to == null ? "" : to.get("userNiceName")));
        return o;
    }

    private List<JSONObject> commentsOf(String videoId) {
        return comments.stream().filter(c -> videoId.equals(c.getString("videoId")))
                .sorted(Comparator.comparingLong((JSONObject c) -> c.getLongValue("addtime"))
                        .thenComparingInt(c -> c.getIntValue("id")).reversed())
                .collect(Collectors.toList());
    }

    private String commentList(List<JSONObject> cs) {
        JSONArray a = new JSONArray();
        for (JSONObject c : cs.subList(0, Math.min(3, cs.size()))) a.add(comment(c));
        return a.toJSONString();
    }

    private static String distance(JSONObject v, Map<String, String> q) {
        try {
            double lng = Double.parseDouble(q.get("lng")), lat = Double.parseDouble(q.get("lat"));
            if (lng == 0 || lat == 0) return "";
            double dx = (Double.parseDouble(v.getString("lng")) - lng) * Math.cos(Math.toRadians(lat));
            double dy = Double.parseDouble(v.getString("lat")) - lat;
            return String.format(Locale.ROOT, "%.1f", 111.2 * Math.hypot(dx, dy));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static Object[] page(Collection<JSONObject> all, Predicate<JSONObject> p, Map<String, String> q,
            int size, Function<JSONObject, Object> f) {
        long from = (Math.max(1L, num(q.get("p"), 1)) - 1) * size;
        return all.stream().filter(p).skip(from).limit(size).map(f).toArray();
    }

    private static boolean pay(JSONObject u, int price) {
        int coin = u.getIntValue("coin");
        if (coin < price) return false;
        u.put("coin", coin - price);
        return true;
    }

    private static JSONArray list(JSONObject u, String key) {
        return (JSONArray) u.computeIfAbsent(key, k -> new JSONArray());
    }

    private static boolean has(JSONObject u, String key, String id) { return list(u, key).contains(id); }

    private static boolean toggle(JSONObject u, String key, String id) {
        JSONArray a = list(u, key);
        if (a.remove(id)) return false;
        a.add(id);
        return true;
    }

    private static JSONObject find(List<JSONObject> l, String id) {
        return l.stream().filter(x -> x.getString("id").equals(id)).findFirst().orElse(null);
    }

    private static JSONObject pick(JSONObject src, String keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(",")) o.put(k, src.get(k));
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject res(int code, String msg, Object... info) {
        return obj("code", code, "msg", msg, "info", new JSONArray(new ArrayList<>(Arrays.asList(info))));
    }

    private static JSONObject ok(Object... info) { return res(0, "", info); }

    private static JSONObject err(int code, String msg) { return res(code, msg); }

    private static int num(String s, int d) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return d;
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
