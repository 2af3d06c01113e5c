/*
 * Stand-in for the app's backend: the endpoint table (every path the app's code calls), with small
 * helpers for the envelope, paging and the bearer token. Every answer carries code, msg, message,
 * data and total, with HTTP status 200; success is 200 on the new /app/student, /common, /sms,
 * signature and update paths and 1 on legacy paths; an unknown or revoked token gets code -1.
 * Legacy lists page by the data file's pageSize.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static standin.server.StandInServer.db;

final class Api {
    interface H { Object run(Req r); }

    record Route(int ok, boolean open, H h) {}

    static final class Req {
        JsonObject body, session, me;
        int org, total;
        String base, msg = "ok";
    }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private static void n(String path, H h) { ROUTES.put(path, new Route(200, false, h)); }
    private static void l(String path, H h) { ROUTES.put(path, new Route(1, false, h)); }
    private static void open(String path, H h) { ROUTES.put(path, new Route(200, true, h)); }

    static StandInServer.Reply call(String path, String auth, byte[] body, String base) {
        Route route = ROUTES.get(path);
        if (route == null) return new StandInServer.Reply(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
        Req r = new Req();
        r.base = base;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        r.body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        r.session = one("sessions", "token", token);
        if (r.session != null && r.session.get("revoked").getAsBoolean()) r.session = null;
        if (r.session != null) {
            r.me = one("students", "student_id", i(r.session, "student_id"));
            r.org = i(r.session, "org_id");
        }
        if (!route.open() && r.me == null) return envelope(-1, "登录已过期", null, 0);
        try {
            Object data = route.h().run(r);
            return envelope(route.ok(), r.msg, data, r.total == 0 && data instanceof List<?> rows ? rows.size() : r.total);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null, 0);
        }
    }

    private static StandInServer.Reply envelope(int code, String msg, Object data, int total) {
        return StandInServer.Reply.json(obj("code", code, "msg", msg, "message", msg, "data", data, "total", total));
    }

    // ---- small helpers ----------------------------------------------------------------------

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2)
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement e ? e : StandInServer.GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            String v = s(o, k);
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        return rows(table).stream().filter(p).collect(Collectors.toList());
    }

    static JsonObject one(String table, String key, Object value) {
        return rows(table).stream().filter(o -> s(o, key).equals(String.valueOf(value))).findFirst().orElse(null);
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.get(k) != null && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o != null && o.get(k) != null && o.get(k).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(k)) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    static int nextId(String table, String key) {
        return rows(table).stream().mapToInt(o -> i(o, key)).max().orElse(0) + 1;
    }

    static JsonObject add(String table, JsonObject row) {
        db.getAsJsonArray(table).add(row);
        return row;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static <T> T need(T o, String msg) {
        if (o == null) throw new Fail(0, msg);
        return o;
    }

    static Comparator<JsonObject> newest(String key) {
        return Comparator.comparing((JsonObject o) -> s(o, key)).reversed();
    }

    /** New-style page: page from 1, count rows; total = all rows. */
    static <T> List<T> page(Req r, List<T> all, int page, int count) {
        return slice(r, all, (Math.max(page, 1) - 1) * Math.max(count, 1), Math.max(count, 1));
    }

    /** Legacy page (page from 1) and offset (start) lists use the data file's page size. */
    static <T> List<T> page(Req r, List<T> all) {
        return page(r, all, i(r.body, "page"), i(db, "pageSize"));
    }

    static <T> List<T> offset(Req r, List<T> all) {
        return slice(r, all, i(r.body, "start"), i(db, "pageSize"));
    }

    private static <T> List<T> slice(Req r, List<T> all, int from, int size) {
        r.total = all.size();
        return new ArrayList<>(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + size, all.size())));
    }

    /** yyyy-MM-dd filters against a yyyy-MM-dd HH:mm:ss value; empty bounds match all. */
    static boolean within(String time, String from, String to) {
        String d = time.length() >= 10 ? time.substring(0, 10) : time;
        return (from.isEmpty() || d.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to.isEmpty() || d.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    // ---- the school's data, seen from the signed-in student --------------------------------

    static List<JsonObject> myClasses(Req r) {
        return rows("classes", c -> i(c, "org_id") == r.org && strings(c, "students").contains(s(r.me, "student_id")));
    }

    static JsonObject cls(int id) { return one("classes", "class_id", id); }

    static JsonObject hw(int hid) { return one("homework", "hid", hid); }

    static String subject(int id) { return s(one("subjects", "subject_id", id), "subject_name"); }

    static JsonObject part(int partId) {
        for (JsonObject h : rows("homework")) for (JsonObject p : list(h, "parts")) if (i(p, "part_id") == partId) return p;
        return null;
    }

    static List<JsonObject> myTasks(Req r) {
        List<String> mine = myClasses(r).stream().map(c -> s(c, "class_id")).collect(Collectors.toList());
        return rows("tasks", t -> i(t, "student_id") == i(r.me, "student_id") && mine.contains(s(hw(i(t, "hid")), "class_id")));
    }

    /** {task, student part} of a student part id (smid). */
    static JsonObject[] sp(int smid) {
        for (JsonObject t : rows("tasks")) for (JsonObject p : list(t, "parts")) if (i(p, "id") == smid) return new JsonObject[]{t, p};
        return null;
    }

    static JsonObject[] mySp(Req r, int smid) {
        JsonObject[] tp = sp(smid);
        return need(tp != null && myTasks(r).contains(tp[0]) ? tp : null, "作业不存在");
    }

    static JsonObject myTask(Req r, int tid) {
        return myTasks(r).stream().filter(t -> i(t, "tid") == tid).findFirst().orElse(null);
    }

    static int status(JsonObject task) {
        List<Integer> st = list(task, "parts").stream().map(p -> i(p, "status")).collect(Collectors.toList());
        return st.stream().allMatch(x -> x == 2) ? 2 : st.stream().allMatch(x -> x >= 1) ? 1 : 0;
    }

    static boolean redo(JsonObject task) { return list(task, "parts").stream().anyMatch(p -> i(p, "status") == 3); }

    static boolean allVideo(JsonObject task) { return list(task, "parts").stream().allMatch(p -> i(part(i(p, "part_id")), "source") == 3); }

    static int score(JsonObject task) { return list(task, "parts").stream().mapToInt(p -> i(p, "score")).sum(); }

    static boolean wrong(int smid, int qid) {
        return !rows("wrongs", w -> i(w, "smid") == smid && i(w, "qid") == qid).isEmpty();
    }

    static List<JsonObject> answers() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : rows("tasks")) for (JsonObject p : list(t, "parts")) out.addAll(list(p, "answers"));
        return out;
    }

    static JsonObject taskBean(JsonObject t) {
        JsonObject h = hw(i(t, "hid")), c = cls(i(h, "class_id"));
        List<Integer> reasonIds = list(t, "parts").stream().filter(p -> i(p, "status") == 3).map(p -> i(p, "id")).collect(Collectors.toList());
        return obj("id", i(t, "tid"), "sid", i(t, "student_id"), "hid", i(h, "hid"), "org_id", i(c, "org_id"), "campus_id", i(c, "campus_id"),
                "class_id", i(c, "class_id"), "class_name", s(c, "class_name"), "subject_name", subject(i(h, "subject_id")), "title", s(h, "title"),
                "create_time", s(t, "create_time"), "score", score(t), "status", status(t), "read", i(t, "read"), "reason", redo(t) ? 1 : 0,
                "reason_id", reasonIds, "all_video_homework", allVideo(t) ? 1 : 0, "child_homework", children(t));
    }

    static List<JsonObject> children(JsonObject t) {
        return list(t, "parts").stream().map(p -> {
            JsonObject hp = part(i(p, "part_id"));
            return obj("id", i(p, "id"), "number", i(hp, "number"), "source", i(hp, "source"), "status", i(p, "status"));
        }).collect(Collectors.toList());
    }

    static JsonObject wrongBean(JsonObject w, boolean detail) {
        JsonObject[] tp = sp(i(w, "smid"));
        JsonObject hp = part(i(tp[1], "part_id")), h = hw(i(tp[0], "hid"));
        JsonObject q = list(hp, "questions").stream().filter(x -> i(x, "qid") == i(w, "qid")).findFirst().orElse(new JsonObject());
        JsonObject o = obj("id", i(w, "id"), "title", s(h, "title"), "number", i(hp, "number"), "question_number", i(q, "sort"),
                "code", s(q, "code"), "resource", s(q, "image"), "subject_name", subject(i(h, "subject_id")),
                "create_time", s(w, "create_time"), "grasp", i(w, "grasp"), "reason", s(w, "reason"));
        if (detail) o.add("answerInfos", StandInServer.GSON.toJsonTree(list(tp[1], "answers").stream().map(a -> obj("resource", s(a, "resource"),
                "audit_id", s(a, "sdid"), "status", i(a, "status"), "audit_data", s(a, "audit_data"))).collect(Collectors.toList())));
        return o;
    }

    static List<JsonObject> myWrongs(Req r) {
        List<JsonObject> tasks = myTasks(r);
        String grasp = s(r.body, "is_grasp"), search = s(r.body, "search");
        return rows("wrongs", w -> i(w, "student_id") == i(r.me, "student_id") && tasks.contains(sp(i(w, "smid"))[0])).stream()
                .map(w -> wrongBean(w, false))
                .filter(b -> grasp.isEmpty() || s(b, "grasp").equals(grasp))
                .filter(b -> i(r.body, "subject_id") == 0 || subject(i(r.body, "subject_id")).equals(s(b, "subject_name")))
                .filter(b -> within(s(b, "create_time"), s(r.body, "start_time"), s(r.body, "end_time")))
                .filter(b -> search.isEmpty() || (s(b, "title") + s(b, "code") + s(b, "subject_name")).contains(search))
                .sorted(newest("create_time")).collect(Collectors.toList());
    }

    /** Homework detail of one student part, as the text view and the video view both read it. */
    static JsonObject partDetail(JsonObject[] tp) {
        JsonObject p = tp[1], hp = part(i(p, "part_id")), h = hw(i(tp[0], "hid"));
        boolean video = i(hp, "source") == 3;
        List<String> res = strings(hp, "resources");
        return obj("hid", i(h, "hid"), "title", video ? s(hp, "source_from") : s(h, "title"), "score", i(p, "score"),
                "description", s(hp, "description"), "suggest_time", i(hp, "suggest_time"), "status", i(p, "status"), "time", i(p, "time"),
                "submit_time", s(p, "submit_time"), "reason", s(p, "reason"),
                "resource", video ? s(hp, "video_url") : res.isEmpty() ? "" : res.get(0), "resource_time", i(hp, "video_time"),
                "question", list(hp, "questions").stream().map(q -> obj("sort", i(q, "sort"), "qid", i(q, "qid"),
                        "wrong", wrong(i(p, "id"), i(q, "qid")) ? 1 : 0)).collect(Collectors.toList()),
                "answer", list(p, "answers").stream().map(a -> obj("resource", s(a, "resource"), "status", i(a, "status"),
                        "audit_data", s(a, "audit_data"))).collect(Collectors.toList()));
    }

    static void submit(JsonObject p, List<String> urls, long time) {
        List<JsonObject> old = list(p, "answers");
        int next = answers().stream().mapToInt(a -> i(a, "sdid")).max().orElse(800) + 1;
        JsonArray fresh = new JsonArray();
        for (String url : urls) {
            JsonObject a = old.stream().filter(o -> s(o, "resource").equals(url)).findFirst()
                    .orElse(obj("sdid", next++, "resource", url, "collect", "10", "collect_time", ""));
            a.addProperty("status", 0);
            a.addProperty("audit_data", "");
            fresh.add(a);
        }
        p.add("answers", fresh);
        p.addProperty("status", 1);
        p.addProperty("time", time);
        p.addProperty("submit_time", now());
    }

    static void watched(Req r) {
        JsonObject p = mySp(r, i(r.body, "id"))[1];
        p.addProperty("watch_time", Math.max(i(p, "watch_time"), i(r.body, "time")));
        if (i(p, "status") == 0) { p.addProperty("status", 1); p.addProperty("submit_time", now()); }
    }

    static JsonObject workDetail(Req r) {
        JsonObject[] tp = mySp(r, i(r.body, "smid"));
        JsonObject p = tp[1], hp = part(i(p, "part_id")), h = hw(i(tp[0], "hid"));
        return obj("title", s(h, "title"), "totalScore", i(hp, "full_score"), "score", s(p, "score"), "time", String.valueOf(i(p, "time")),
                "suggestTime", String.valueOf(i(hp, "suggest_time")), "description", s(hp, "description"), "createtime", s(p, "submit_time"),
                "countNum", list(hp, "questions").size(),
                "wrongquestions", list(hp, "questions").stream().filter(q -> wrong(i(p, "id"), i(q, "qid"))).map(q -> i(q, "sort")).collect(Collectors.toList()),
                "redoreason", s(p, "reason"),
                "list", list(p, "answers").stream().map(a -> obj("sdid", i(a, "sdid"), "answerurl", s(a, "resource"), "auditdata", s(a, "audit_data"),
                        "iscorrect", i(a, "status") == 1 ? "20" : "10", "iscollect", s(a, "collect"))).collect(Collectors.toList()));
    }

    /** Legacy list row of a task (HomeWorkList). */
    static JsonObject legacyTask(JsonObject t) {
        JsonObject h = hw(i(t, "hid"));
        String commit = status(t) >= 1 && !redo(t) ? "1" : "0";
        return obj("taskid", s(t, "tid"), "hwid", s(h, "hid"), "title", s(h, "title"), "starttime", s(t, "create_time"), "endtime", s(h, "end_time"),
                "subject", subject(i(h, "subject_id")), "hwtype", allVideo(t) ? "20" : "10", "commitflag", commit,
                "auditstatus", redo(t) ? "06" : status(t) == 2 ? "10" : status(t) == 1 ? "01" : "00",
                "expireflag", commit.equals("0") && s(h, "end_time").compareTo(now()) < 0 ? "1" : "0", "score", String.valueOf(score(t)));
    }

    static JsonObject image(String url, int fileid) {
        return obj("fileid", fileid, "url", url, "width", 0, "height", 0);
    }

    /** A resource by id: cloud-disk file, library item, or a homework part's video or first resource. */
    static JsonObject preview(Req r) {
        String id = s(r.body, "resid");
        JsonObject f = one("files", "resid", id);
        if (f == null) f = one("library", "resid", id);
        if (f == null && part(i(r.body, "resid")) != null) {
            JsonObject hp = part(i(r.body, "resid"));
            List<String> res = strings(hp, "resources");
            f = obj("url", i(hp, "source") == 3 ? s(hp, "video_url") : res.isEmpty() ? "" : res.get(0));
        }
        return obj("url", s(need(f, "资源不存在"), "url"));
    }

    static List<JsonObject> libraryRows(List<JsonObject> items) {
        return items.stream().map(o -> obj("resid", i(o, "resid"), "title", s(o, "title"), "createtime", s(o, "createtime"),
                "extension", s(o, "extension"))).collect(Collectors.toList());
    }

    static JsonObject play(Req r, String kind) {
        int id = nextId("playRecords", "serialid");
        JsonObject rec = add("playRecords", obj("serialid", id, "kind", kind, "student_id", i(r.me, "student_id"), "createtime", now()));
        for (String k : List.of("clsid", "resid", "taskid")) if (r.body.has(k)) rec.add(k, r.body.get(k));
        return obj("serialid", id);
    }

    static Object playEnd(Req r) {
        JsonObject rec = need(rows("playRecords", p -> s(p, "serialid").equals(s(r.body, "serialid")) && i(p, "student_id") == i(r.me, "student_id"))
                .stream().findFirst().orElse(null), "播放记录不存在");
        for (String k : List.of("watchlength", "learnlength", "currenttime", "notnormal")) if (r.body.has(k)) rec.add(k, r.body.get(k));
        rec.addProperty("endtime", now());
        return null;
    }

    static List<JsonObject> messages(Req r, String kind) {
        return rows("messages", m -> i(m, "student_id") == i(r.me, "student_id") && s(m, "kind").equals(kind)).stream()
                .sorted(newest("createtime")).map(m -> obj("title", s(m, "title"), "content", s(m, "content"), "createtime", s(m, "createtime"),
                        "isread", s(m, "isread"), "ext", m.get("ext"))).collect(Collectors.toList());
    }

    static JsonObject myQuestion(Req r) {
        return need(rows("questions", q -> i(q, "questionid") == i(r.body, "questionid") && i(q, "student_id") == i(r.me, "student_id"))
                .stream().findFirst().orElse(null), "问题不存在");
    }

    static JsonObject qaItem(JsonObject q) {
        return obj("questionid", i(q, "questionid"), "description", s(q, "text"), "subject", s(q, "subject"), "updatetime", s(q, "updatetime"),
                "resolvedtime", s(q, "resolvedtime"), "answerflag", s(q, "answerflag"),
                "answernum", rows("answers", a -> i(a, "questionid") == i(q, "questionid")).size());
    }

    static List<JsonObject> myQuestions(Req r, boolean resolved) {
        return rows("questions", q -> i(q, "student_id") == i(r.me, "student_id") && s(q, "resolvedflag").equals(resolved ? "1" : "0")
                && myClasses(r).contains(cls(i(q, "clsid")))).stream().sorted(newest("updatetime")).map(Api::qaItem).collect(Collectors.toList());
    }

    static JsonObject user(JsonObject st, int org, String token) {
        JsonObject o = one("orgs", "org_id", org);
        String className = rows("classes", c -> i(c, "org_id") == org && strings(c, "students").contains(s(st, "student_id")))
                .stream().map(c -> s(c, "class_name")).findFirst().orElse("");
        return obj("token", token, "userid", s(st, "student_id"), "account", s(st, "mobile"), "password", "", "orgcode", String.valueOf(org),
                "username", s(st, "name"), "useravatar", s(st, "head"), "useravatarbig", s(st, "head"), "classname", className,
                "schid", String.valueOf(org), "schname", s(o, "org_name"), "grade", s(st, "grade_name"));
    }

    static Object signature(Req r) {
        String sig = UUID.randomUUID().toString().replace("-", "");
        StandInServer.issued.add(sig);
        return obj("accessid", "standin", "signature", sig, "policy", "standin-policy", "dir", "student/" + s(r.me, "student_id"),
                "callback", "", "host", r.base + "/upload");
    }

    // ---- the table ---------------------------------------------------------------------------

    static {
        // A: sign-in and account
        open("/app/student/auth/login", r -> {
            String mobile = s(r.body, "mobile");
            List<JsonObject> own = rows("students", st -> s(st, "mobile").equals(mobile) && !mobile.isEmpty());
            int sid = i(r.body, "student_id"), org = i(r.body, "org_id");
            JsonObject st = own.stream().filter(x -> sid == -1 ? s(x, "password").equals(s(r.body, "password")) : i(x, "student_id") == sid).findFirst()
                    .orElse(sid == -1 && !own.isEmpty() ? own.get(0) : null);
            need(st, "账号不存在");
            List<String> orgs = strings(st, "orgs");
            if (org == -1) org = orgs.isEmpty() ? 0 : Integer.parseInt(orgs.get(0));
            if (!orgs.contains(String.valueOf(org))) throw new Fail(0, "账号不存在");
            if (r.body.has("code")) {
                JsonObject sms = need(rows("smsCodes", c -> s(c, "mobile").equals(mobile) && s(c, "code").equals(s(r.body, "code")))
                        .stream().findFirst().orElse(null), "验证码错误");
                db.getAsJsonArray("smsCodes").remove(sms);
            } else if (!s(st, "password").equals(s(r.body, "password"))) {
                throw new Fail(0, "密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            add("sessions", obj("token", token, "student_id", i(st, "student_id"), "org_id", org, "revoked", false, "created", now()));
            return user(st, org, token);
        });
        open("/sms/send", r -> {
            String mobile = s(r.body, "mobile");
            need(one("students", "mobile", mobile), "账号不存在");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            add("smsCodes", obj("mobile", mobile, "code", code, "action", s(r.body, "action"), "created", now()));
            System.out.println("[stand-in SMS] to " + mobile + ": code " + code);
            return new ArrayList<String>();
        });
        open("/app/student/campus_account_lists", r -> rows("students", st -> s(st, "mobile").equals(s(r.body, "mobile"))).stream()
                .map(st -> obj("student_id", s(st, "student_id"), "student_name", s(st, "name"), "list", strings(st, "orgs").stream()
                        .map(o -> obj("org_id", o, "org_name", s(one("orgs", "org_id", o), "org_name"))).collect(Collectors.toList())))
                .collect(Collectors.toList()));
        n("/app/student/auth/logout", r -> { r.session.addProperty("revoked", true); return null; });
        n("/app/student/reset_password", r -> {
            if (!s(r.me, "password").equals(s(r.body, "old_password"))) throw new Fail(0, "原密码错误");
            r.me.addProperty("password", s(r.body, "password"));
            rows("sessions", x -> i(x, "student_id") == i(r.me, "student_id")).forEach(x -> x.addProperty("revoked", true));
            return null;
        });
        n("/app/student/info", r -> obj("name", s(r.me, "name"), "grade_name", s(r.me, "grade_name"),
                "org_name", s(one("orgs", "org_id", r.org), "org_name"), "head", s(r.me, "head")));
        n("/app/student/switch_user", r -> {
            int org = i(r.body, "switch_org_id");
            JsonObject to = need(rows("students", st -> i(st, "student_id") == i(r.body, "switch_student_id") && s(st, "mobile").equals(s(r.me, "mobile"))
                    && strings(st, "orgs").contains(String.valueOf(org))).stream().findFirst().orElse(null), "账号不存在");
            boolean login = !s(to, "password").equals(s(r.me, "password"));
            if (!login) { r.session.addProperty("student_id", i(to, "student_id")); r.session.addProperty("org_id", org); }
            return obj("need_login", login);
        });
        n("/app/student/upload_head", r -> { r.me.addProperty("head", s(r.body, "head")); return new ArrayList<String>(); });
        l("/app/user/editmyuseravatar", r -> { r.me.addProperty("head", s(r.body, "useravatar")); return s(r.body, "useravatar"); });

        // B: upload signatures (the storage POST itself is StandInServer.upload)
        for (String p : List.of("/common/upload/signature", "/core/signatureoss/useravatarsignature", "/core/signatureoss/homeworkauditaudiosignature",
                "/core/signatureoss/homeworkauditvideosignature",
                "/core/signatureoss/qaimagesignature", "/core/signatureoss/qavideosignature", "/core/signatureoss/qaaudiosignature",
                "/core/signatureoss/homeworkimagesignature", "/core/signatureoss/homeworkaudiosignature")) n(p, Api::signature);

        // C: classes and subjects
        n("/app/student/class_list", r -> {
            List<JsonObject> cs = myClasses(r).stream().filter(c -> i(r.body, "history") == 1 || i(c, "status") != 2).collect(Collectors.toList());
            return cs.stream().map(c -> i(c, "campus_id")).distinct().map(id -> obj("campus_name", s(one("campuses", "campus_id", id), "campus_name"),
                    "list", cs.stream().filter(c -> i(c, "campus_id") == id).map(c -> obj("class_id", i(c, "class_id"), "class_name", s(c, "class_name"),
                            "status", i(c, "status"))).collect(Collectors.toList()))).collect(Collectors.toList());
        });
        n("/app/student/subject_list", r -> myClasses(r).stream().filter(c -> i(r.body, "class_id") == 0 || i(c, "class_id") == i(r.body, "class_id"))
                .map(c -> i(c, "subject_id")).distinct().sorted().map(id -> obj("subject_id", id, "subject_name", subject(id))).collect(Collectors.toList()));
        l("/remote_student/homework/subjectlist", r -> myClasses(r).stream().filter(c -> i(r.body, "clsid") == 0 || i(c, "class_id") == i(r.body, "clsid"))
                .map(c -> i(c, "subject_id")).distinct().sorted().map(Api::subject).collect(Collectors.toList()));
        l("/remote_student/homework/classlist", r -> myClasses(r).stream().map(c -> obj("clsid", i(c, "class_id"), "classname", s(c, "class_name"),
                "grade", s(c, "grade"))).collect(Collectors.toList()));

        // D: homework
        n("/app/student/homework/list", r -> {
            List<String> ids = strings(r.body, "class_id");
            int subj = i(r.body, "subject_id");
            List<JsonObject> all = myTasks(r).stream().filter(t -> subj == 0 || i(hw(i(t, "hid")), "subject_id") == subj)
                    .filter(t -> ids.isEmpty() || ids.contains(s(hw(i(t, "hid")), "class_id")))
                    .sorted(newest("create_time")).map(Api::taskBean).collect(Collectors.toList());
            List<JsonObject> rows = page(r, all, i(r.body, "page"), i(r.body, "count") == 0 ? 10 : i(r.body, "count"));
            return obj("list", rows, "total", r.total);
        });
        n("/app/student/homework/status", r -> {
            JsonObject t = myTask(r, i(r.body, "tid"));
            if (t == null && i(r.body, "smid") != 0) t = mySp(r, i(r.body, "smid"))[0];
            if (t == null && i(r.body, "htid") != 0) t = myTasks(r).stream().filter(x -> i(x, "hid") == i(r.body, "htid")).findFirst().orElse(null);
            need(t, "作业不存在").addProperty("read", 0);
            return obj("student_name", s(r.me, "name"), "class_name", s(cls(i(hw(i(t, "hid")), "class_id")), "class_name"), "list", children(t));
        });
        n("/app/student/homework/detail", r -> partDetail(mySp(r, i(r.body, "id"))));
        n("/app/student/homework/upload", r -> {
            submit(mySp(r, i(r.body, "id"))[1], strings(r.body, "content"), i(r.body, "time"));
            return null;
        });
        n("/app/student/homework/video_time", r -> { watched(r); return new ArrayList<String>(); });
        l("/remote_student/homework/video_time", r -> { watched(r); return null; });
        n("/app/student/homework/template_detail", r -> obj("content", list(need(hw(i(r.body, "id")), "作业不存在"), "parts").stream().map(hp -> obj(
                "number", i(hp, "number"), "score", i(hp, "full_score"), "time", i(hp, "suggest_time"), "source", i(hp, "source"),
                "resource_type", i(hp, "resource_type"), "source_from", s(hp, "source_from"), "video_time", i(hp, "video_time"),
                "list", (i(hp, "source") == 3 ? List.of(s(hp, "video_url")) : strings(hp, "resources")).stream().map(u -> obj("resource", u))
                        .collect(Collectors.toList()))).collect(Collectors.toList())));

        // E: wrong-question book
        n("/app/student/wrong/list", r -> {
            List<JsonObject> rows = page(r, myWrongs(r), i(r.body, "page"), i(r.body, "count") == 0 ? 10 : i(r.body, "count"));
            return obj("list", rows, "total", r.total);
        });
        n("/app/student/wrong/id_list", r -> myWrongs(r).stream().map(w -> i(w, "id")).collect(Collectors.toList()));
        n("/app/student/wrong/detail", r -> wrongBean(myWrong(r), true));
        n("/app/student/wrong/grasp", r -> { myWrong(r).addProperty("grasp", i(r.body, "grasp")); return null; });
        n("/app/student/wrong/reason", r -> {
            List<String> reasons = strings(r.body, "reason");
            myWrong(r).addProperty("reason", reasons.isEmpty() ? "" : reasons.get(0));
            return null;
        });
        l("/school/appstudent/gethomeworktemplate", r -> {
            JsonObject t = need(myTasks(r).stream().filter(x -> i(x, "hid") == i(r.body, "htid")).findFirst().orElse(null), "作业不存在");
            List<JsonObject> qs = new ArrayList<>();
            for (JsonObject p : list(t, "parts"))
                for (JsonObject q : list(part(i(p, "part_id")), "questions"))
                    qs.add(obj("qtid", i(q, "qid"), "questionnum", i(q, "sort"), "questionurl", s(q, "image"), "status", wrong(i(p, "id"), i(q, "qid")) ? "20" : "10"));
            return obj("title", s(hw(i(t, "hid")), "title"), "question", qs);
        });
        l("/school/appstudent/wrongquestion", r -> {
            JsonObject t = need(myTasks(r).stream().filter(x -> i(x, "hid") == i(r.body, "htid")).findFirst().orElse(null), "作业不存在");
            int qid = i(r.body, "qtid");
            JsonObject p = need(list(t, "parts").stream().filter(x -> list(part(i(x, "part_id")), "questions").stream()
                    .anyMatch(q -> i(q, "qid") == qid)).findFirst().orElse(null), "题目不存在");
            rows("wrongs", w -> i(w, "smid") == i(p, "id") && i(w, "qid") == qid).forEach(w -> db.getAsJsonArray("wrongs").remove(w));
            if (s(r.body, "status").equals("20"))
                add("wrongs", obj("id", nextId("wrongs", "id"), "student_id", i(r.me, "student_id"), "smid", i(p, "id"), "qid", qid,
                        "create_time", now(), "grasp", 0, "reason", ""));
            return null;
        });

        // F: submitted work and collections
        l("/school/appstudent/homeworkdetaillist", r -> {
            JsonObject f = r.body.has("filters") ? r.body.getAsJsonObject("filters") : new JsonObject();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : myTasks(r)) {
                JsonObject h = hw(i(t, "hid"));
                if (!s(f, "subject").isEmpty() && !subject(i(h, "subject_id")).equals(s(f, "subject"))) continue;
                for (JsonObject p : list(t, "parts")) {
                    String cs = i(p, "status") == 2 ? "20" : i(p, "status") == 3 ? "30" : "";
                    if (cs.isEmpty() || i(part(i(p, "part_id")), "source") == 3 || (!s(f, "correctstatus").isEmpty() && !cs.equals(s(f, "correctstatus")))
                            || !within(s(p, "submit_time"), s(f, "starttime"), s(f, "endtime"))) continue;
                    List<JsonObject> as = list(p, "answers");
                    all.add(obj("smid", i(p, "id"), "title", s(h, "title"), "time", s(p, "submit_time"), "answerurl", as.isEmpty() ? "" : s(as.get(0), "resource"),
                            "correctstatus", cs, "score", s(p, "score"), "redoreason", s(p, "reason")));
                }
            }
            all.sort(newest("time"));
            return page(r, all);
        });
        l("/school/appstudent/homeworkdetail", Api::workDetail);
        l("/remote_student/homework/homework_detail", Api::workDetail);
        l("/school/appstudent/collectlist", r -> {
            JsonObject f = r.body.has("filters") ? r.body.getAsJsonObject("filters") : new JsonObject();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : myTasks(r)) {
                JsonObject h = hw(i(t, "hid"));
                if (!s(f, "subject").isEmpty() && !subject(i(h, "subject_id")).equals(s(f, "subject"))) continue;
                for (JsonObject p : list(t, "parts"))
                    for (JsonObject a : list(p, "answers"))
                        if (s(a, "collect").equals("20") && within(s(a, "collect_time"), s(f, "starttime"), s(f, "endtime")))
                            all.add(obj("sdid", i(a, "sdid"), "title", s(h, "title"), "time", s(a, "collect_time"), "answerurl", s(a, "resource")));
            }
            all.sort(newest("time"));
            return page(r, all);
        });
        l("/school/appstudent/collecthomework", r -> {
            JsonObject a = null;
            for (JsonObject t : myTasks(r)) for (JsonObject p : list(t, "parts")) for (JsonObject x : list(p, "answers")) if (i(x, "sdid") == i(r.body, "sdid")) a = x;
            boolean on = s(r.body, "status").equals("20");
            need(a, "作业不存在").addProperty("collect", on ? "20" : "10");
            a.addProperty("collect_time", on ? now() : "");
            r.msg = on ? "收藏成功" : "已取消收藏";
            return null;
        });

        // G: messages
        l("/school/appstudent/message", r -> {
            List<JsonObject> sys = messages(r, "sys");
            List<JsonObject> rows = page(r, messages(r, "homework"));
            return obj("category", sys.isEmpty() ? List.of() : List.of(obj("data", obj("title", s(sys.get(0), "title"),
                    "isread", s(sys.get(0), "isread"), "createtime", s(sys.get(0), "createtime")))), "lists", obj("data", rows, "total", r.total));
        });
        l("/school/appstudent/read", r -> {
            rows("messages", m -> i(m, "student_id") == i(r.me, "student_id")).forEach(m -> m.addProperty("isread", "1"));
            return null;
        });
        l("/school/appstudent/messagelists", r -> page(r, messages(r, "sys")));
        l("/school/appstudent/hasnewmsg", r -> rows("messages", m -> i(m, "student_id") == i(r.me, "student_id") && s(m, "isread").equals("0")).isEmpty() ? "0" : "1");
        l("/school/appstudent/setcid", r -> { r.me.addProperty("cid", s(r.body, "cid")); return null; });
        // the coach tab reports a first start (type "2") or an update ("4"); it reads no data back
        l("/school/appstudent/sysmessage", r -> null);
        l("/school/studentnews/list", r -> page(r, rows("notices", x -> i(x, "student_id") == i(r.me, "student_id")).stream().sorted(newest("createtime"))
                .map(x -> obj("sanid", i(x, "sanid"), "title", s(x, "title"), "content", s(x, "content"), "createtime", s(x, "createtime"),
                        "subject", s(x, "subject"), "isread", s(x, "isread"))).collect(Collectors.toList())));
        l("/school/studentnews/read", r -> {
            need(rows("notices", x -> i(x, "sanid") == i(r.body, "sanid") && i(x, "student_id") == i(r.me, "student_id")).stream().findFirst()
                    .orElse(null), "消息不存在").addProperty("isread", "20");
            return null;
        });
        l("/school/studentnews/allread", r -> {
            rows("notices", x -> i(x, "student_id") == i(r.me, "student_id")).forEach(x -> x.addProperty("isread", "20"));
            return null;
        });

        // H: timetable, class reports, score query
        l("/app/timetable/calendar", r -> {
            List<JsonObject> cs = myClasses(r);
            return rows("courses", c -> cs.contains(cls(i(c, "class_id"))) && s(c, "starttime").startsWith(s(r.body, "time"))).stream()
                    .sorted(Comparator.comparing((JsonObject c) -> s(c, "starttime")))
                    .map(c -> obj("ttid", i(c, "ttid"), "classname", s(cls(i(c, "class_id")), "class_name"), "classroom", s(c, "classroom"),
                            "starttime", s(c, "starttime"), "endtime", s(c, "endtime"), "subject", s(c, "subject"), "isrecord", s(c, "isrecord"), "type", 0))
                    .collect(Collectors.toList());
        });
        l("/app/classroom/stureportlist", r -> offset(r, myReports(r).stream().sorted(newest("createtime")).map(x -> obj("ttid", s(x, "ttid"),
                "title", s(x, "title"), "createtime", s(x, "createtime"), "readflag", s(x, "readflag"))).collect(Collectors.toList())));
        l("/app/classroom/stureportdetail", r -> {
            JsonObject rep = need(myReports(r).stream().filter(x -> s(x, "ttid").equals(s(r.body, "ttid"))).findFirst().orElse(null), "报告不存在");
            rep.addProperty("readflag", "1");
            JsonObject c = one("courses", "ttid", s(rep, "ttid"));
            JsonObject o = obj("subject", s(c, "subject"), "classname", s(cls(i(c, "class_id")), "class_name"), "starttime", s(c, "starttime"),
                    "endtime", s(c, "endtime"));
            for (String k : List.of("fullscore", "inscore", "outscore", "avginscore", "avgoutscore", "inscorerank", "outscorerank")) o.add(k, rep.get(k));
            return o;
        });
        l("/app/classroom/isnewreport", r -> obj("unread", myReports(r).stream().anyMatch(x -> s(x, "readflag").equals("0")) ? "1" : "0"));
        l("/app/queryscore/getqueryurl", r -> obj("url", s(db, "scoreQueryUrl")));

        // I: update service
        open("/app/appversion/get_latest", r -> {
            JsonObject app = db.getAsJsonObject("app");
            return obj("version_name", s(app, "version_name"), "version_code", i(app, "version_code"), "download_url", StandInServer.appUrl(r.base),
                    "explain", s(app, "explain"), "size", StandInServer.appSize());
        });
        l("/service/product/downloadcount", r -> {
            JsonObject app = db.getAsJsonObject("app");
            app.addProperty("downloads", i(app, "downloads") + 1);
            return null;
        });

        // J: cloud disk and resource library
        l("/app/classstorage/classlist", r -> myClasses(r).stream().map(c -> obj("clsid", i(c, "class_id"), "classname", s(c, "class_name")))
                .collect(Collectors.toList()));
        l("/app/classstorage/filelist", r -> {
            int clsid = i(r.body, "clsid"), folder = i(r.body, "folderid");
            String key = s(r.body, "keyword");
            List<JsonObject> fs = rows("files", f -> i(f, "clsid") == clsid && (key.isEmpty() ? i(f, "folderid") == folder : s(f, "title").contains(key)));
            fs.sort(s(r.body, "sorttype").equals("20") ? Comparator.comparing((JsonObject f) -> s(f, "title")) : newest("updatetime"));
            List<JsonObject> all = new ArrayList<>(key.isEmpty() ? rows("folders", f -> i(f, "clsid") == clsid && i(f, "parentid") == folder) : List.of());
            all.addAll(fs);
            // one paged list, folders first: the app counts both towards start and total
            List<JsonObject> page = offset(r, all);
            return obj("folder", page.stream().filter(f -> !f.has("resid")).map(f -> obj("folderid", i(f, "folderid"), "name", s(f, "name"))).collect(Collectors.toList()),
                    "data", page.stream().filter(f -> f.has("resid")).map(f -> obj("resid", i(f, "resid"), "title", s(f, "title"), "updatetime", s(f, "updatetime"),
                            "extension", s(f, "extension"))).collect(Collectors.toList()));
        });
        l("/app/classstorage/createfolder", r -> {
            need(myClasses(r).stream().filter(c -> i(c, "class_id") == i(r.body, "clsid")).findFirst().orElse(null), "班级不存在");
            add("folders", obj("folderid", nextId("folders", "folderid"), "clsid", i(r.body, "clsid"), "parentid", i(r.body, "parentid"), "name", s(r.body, "name")));
            return null;
        });
        l("/app/classstorage/previewvideo", Api::preview);
        l("/app/classstorage/previewresource", Api::preview);
        l("/app/classstorage/videolist", r -> offset(r, libraryRows(rows("library", x -> s(x, "type").equals("30")).stream()
                .sorted(newest("createtime")).collect(Collectors.toList()))));
        l("/app/classstorage/resourcelist", r -> offset(r, libraryRows(rows("library", x -> s(x, "type").equals("80")).stream()
                .sorted(newest("createtime")).collect(Collectors.toList()))));
        l("/app/classstorage/favouritelist", r -> offset(r, libraryRows(rows("favourites", x -> i(x, "student_id") == i(r.me, "student_id")).stream()
                .map(x -> one("library", "resid", i(x, "resid"))).filter(Objects::nonNull).filter(x -> s(x, "type").equals(s(r.body, "type")))
                .collect(Collectors.toList()))));
        l("/app/classstorage/addfile", r -> {
            need(myClasses(r).stream().filter(c -> i(c, "class_id") == i(r.body, "clsid")).findFirst().orElse(null), "班级不存在");
            for (String id : strings(r.body, "resid")) {
                JsonObject item = need(one("library", "resid", id), "资源不存在");
                add("files", obj("resid", Math.max(nextId("files", "resid"), nextId("library", "resid")), "clsid", i(r.body, "clsid"), "folderid", i(r.body, "folderid"),
                        "title", s(item, "title"), "extension", s(item, "extension"), "url", s(item, "url"), "updatetime", now()));
            }
            return null;
        });
        l("/app/classstorage/playnew", r -> play(r, "classstorage"));
        l("/app/classstorage/playcomplete", Api::playEnd);

        // K: legacy homework module
        l("/app/homework/stulist", r -> {
            List<JsonObject> ts = myTasks(r);
            List<JsonObject> current = ts.stream().filter(t -> status(t) != 2 || i(t, "read") == 1).sorted(newest("create_time"))
                    .map(Api::legacyTask).collect(Collectors.toList());
            r.total = current.size();
            return obj("logbtn", ts.stream().anyMatch(t -> status(t) == 2) ? 1 : 0, "list", current);
        });
        l("/app/homework/stuloglist", r -> offset(r, myTasks(r).stream().filter(t -> status(t) == 2).sorted(newest("create_time"))
                .map(Api::legacyTask).collect(Collectors.toList())));
        l("/app/homework/detail", r -> {
            JsonObject t = myTask(r, i(r.body, "taskid"));
            if (t == null) throw new Fail(9, "作业不存在");
            JsonObject lt = legacyTask(t);
            List<JsonObject> images = new ArrayList<>(), files = new ArrayList<>(), answered = new ArrayList<>(), videos = new ArrayList<>();
            List<String> text = new ArrayList<>(), reasons = new ArrayList<>();
            for (JsonObject p : list(t, "parts")) {
                JsonObject hp = part(i(p, "part_id"));
                text.add(s(hp, "description"));
                if (!s(p, "reason").isEmpty()) reasons.add(s(p, "reason"));
                if (i(hp, "source") == 3) {
                    files.add(obj("type", "30", "resid", i(hp, "part_id"), "title", s(hp, "source_from"), "thumbnail", "", "extension", "mp4", "url", s(hp, "video_url")));
                    List<JsonObject> plays = rows("playRecords", x -> i(x, "taskid") == i(t, "tid") && i(x, "resid") == i(hp, "part_id"));
                    videos.add(obj("resid", i(hp, "part_id"), "watchlen", i(p, "watch_time") + plays.stream().mapToInt(x -> i(x, "watchlength")).sum(),
                            "watchcount", plays.size(), "totallen", i(hp, "video_time")));
                } else {
                    for (JsonObject q : list(hp, "questions")) images.add(image(s(q, "image"), 0));
                    for (String u : strings(hp, "resources")) files.add(obj("type", "80", "resid", i(hp, "part_id"), "title", u.substring(u.lastIndexOf('/') + 1),
                            "thumbnail", "", "extension", u.substring(u.lastIndexOf('.') + 1), "url", u));
                    for (JsonObject a : list(p, "answers")) answered.add(image(s(a, "resource"), i(a, "sdid")));
                }
            }
            return obj("description", String.join("\n", text), "commitflag", s(lt, "commitflag"), "auditstatus", s(lt, "auditstatus"),
                    "expireflag", s(lt, "expireflag"), "redo", obj("redodescription", String.join("\n", reasons)), "images", images,
                    "audios", t.has("audios") ? t.get("audios") : new JsonArray(), "data", files,
                    "answer", obj("images", answered, "audios", t.has("audios") ? t.get("audios") : new JsonArray(), "videos", videos));
        });
        l("/app/homework/submit", r -> {
            JsonObject t = need(myTask(r, i(r.body, "taskid")), "作业不存在");
            JsonObject data = r.body.has("data") ? r.body.getAsJsonObject("data") : new JsonObject();
            list(t, "parts").stream().filter(p -> i(part(i(p, "part_id")), "source") != 3).findFirst().ifPresent(p ->
                    submit(p, list(data, "images").stream().map(x -> s(x, "url")).collect(Collectors.toList()), i(p, "time")));
            t.add("audios", data.has("audios") ? data.get("audios") : new JsonArray());
            list(t, "parts").stream().filter(p -> i(part(i(p, "part_id")), "source") == 3 && i(p, "status") == 0)
                    .forEach(p -> { p.addProperty("status", 1); p.addProperty("submit_time", now()); });
            r.msg = "提交成功";
            return null;
        });
        l("/app/homework/corrected", r -> {
            JsonObject t = need(myTask(r, i(r.body, "taskid")), "作业不存在");
            t.addProperty("read", 0);
            List<JsonObject> images = new ArrayList<>(), videos = new ArrayList<>();
            for (JsonObject p : list(t, "parts")) {
                JsonObject hp = part(i(p, "part_id"));
                if (i(hp, "source") == 3) videos.add(obj("resid", i(hp, "part_id"), "title", s(hp, "source_from"), "thumbnail", "", "lastwatchtime", s(p, "submit_time")));
                for (JsonObject a : list(p, "answers"))
                    images.add(obj("url", s(a, "resource"), "auditstatus", i(a, "status") == 1 ? "10" : "01", "answerid", i(a, "sdid")));
            }
            return obj("score", score(t), "images", images, "audios", t.has("audios") ? t.get("audios") : new JsonArray(), "videos", videos);
        });
        l("/app/homework/previewvideo", Api::preview);
        l("/app/homework/previewresource", Api::preview);
        l("/app/homework/playnew", r -> play(r, "homework"));
        l("/app/homework/playcomplete", Api::playEnd);

        // L: questions and answers
        l("/app/qa/subjectlist", r -> myClasses(r).stream().map(c -> obj("subject", subject(i(c, "subject_id")), "classname", s(c, "class_name"),
                "clsid", s(c, "class_id"))).collect(Collectors.toList()));
        l("/app/qa/create", r -> {
            JsonObject d = r.body.has("description") ? r.body.getAsJsonObject("description") : new JsonObject();
            need(myClasses(r).stream().filter(c -> i(c, "class_id") == i(r.body, "clsid")).findFirst().orElse(null), "班级不存在");
            add("questions", obj("questionid", nextId("questions", "questionid"), "student_id", i(r.me, "student_id"), "clsid", i(r.body, "clsid"),
                    "subject", s(r.body, "subject"), "text", s(d, "text"), "images", d.has("images") ? d.get("images") : new JsonArray(),
                    "createtime", now(), "updatetime", now(), "resolvedflag", "0", "resolvedtime", "", "score", 0, "answerflag", "0", "classic", 0));
            return null;
        });
        l("/app/qa/stulist", r -> {
            List<JsonObject> pending = myQuestions(r, false);
            r.total = pending.size();
            return obj("logbtn", myQuestions(r, true).isEmpty() ? "0" : "1", "list", pending);
        });
        l("/app/qa/stuhistory", r -> offset(r, myQuestions(r, true)));
        l("/app/qa/classic", r -> {
            List<JsonObject> cs = myClasses(r);
            return offset(r, rows("questions", q -> i(q, "classic") == 1 && cs.contains(cls(i(q, "clsid")))).stream()
                    .sorted(newest("updatetime")).map(Api::qaItem).collect(Collectors.toList()));
        });
        l("/app/qa/detail", r -> {
            List<JsonObject> cs = myClasses(r);
            JsonObject q = need(rows("questions", x -> i(x, "questionid") == i(r.body, "questionid") && (i(x, "student_id") == i(r.me, "student_id")
                    || (i(x, "classic") == 1 && cs.contains(cls(i(x, "clsid")))))).stream().findFirst().orElse(null), "问题不存在");
            if (i(q, "student_id") == i(r.me, "student_id")) q.addProperty("answerflag", "0");
            JsonObject asker = one("students", "student_id", i(q, "student_id"));
            List<JsonObject> as = offset(r, rows("answers", a -> i(a, "questionid") == i(q, "questionid")).stream()
                    .sorted(Comparator.comparing((JsonObject a) -> s(a, "updatetime"))).map(a -> obj("username", s(a, "username"),
                            "useravatar", s(a, "useravatar"), "description", s(a, "description"), "updatetime", s(a, "updatetime"),
                            "type", s(a, "type"), "data", a.get("data"))).collect(Collectors.toList()));
            return obj("question", obj("username", s(asker, "name"), "useravatar", s(asker, "head"), "subject", s(q, "subject"),
                    "createtime", s(q, "createtime"), "description", s(q, "text"), "images", q.get("images"), "resolvedflag", s(q, "resolvedflag"),
                    "score", i(q, "score")), "answer", as);
        });
        l("/app/qa/resolve", r -> {
            JsonObject q = myQuestion(r);
            q.addProperty("resolvedflag", "1");
            q.addProperty("resolvedtime", now());
            return null;
        });
        l("/app/qa/score", r -> { myQuestion(r).addProperty("score", i(r.body, "score")); return null; });
        l("/app/qa/delete", r -> {
            JsonObject q = myQuestion(r);
            if (!rows("answers", a -> i(a, "questionid") == i(q, "questionid")).isEmpty()) throw new Fail(0, "已有回答的问题不能删除");
            db.getAsJsonArray("questions").remove(q);
            r.msg = "删除成功";
            return null;
        });
        l("/app/qa/reply", r -> {
            JsonObject q = myQuestion(r);
            JsonObject d = r.body.has("description") ? r.body.getAsJsonObject("description") : new JsonObject();
            List<JsonObject> media = list(d, "images").stream().map(x -> obj("itemtype", "30", "sourceid", 0, "url", s(x, "url"), "length", 0,
                    "fileid", i(x, "fileid"), "width", i(x, "width"), "height", i(x, "height"), "resid", 0, "title", "")).collect(Collectors.toList());
            add("answers", obj("id", nextId("answers", "id"), "questionid", i(q, "questionid"), "type", "20", "username", s(r.me, "name"),
                    "useravatar", s(r.me, "head"), "description", s(d, "text"), "data", media, "updatetime", now()));
            q.addProperty("updatetime", now());
            return null;
        });

        // M: correction on a picture (teacher side)
        l("/app/homework/audit", r -> {
            JsonObject a = need(answers().stream().filter(x -> i(x, "sdid") == i(r.body, "answerid")).findFirst().orElse(null), "答案不存在");
            a.addProperty("audit_data", r.body.has("auditdata") ? s(r.body, "auditdata") : s(r.body, "auitdata"));
            a.addProperty("status", 1);
            return null;
        });
        l("/app/homework/auditdetail", r -> {
            JsonObject a = need(rows("tasks", t -> i(t, "student_id") == i(r.me, "student_id")).stream().flatMap(t -> list(t, "parts").stream())
                    .flatMap(p -> list(p, "answers").stream()).filter(x -> i(x, "sdid") == i(r.body, "answerid")).findFirst().orElse(null), "答案不存在");
            return obj("answerid", i(a, "sdid"), "url", s(a, "resource"), "auditdata", s(a, "audit_data"));
        });
    }

    static JsonObject myWrong(Req r) {
        return need(rows("wrongs", w -> i(w, "id") == i(r.body, "id") && i(w, "student_id") == i(r.me, "student_id")).stream().findFirst()
                .orElse(null), "错题不存在");
    }

    static List<JsonObject> myReports(Req r) {
        List<JsonObject> cs = myClasses(r);
        return rows("reports", x -> i(x, "student_id") == i(r.me, "student_id") && cs.contains(cls(i(one("courses", "ttid", s(x, "ttid")), "class_id"))));
    }
}
