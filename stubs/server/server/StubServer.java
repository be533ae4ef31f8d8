/*
 * A stand-in for the app's server, which can't be had. It answers on 127.0.0.1 every request the app sends (paths
 * under /API/, /home.html, images and uploads under /upload/, item pages under /show/) from the data file
 * stubs/server/data.json, read relative to the project folder. Posted questions, comments and feedback are kept in
 * memory, uploaded files in a temp folder. Form bodies are read as the app writes them (not URL-encoded). Replies are
 * always HTTP 200 with {"Status":1|0,"Msg":..,"Data":{..}}; lists carry Data.rows.
 * Tests: StubServer.start(port), data(). On its own: main [port], default 8360.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final File DIR = new File("stubs/server");
    private static final Set<String> LINKS = new HashSet<>(Arrays.asList("url", "video", "sound", "piclist"));
    private final HttpServer http;
    private final JSONObject data;
    private final File uploads;
    /** The paths asked for, in order of arrival. */
    public final List<String> paths = new CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), UTF_8));
        for (JSONObject a : rows("attrs")) a.put("sonid", String.join(",", tree(rows("attrs"), "id", a.getString("id"))));
        uploads = Files.createTempDirectory("stub-server").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("server stand-in did not start: " + e, e);
        }
    }

    private int port() {
        return http.getAddress().getPort();
    }

    /** The data the server answers from (tests set "version" or read what was posted). */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("Server stand-in on http://127.0.0.1:" + server.port() + " with " + new File(DIR, "data.json"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            paths.add(path);
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readParams(ex, p, files);
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host != null ? host : "127.0.0.1:" + port();
            if (path.startsWith("/API/")) reply(ex, api(path.substring(5).split("/"), p, files, host));
            else if (path.equals("/home.html")) reply(ex, ok(null));
            else if (path.startsWith("/show/")) page(ex, find("contents", "id", path.substring(6)));
            else file(ex, path);
        } catch (Exception e) {
            reply(ex, fail("服务器错误：" + e));
        } finally {
            ex.close();
        }
    }

    private JSONObject api(String[] s, Map<String, String> p, Map<String, byte[]> files, String host) throws Exception {
        String call = s[0] + "/" + (s.length > 1 ? s[1] : ""), arg = s.length > 2 ? s[2] : null;
        JSONObject user = find("users", "userid", p.get("userid")), found;
        if (user != null && !user.optString("somecode").equals(p.get("somecode"))) user = null;
        List<JSONObject> l;
        switch (call) {
            case "User/Login":
                found = find("users", "username", p.get("username"));
                if (found == null || !found.optString("password").equals(p.get("password"))) return fail("用户名或密码错误");
                return ok(out(found, host));
            case "User/GetUserBase":
                return user == null ? fail("请先登录") : ok(out(user, host));
            case "Common/GetVersion":
                return new JSONObject().put("Status", 1).put("Msg", "").put("v", data.opt("version"));
            case "Common/GetCategoryList":
                l = new ArrayList<>();
                for (JSONObject c : rows("categories")) {
                    if (!c.optString("parentid").equals(arg)) continue;
                    JSONArray top = new JSONArray();
                    for (JSONObject o : inCategory(c.optString("cateid")))
                        if (p.get("ontop") == null || p.get("ontop").equals(o.optString("ontop"))) top.put(out(o, host));
                    l.add(out(c, host).put("topData", top));
                }
                return list(l, p, host);
            case "Common/GetAdList":
                l = rows("ads");
                l.removeIf(a -> "1".equals(a.optString("islock")) || arg != null && !arg.equals(a.optString("classid")));
                return list(l, p, host);
            case "Common/Book":
                if (blank(p.get("content"))) return fail("请填写反馈内容");
                data.getJSONArray("feedback").put(new JSONObject().put("content", p.get("content"))
                        .put("userid", user == null ? "" : user.optString("userid")).put("createdate", now()));
                return ok(null);
            case "Common/UpFile":
                return upload(arg, files.get(arg), p.get(arg), user, host);
            case "Content/GetQuestionList":
                l = rows("questions");
                String pid = p.get("pid"), me = user == null ? "" : user.optString("userid");
                if (!blank(pid)) l.removeIf(q -> !pid.equals(q.optString("pid")));
                if ("1".equals(p.get("lookme"))) l.removeIf(q -> !me.equals(q.optString("userid")));
                for (JSONObject q : l) q.put("comments", comments(q.optString("id")).size());
                return list(search(l, p.get("key"), "title", "intro"), p, host);
            case "Content/QuestionDb":
                if (user == null) return fail("请先登录");
                if (blank(p.get("title")) && blank(p.get("sound"))) return fail("请输入问题内容");
                JSONObject q = new JSONObject().put("id", nextId("questions")).put("cid", p.containsKey("cid") ? p.get("cid") : arg).put("intro", "");
                for (String k : new String[]{"title", "piclist", "sound", "sex", "pid"}) q.put(k, p.containsKey(k) ? p.get(k) : "");
                String pic = q.getString("piclist").split(",")[0];
                q.put("pic", pic.isEmpty() ? "" : URI.create(pic).getPath()).put("ispic", pic.isEmpty() ? "0" : "1");
                data.getJSONArray("questions").put(q.put("userid", user.getString("userid")).put("username", user.optString("nickname"))
                        .put("avatar", user.optString("avatar")).put("age", user.optString("age")).put("createdate", now()));
                return ok(null);
            case "Content/GetCommentList":
                return list(comments(p.get("id")), p, host);
            case "Content/Comment":
                if (user == null) return fail("请先登录");
                if (find("questions", "id", p.get("id")) == null) return fail("问题不存在");
                if (blank(p.get("content"))) return fail("请输入评论内容");
                data.getJSONArray("comments").put(new JSONObject().put("id", nextId("comments")).put("qid", p.get("id"))
                        .put("commentid", "").put("type", "0").put("userid", user.getString("userid")).put("user_id", user.getString("userid"))
                        .put("username", user.optString("nickname")).put("avatar", user.optString("avatar"))
                        .put("content", p.get("content")).put("time_create", System.currentTimeMillis()));
                return ok(new JSONObject().put("rows", new JSONArray()));
            case "Content/GetContentList":
                return list(search(inCategory(arg != null ? arg : p.get("id")), p.get("key"), "title", "username"), p, host);
            case "Content/GetContentDetail":
                found = find("contents", "id", p.get("id"));
                return found == null ? fail("内容不存在") : ok(out(found, host));
            case "Content/GetContentAttr":
                l = rows("attrs");
                l.removeIf(a -> arg != null ? !arg.equals(a.optString("group")) || !"0".equals(a.optString("parentid"))
                        : !a.optString("parentid").equals(p.get("id")));
                return list(l, p, host);
            case "Content/GetSicknessList":
                l = rows("diseases");
                for (String f : new String[]{"subjects", "showed", "commontype"}) {
                    if (blank(p.get(f))) continue;
                    Set<String> wanted = set(p.get(f));
                    l.removeIf(d -> Collections.disjoint(wanted, set(d.optString(f))));
                }
                return list(search(l, p.get("key"), "title"), p, host);
            case "Content/GetSicknessByAttr":
                found = find("diseases", "id", p.get("id"));
                return found == null ? fail("病症不存在") : ok(out(found, host));
            case "Content/Page":
                found = find("categories", "cateid", p.get("id"));
                return found == null ? fail("页面不存在") : ok(out(found, host));
            default:
                return fail("没有这个接口：" + call);
        }
    }

    /** Stores an uploaded file (an avatar as that user's avatar) and answers its absolute link. */
    private JSONObject upload(String type, byte[] bytes, String fileName, JSONObject user, String host) throws Exception {
        if (bytes == null) return fail("请选择文件");
        String rel;
        if ("avatar".equals(type)) {
            if (user == null) return fail("请先登录");
            rel = "upload/avatar/" + user.getString("userid") + "/big.jpg";
            user.put("avatar", user.getString("userid"));
        } else {
            rel = "upload/" + type + "/" + System.currentTimeMillis() + "-" + fileName.replaceAll("[^\\w.-]", "_");
        }
        File file = new File(uploads, rel);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return ok(new JSONObject().put("filename", "http://" + host + "/" + rel));
    }

    /** Form text split on & then on the first =, no decoding, first of duplicate keys; or multipart parts. */
    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int boundary = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && boundary > 0) {
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + type.substring(boundary + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find()) continue;
                byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(ISO_8859_1);
                if (file.find() && file.start() < head) {
                    files.putIfAbsent(name.group(1), value);
                    p.putIfAbsent(name.group(1), file.group(1));
                } else {
                    p.putIfAbsent(name.group(1), new String(value, UTF_8));
                }
            }
            return;
        }
        String text = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : new String(body, UTF_8);
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) p.putIfAbsent(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        File file = new File(uploads, path);
        if (!file.isFile()) file = new File(DIR, path);
        if (path.contains("..") || !path.startsWith("/upload/") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        send(ex, bytes);
    }

    /** The web page of a goods or video item (its url). */
    private void page(HttpExchange ex, JSONObject item) throws IOException {
        if (item == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String title = item.optString("title");
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + item.optString("intro") + item.optString("description") + "</p></body></html>").getBytes(UTF_8));
    }

    /** JSON with every non-ASCII char escaped, since the upload task reads the reply one byte per char. */
    private static void reply(HttpExchange ex, JSONObject json) throws IOException {
        StringBuilder text = new StringBuilder();
        for (char c : json.toString().toCharArray()) text.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, text.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("Status", 1).put("Msg", "");
        return data == null ? json : json.put("Data", data);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("Status", 0).put("Msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list reply: rows[(page-1)*pagesize, page*pagesize) when both are given, else all. */
    private static JSONObject list(List<JSONObject> l, Map<String, String> p, String host) throws JSONException {
        try {
            int size = Integer.parseInt(p.get("pagesize")), page = Integer.parseInt(p.get("page"));
            l = l.subList(Math.min(l.size(), Math.max(0, (page - 1) * size)), Math.min(l.size(), Math.max(0, page * size)));
        } catch (NumberFormatException e) {
            // no paging asked: all rows
        }
        JSONArray rows = new JSONArray();
        for (JSONObject o : l) rows.put(out(o, host));
        return ok(new JSONObject().put("rows", rows));
    }

    /** A row as sent: no password, nested content as a JSON string, links made absolute. */
    private static JSONObject out(JSONObject row, String host) throws JSONException {
        JSONObject o = new JSONObject();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String k = keys.next();
            Object v = row.get(k);
            if (v instanceof JSONObject) v = v.toString();
            if (LINKS.contains(k) && v instanceof String) {
                String[] links = ((String) v).split(",");
                for (int i = 0; i < links.length; i++) if (links[i].startsWith("/")) links[i] = "http://" + host + links[i];
                v = String.join(",", links);
            }
            if (!k.equals("password")) o.put(k, v);
        }
        return o;
    }

    /** Without a key: newest first. With a key: rows whose fields contain it, an exact title first. */
    private static List<JSONObject> search(List<JSONObject> l, String key, String... fields) {
        if (key == null) {
            l.sort((a, b) -> b.optString("createdate").compareTo(a.optString("createdate")));
            return l;
        }
        l.removeIf(o -> {
            for (String f : fields) if (o.optString(f).contains(key)) return false;
            return true;
        });
        l.sort(Comparator.comparing((JSONObject o) -> !o.optString("title").equals(key)));
        return l;
    }

    private List<JSONObject> comments(String questionId) throws JSONException {
        List<JSONObject> l = rows("comments");
        l.removeIf(c -> !c.optString("qid").equals(questionId));
        l.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("time_create")));
        return l;
    }

    /** The contents of a category and of all categories under it. */
    private List<JSONObject> inCategory(String cateid) throws JSONException {
        Set<String> ids = tree(rows("categories"), "cateid", cateid);
        List<JSONObject> l = rows("contents");
        l.removeIf(o -> !ids.contains(o.optString("cid")));
        return l;
    }

    /** The id and the ids of every row below it (by parentid). */
    private static Set<String> tree(List<JSONObject> all, String idKey, String id) {
        Set<String> ids = new LinkedHashSet<>(Collections.singleton(id));
        for (int size = 0; size != ids.size(); ) {
            size = ids.size();
            for (JSONObject o : all) if (ids.contains(o.optString("parentid"))) ids.add(o.optString(idKey));
        }
        return ids;
    }

    private List<JSONObject> rows(String name) throws JSONException {
        JSONArray array = data.getJSONArray(name);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) l.add(array.getJSONObject(i));
        return l;
    }

    private JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject o : rows(name)) if (value != null && value.equals(o.optString(key))) return o;
        return null;
    }

    private String nextId(String name) throws JSONException {
        int max = 0;
        for (JSONObject o : rows(name)) max = Math.max(max, o.optInt("id"));
        return String.valueOf(max + 1);
    }

    private static Set<String> set(String list) {
        return new HashSet<>(Arrays.asList(list.split(",")));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
