/*
 * ApiServer: a stand-in replacement for the app's API server (HttpConfig.CONSTANT_API), for tests
 * and for running the app by hand. It is NOT the real server. It keeps all state in memory and
 * speaks only what the app's protocols send and read:
 *
 *   POST puddle.php?timestamp=..&sign=..  body = JSON array of {"action":..,keys..};
 *        answer = JSON array, one envelope {"code":..,"msg":..,"data":..} per element, in order.
 *        sign = last 16 hex chars of md5(md5(body) + timestamp), as ProtocolBase.encrypt.
 *        Header DB-USER-TOKEN names the user (the user_session from api/user/login).
 *        Paging keys (ProtocolPaging): "page" = item offset, "size" = page size.
 *   POST upload.php  multipart, part "file"; answer {"code":200,"msg":..,"data":["<file url>"]}.
 *   GET  files/<name>  serves a stored file, honouring "Range: bytes=a-[b]" with 206.
 *   POST control  (never sent by the app; for tests and whoever runs the app) JSON body:
 *        {"op":"review","id":"<subject id>","state":1|2,"reason":".."}  pass (1) or reject (2)
 *        {"op":"recommend","id":"<subject id>"}                           mark recommended
 *        {"op":"version","version_code":N,"version_name":"..","content":"..","apk":"<stored file url>"}
 *        answer {"code":200,"msg":"ok","data":..}, or an HTTP 4xx with code and msg.
 *
 * Start by hand: java ... apiserver.ApiServer [port]  (prints the base URL, runs until killed).
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer implements HttpHandler {

    static class User {
        String id, type, openId, nick, icon = "", signature = "", intro = "", session = "";
    }

    static class Subject {
        String id, uid, catId, content, reason = "";
        List<String> images = new ArrayList<String>();
        int state, recommend;                      // state: 0 under review, 1 passed, 2 rejected
        long createTime, updateTime, releaseTime;
        Map<String, Integer> thumbs = new HashMap<String, Integer>();   // uid -> 1 up, 2 down
    }

    static class Comment {
        String id, aid, uid, followId, content;    // followId: "" on the subject, else parent comment id
        long createTime;
        Set<String> likes = new HashSet<String>();
    }

    /** Actions that need the user named by DB-USER-TOKEN; without one they answer 501. */
    static final Set<String> NEED_USER = new HashSet<String>(Arrays.asList(
            "api/user/userInfo", "api/user/update", "api/user/isFollow", "api/user/followUser",
            "api/user/removeFollow", "api/user/followList", "api/user/fansList", "api/user/myArticle",
            "api/user/myComment", "api/user/myCollect", "api/article/saveArticle",
            "api/article/addComment", "api/article/commentUp", "api/article/giveThumb",
            "api/article/isCollect", "api/article/addCollect", "api/article/removeCollect"));

    static final String[][] REPORT_TYPES = {
            {"1", "色情低俗"}, {"2", "政治敏感"}, {"3", "广告骚扰"}, {"4", "人身攻击"}, {"5", "其他"}};

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;

    // State; guarded by "this" (uploads are a concurrent map).
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> sessions = new HashMap<String, String>();        // token -> uid
    private final Map<String, Subject> subjects = new LinkedHashMap<String, Subject>();
    private final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    private final List<String[]> follows = new ArrayList<String[]>();                   // {from, to}
    private final List<String[]> collects = new ArrayList<String[]>();                  // {uid, aid}
    private final List<JSONObject> reports = new ArrayList<JSONObject>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private JSONObject version = appBean(0, "", "", "", 0);
    private int nextId = 1;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The base URL, "http://127.0.0.1:PORT/". */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && path.equals("/puddle.php")) {
                puddle(ex);
            } else if ("POST".equals(method) && path.equals("/upload.php")) {
                upload(ex);
            } else if ("POST".equals(method) && path.equals("/control")) {
                control(ex);
            } else if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else {
                send(ex, 404, "application/json; charset=utf-8", bytes(env(404, "not found", null).toJSONString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void puddle(HttpExchange ex) throws Exception {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JSONArray requests;
        try {
            requests = JSON.parseArray(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            requests = null;
        }
        JSONArray answers = new JSONArray();
        if (requests == null || requests.isEmpty()) {
            answers.add(env(400, "请求格式错误", null));
        } else if (!signOk(body, query.get("timestamp"), query.get("sign"))) {
            for (int i = 0; i < requests.size(); i++) answers.add(env(403, "签名错误", null));
        } else {
            synchronized (this) {
                User me = userOf(ex.getRequestHeaders().getFirst("DB-USER-TOKEN"));
                for (int i = 0; i < requests.size(); i++) {
                    Object o = requests.get(i);
                    JSONObject req = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
                    String action = str(req, "action");
                    answers.add(NEED_USER.contains(action) && me == null
                            ? env(501, "请先登录", null) : action(action, req, me));
                }
            }
        }
        sendJson(ex, answers.toJSONString());
    }

    /** ProtocolBase.encrypt: md5hex(md5hex(body) + timestamp).substring(16), API_ID being 0. */
    static boolean signOk(byte[] body, String timestamp, String sign) throws Exception {
        if (timestamp == null || sign == null) return false;
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return false;
        }
        String expected = md5(bytes(md5(body) + time)).substring(16);
        return expected.equalsIgnoreCase(sign);
    }

    private void upload(HttpExchange ex) throws Exception {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = ct == null ? null : filePart(readAll(ex.getRequestBody()), ct);
        if (file == null) {
            sendJson(ex, env(400, "没有文件", null).toJSONString());
            return;
        }
        String name;
        synchronized (this) {
            name = (nextId++) + sniffExt(file);
        }
        files.put(name, file);
        JSONArray data = new JSONArray();
        data.add(url + "files/" + name);
        sendJson(ex, env(200, "上传成功", data).toJSONString());
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] file = files.get(name);
        if (file == null) {
            send(ex, 404, "text/plain", bytes("not found"));
            return;
        }
        int total = file.length, start = 0, end = total - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).trim().split("-", -1);
            try {
                if (se[0].isEmpty()) {
                    start = Math.max(0, total - Integer.parseInt(se[1].trim()));
                } else {
                    start = Integer.parseInt(se[0].trim());
                    if (!se[1].trim().isEmpty()) end = Math.min(end, Integer.parseInt(se[1].trim()));
                }
                status = 206;
            } catch (NumberFormatException ignored) {
                start = 0;
            }
            if (status == 206 && (start >= total || start > end)) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
        }
        if (status == 206) ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".bmp") ? "image/bmp"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        byte[] part = Arrays.copyOfRange(file, start, end + 1);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        send(ex, status, type, part);
    }

    private void control(HttpExchange ex) throws IOException {
        JSONObject req, answer;
        try {
            req = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            req = null;
        }
        synchronized (this) {
            answer = req == null ? env(400, "body must be a JSON object", null) : controlOp(req);
        }
        byte[] out = bytes(answer.toJSONString());
        send(ex, answer.getIntValue("code") == 200 ? 200 : answer.getIntValue("code"), "application/json; charset=utf-8", out);
    }

    private JSONObject controlOp(JSONObject req) {
        String op = str(req, "op");
        if ("version".equals(op)) {
            String apk = str(req, "apk");
            byte[] file = apk.isEmpty() ? new byte[0] : files.get(apk.substring(apk.lastIndexOf('/') + 1));
            if (file == null) return env(404, "apk is not a stored file: " + apk, null);
            version = appBean(req.getIntValue("version_code"), str(req, "version_name"), str(req, "content"),
                    apk.isEmpty() ? "" : url + "files/" + apk.substring(apk.lastIndexOf('/') + 1), file.length);
            return env(200, "ok", version);
        }
        Subject s = subjects.get(str(req, "id"));
        if (!"review".equals(op) && !"recommend".equals(op)) return env(400, "unknown op: " + op, null);
        if (s == null) return env(404, "no subject " + str(req, "id"), null);
        long now = System.currentTimeMillis();
        if ("recommend".equals(op)) {
            s.recommend = 1;
        } else {
            int state = req.getIntValue("state");
            if (state != 1 && state != 2) return env(400, "state must be 1 (pass) or 2 (reject)", null);
            s.state = state;
            s.reason = state == 2 ? str(req, "reason") : "";
            if (state == 1) s.releaseTime = now;
        }
        s.updateTime = now;
        return env(200, "ok", subjectJson(s, null));
    }

    // ---------------------------------------------------------------- actions

    private JSONObject action(String action, JSONObject r, User me) {
        long now = System.currentTimeMillis();
        if ("api/user/login".equals(action)) {
            String type = str(r, "type"), openId = str(r, "open_id");
            if (!Arrays.asList("qq", "weibo", "weixin").contains(type) || openId.isEmpty()) {
                return env(400, "登录参数错误", null);
            }
            User u = null;
            for (User x : users.values()) if (x.type.equals(type) && x.openId.equals(openId)) u = x;
            if (u == null) {
                u = new User();
                u.id = newId();
                u.type = type;
                u.openId = openId;
                u.nick = "用户" + u.id;
                users.put(u.id, u);
            }
            sessions.remove(u.session);
            u.session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(u.session, u.id);
            return env(200, "登录成功", userJson(u, true));
        }
        if ("api/user/userInfo".equals(action)) {
            User u = str(r, "uid").isEmpty() ? me : users.get(str(r, "uid"));
            return u == null ? env(404, "用户不存在", null) : env(200, "成功", userJson(u, u == me));
        }
        if ("api/user/update".equals(action)) {
            if (!r.containsKey("user_icon") && !r.containsKey("nick_name") && !r.containsKey("signature")) {
                return env(400, "没有要修改的内容", null);
            }
            if (r.containsKey("user_icon")) me.icon = str(r, "user_icon");
            if (r.containsKey("nick_name")) me.nick = str(r, "nick_name");
            if (r.containsKey("signature")) me.signature = str(r, "signature");
            return env(200, "修改成功", null);
        }
        if ("api/user/isFollow".equals(action)) {
            return env(200, "成功", indexOf(follows, me.id, str(r, "follow_uid")) >= 0);
        }
        if ("api/user/followUser".equals(action) || "api/user/removeFollow".equals(action)) {
            String to = str(r, "follow_uid");
            if (!users.containsKey(to)) return env(404, "用户不存在", null);
            int i = indexOf(follows, me.id, to);
            if ("api/user/removeFollow".equals(action)) {
                if (i >= 0) follows.remove(i);
                return env(200, "已取消关注", null);
            }
            if (to.equals(me.id)) return env(400, "不能关注自己", null);
            if (i < 0) follows.add(new String[]{me.id, to});
            return env(200, "关注成功", null);
        }
        if ("api/user/followList".equals(action) || "api/user/fansList".equals(action)) {
            String uid = str(r, "uid").isEmpty() ? me.id : str(r, "uid");
            boolean fans = "api/user/fansList".equals(action);
            JSONArray list = new JSONArray();
            for (int i = follows.size() - 1; i >= 0; i--) {
                String[] f = follows.get(i);
                if (f[fans ? 1 : 0].equals(uid)) list.add(userJson(users.get(f[fans ? 0 : 1]), false));
            }
            return env(200, "成功", page(list, r));
        }
        if ("api/user/myArticle".equals(action)) {
            JSONArray list = new JSONArray();
            for (Subject s : newestFirst()) {
                if (s.uid.equals(me.id) && String.valueOf(s.state).equals(str(r, "type"))) list.add(subjectJson(s, me));
            }
            return env(200, "成功", page(list, r));
        }
        if ("api/user/myComment".equals(action)) {
            boolean toMe = "1".equals(str(r, "type"));
            List<Comment> all = new ArrayList<Comment>(comments.values());
            Collections.reverse(all);
            JSONArray list = new JSONArray();
            for (Comment c : all) {
                Comment parent = comments.get(c.followId);
                String target = parent != null ? parent.uid : subjects.get(c.aid).uid;
                if (toMe ? !c.uid.equals(me.id) && target.equals(me.id) : c.uid.equals(me.id)) {
                    list.add(commentJson(c, true));
                }
            }
            return env(200, "成功", page(list, r));
        }
        if ("api/user/myCollect".equals(action)) {
            JSONArray list = new JSONArray();
            for (int i = collects.size() - 1; i >= 0; i--) {
                Subject s = subjects.get(collects.get(i)[1]);
                if (collects.get(i)[0].equals(me.id) && visible(s, me)) list.add(subjectJson(s, me));
            }
            return env(200, "成功", page(list, r));
        }
        if ("api/article/lists".equals(action)) {
            String type = str(r, "type");
            List<Subject> all = newestFirst();
            if ("hot".equals(type)) {
                Collections.sort(all, new Comparator<Subject>() {
                    public int compare(Subject a, Subject b) {
                        return count(b.thumbs, 1) - count(a.thumbs, 1);
                    }
                });
            }
            JSONArray list = new JSONArray();
            for (Subject s : all) {
                boolean gif = false;
                for (String img : s.images) gif |= img.toLowerCase().contains(".gif");
                if (s.state == 1 && (!"recommend".equals(type) || s.recommend == 1) && (!"gif".equals(type) || gif)
                        && (!"belle".equals(type) || !s.images.isEmpty())) {
                    list.add(subjectJson(s, me));
                }
            }
            return env(200, "成功", page(list, r));
        }
        if ("api/article/detail".equals(action)) {
            Subject s = subjects.get(str(r, "aid"));
            return visible(s, me) ? env(200, "成功", subjectJson(s, me)) : env(404, "帖子不存在", null);
        }
        if ("api/article/commentList".equals(action)) {
            final String sort = str(r, "sort");
            List<Comment> all = new ArrayList<Comment>();
            for (Comment c : comments.values()) if (c.aid.equals(str(r, "aid"))) all.add(c);
            if (!"asc".equals(sort)) Collections.reverse(all);
            if ("hot".equals(sort)) {
                Collections.sort(all, new Comparator<Comment>() {
                    public int compare(Comment a, Comment b) {
                        return b.likes.size() - a.likes.size();
                    }
                });
            }
            JSONArray list = new JSONArray();
            for (Comment c : all) list.add(commentJson(c, false));
            return env(200, "成功", page(list, r));
        }
        if ("api/article/saveArticle".equals(action)) {
            String aid = str(r, "aid");
            Subject s = aid.isEmpty() ? new Subject() : subjects.get(aid);
            if (s == null || (!aid.isEmpty() && !s.uid.equals(me.id))) return env(404, "帖子不存在", null);
            if (str(r, "content").trim().isEmpty()) return env(400, "内容不能为空", null);
            if (aid.isEmpty()) {
                s.id = newId();
                s.uid = me.id;
                s.createTime = now;
                subjects.put(s.id, s);
            }
            s.catId = str(r, "type");
            s.content = str(r, "content");
            s.images.clear();
            for (String img : str(r, "image").split(",")) if (!img.trim().isEmpty()) s.images.add(img.trim());
            s.state = 0;
            s.reason = "";
            s.updateTime = now;
            System.out.println("[apiserver] subject " + s.id + " by user " + me.id + " waits for review");
            return env(200, "发布成功，等待审核", subjectJson(s, me));
        }
        if ("api/article/addComment".equals(action)) {
            Subject s = subjects.get(str(r, "aid"));
            if (!visible(s, me)) return env(404, "帖子不存在", null);
            String followId = str(r, "follow_id");
            Comment parent = comments.get(followId);
            if (!followId.isEmpty() && (parent == null || !parent.aid.equals(s.id))) return env(404, "评论不存在", null);
            if (str(r, "content").trim().isEmpty()) return env(400, "内容不能为空", null);
            Comment c = new Comment();
            c.id = newId();
            c.aid = s.id;
            c.uid = me.id;
            c.followId = followId;
            c.content = str(r, "content");
            c.createTime = now;
            comments.put(c.id, c);
            return env(200, "评论成功", commentJson(c, false));
        }
        if ("api/article/commentUp".equals(action)) {
            Comment c = comments.get(str(r, "comment_id"));
            if (c == null) return env(404, "评论不存在", null);
            if (!c.likes.add(me.id)) return env(503, "已经赞过了", null);
            return env(200, "点赞成功", null);
        }
        if ("api/article/giveThumb".equals(action)) {
            Subject s = subjects.get(str(r, "aid"));
            int type = r.getIntValue("type");
            if (!visible(s, me)) return env(404, "帖子不存在", null);
            if (type != 1 && type != 2) return env(400, "type 只能是 1 或 2", null);
            Integer given = s.thumbs.get(me.id);
            if (given != null) return given == 1 ? env(503, "已经赞过了", null) : env(504, "已经踩过了", null);
            s.thumbs.put(me.id, type);
            return env(200, type == 1 ? "点赞成功" : "踩成功", null);
        }
        if ("api/article/isCollect".equals(action)) {
            return env(200, "成功", indexOf(collects, me.id, str(r, "aid")) >= 0);
        }
        if ("api/article/addCollect".equals(action) || "api/article/removeCollect".equals(action)) {
            String aid = str(r, "aid");
            int i = indexOf(collects, me.id, aid);
            if ("api/article/removeCollect".equals(action)) {
                if (i >= 0) collects.remove(i);
                return env(200, "已取消收藏", null);
            }
            if (!visible(subjects.get(aid), me)) return env(404, "帖子不存在", null);
            if (i < 0) collects.add(new String[]{me.id, aid});
            return env(200, "收藏成功", null);
        }
        if ("api/article/reportType".equals(action)) {
            JSONArray list = new JSONArray();
            for (String[] t : REPORT_TYPES) list.add(obj("id", t[0], "title", t[1]));
            return env(200, "成功", list);
        }
        if ("api/article/report".equals(action)) {
            if (!subjects.containsKey(str(r, "aid"))) return env(404, "帖子不存在", null);
            reports.add(obj("uid", me == null ? "" : me.id, "aid", str(r, "aid"),
                    "reason_type", str(r, "reason_type"), "time", now));
            return env(200, "举报成功", null);
        }
        if ("api/article/settings".equals(action)) {
            return env(200, "成功", obj("MAX_UPLOAD_IMG_BIT", 2097152));
        }
        if ("api/system/appVersion".equals(action)) {
            return env(200, "成功", version);
        }
        if ("api/system/feedback".equals(action)) {
            if (str(r, "content").trim().isEmpty()) return env(400, "内容不能为空", null);
            feedback.add(obj("uid", me == null ? "" : me.id, "content", str(r, "content"),
                    "link", str(r, "link"), "time", now));
            return env(200, "感谢您的反馈", null);
        }
        return env(404, "未知的 action: " + action, null);
    }

    // ---------------------------------------------------------------- JSON shapes (beans)

    private JSONObject userJson(User u, boolean withSession) {
        int followCount = 0, fanCount = 0;
        for (String[] f : follows) {
            if (f[0].equals(u.id)) followCount++;
            if (f[1].equals(u.id)) fanCount++;
        }
        return obj("uid", u.id, "username", u.type + "_" + u.openId, "nick_name", u.nick, "user_icon", u.icon,
                "userInfo", u.intro, "signature", u.signature, "follows", String.valueOf(followCount),
                "fans", String.valueOf(fanCount), "user_session", withSession ? u.session : "");
    }

    private JSONObject subjectJson(Subject s, User me) {
        int commentCount = 0;
        for (Comment c : comments.values()) if (c.aid.equals(s.id)) commentCount++;
        Integer mine = me == null ? null : s.thumbs.get(me.id);
        return obj("id", s.id, "cat_id", s.catId, "uid", s.uid, "content", s.content,
                "comment_count", commentCount, "up_count", count(s.thumbs, 1), "down_count", count(s.thumbs, 2),
                "user_info", userJson(users.get(s.uid), false), "create_time", s.createTime,
                "update_time", s.updateTime, "release_time", s.releaseTime > 0 ? s.releaseTime : s.createTime,
                "image", new JSONArray(new ArrayList<Object>(s.images)), "is_recommend", s.recommend, "sort", 0,
                "state", s.state, "reason", s.reason, "like", mine != null && mine == 1 ? 1 : 0,
                "disLike", mine != null && mine == 2 ? 1 : 0);
    }

    /** follow_info: the parent comment for a reply; in myComment lists the subject for a comment on it. */
    private JSONObject commentJson(Comment c, boolean alwaysFollowInfo) {
        User u = users.get(c.uid);
        JSONObject o = obj("id", c.id, "ref_article_id", c.aid, "comment_type", c.followId.isEmpty() ? "0" : "1",
                "uid", c.uid, "au_icon", u.icon, "au_name", u.nick, "is_del", 0, "content", c.content,
                "createTime", c.createTime, "up_count", c.likes.size(), "dislikeCount", 0);
        Comment parent = comments.get(c.followId);
        if (parent != null) {
            o.put("follow_info", obj("follow_id", parent.id, "follow_content", parent.content,
                    "follow_uid", parent.uid, "follow_name", users.get(parent.uid).nick, "follow_del", 0));
        } else if (alwaysFollowInfo) {
            Subject s = subjects.get(c.aid);
            o.put("follow_info", obj("follow_id", s.id, "follow_content", s.content,
                    "follow_uid", s.uid, "follow_name", users.get(s.uid).nick, "follow_del", 0));
        }
        return o;
    }

    private static JSONObject appBean(int code, String name, String content, String downUrl, long size) {
        return obj("version_code", code, "version_name", name, "content", content, "down_url", downUrl,
                "version_size", size);
    }

    static JSONObject env(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    // ---------------------------------------------------------------- helpers

    private User userOf(String token) {
        String uid = token == null || token.isEmpty() ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    private boolean visible(Subject s, User me) {
        return s != null && (s.state == 1 || (me != null && s.uid.equals(me.id)));
    }

    private List<Subject> newestFirst() {
        List<Subject> all = new ArrayList<Subject>(subjects.values());
        Collections.reverse(all);
        return all;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** ProtocolPaging keys: "page" is the item offset, "size" the page size. */
    private static JSONArray page(JSONArray list, JSONObject r) {
        int from = Math.max(0, r.getIntValue("page"));
        int size = r.containsKey("size") ? Math.max(0, r.getIntValue("size")) : 10;
        JSONArray out = new JSONArray();
        for (int i = from; i < list.size() && i < from + size; i++) out.add(list.get(i));
        return out;
    }

    private static int indexOf(List<String[]> pairs, String a, String b) {
        for (int i = 0; i < pairs.size(); i++) if (pairs.get(i)[0].equals(a) && pairs.get(i)[1].equals(b)) return i;
        return -1;
    }

    private static int count(Map<String, Integer> thumbs, int type) {
        int n = 0;
        for (Integer t : thumbs.values()) if (t == type) n++;
        return n;
    }

    private static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** The bytes of the multipart part named "file", or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = bytes("\r\n--" + boundary);                 // ends every part
        int pos = indexOf(body, bytes("--" + boundary), 0);
        while (pos >= 0) {
            int headStart = pos + delim.length;                     // after "--boundary\r\n"
            int headEnd = indexOf(body, bytes("\r\n\r\n"), headStart);
            if (headEnd < 0) return null;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) return null;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.matches("(?is).*content-disposition:[^\r\n]*name=\"file\".*")) {
                return Arrays.copyOfRange(body, headEnd + 4, next);
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String sniffExt(byte[] f) {
        if (f.length >= 3 && (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8) return ".jpg";
        String head = new String(f, 0, Math.min(8, f.length), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u0089PNG")) return ".png";
        if (head.startsWith("GIF8")) return ".gif";
        if (head.startsWith("BM")) return ".bmp";
        if (head.startsWith("PK")) return ".apk";
        return "";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", bytes(json));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
