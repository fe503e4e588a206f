/*
 * Stand-in for the app's servers (quiz, app-info and power-shell APIs), not the real service: a
 * plain HTTP server (JDK com.sun.net.httpserver, Gson) answering every endpoint of AnswerService and
 * PowerViewModel from data.json (a class path resource beside this class) and in-memory users, on
 * any host. A user is found by the token login returned, sent in the "authorization" header, or by
 * a "userId" parameter. Code 100 is success; a refusal has another code and a message.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request reaches the state below only through handle, which is synchronized on this
 * instance, so users, tokens and counters change under one request at a time.
 */
public final class QuizServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Requests whose path starts with this prefix are answered from the files map, keyed by the
     * rest of the path; the same prefix builds every file URL sent to the client.
     */
    private static final String FILES = "/api/question/file/";

    /** The shape of data.json; a test may change it. */
    public static final class Data {
        /**
         * Amounts here are in yuan and become cents through cents(); levels[i] is the right
         * answers needed at level i+1, answerMoney is indexed by the streak, and adEvery and
         * plaqueEvery are answer-count periods.
         */
        List<Q> questions; int[] levels; double[] answerMoney; int adEvery, plaqueEvery;
        double[] redMoney; int redInterval, redStagger; List<Task> tasks; List<Draw> todayDraw;
        List<Luck> luckDraw; int luckWindow; Draw firstPay; double[] withdrawSteps, powerAd;
        public JsonObject switches; public JsonElement bulletScreens; String agreement, apkId, telNum, image;
        Map<String, String> pages; List<Text> idioms, xiehouyu;
        public boolean showSign, showFirstButton, videoEnable; public List<String> riskDevices;
    }
    /**
     * right is the index of the right item (0 for A); speech is both a class path resource name
     * and the key its bytes are served under.
     */
    static final class Q { String text, speech; List<String> items; int right; }
    /**
     * count is the total of right answers the task needs; no identifies the task in requests.
     */
    static final class Task { int no, count; double money; String desc; }
    static final class Draw { int need; double money; }
    static final class Luck { double money; String type; }
    static final class Text { String text, detail; }

    /** Money in cents, deadlines in epoch ms. */
    static final class User {
        /**
         * With seq starting at 10000, the first user gets id 10001 and uuid 88010001.
         */
        final String id, uuid;
        String nick, approve = "0";
        boolean guest = true, wxUsed, paid, revive;
        /**
         * answered is the count of questions answered, so the next question id is answered + 1;
         * reviveStreak holds the streak a wrong answer broke; luckCount and redCount step through
         * the luckDraw and redMoney lists.
         */
        int level = 1, levelCorrect, today, total, streak, reviveStreak, answered, loginDays, luckCount, redCount, plays;
        /**
         * extra is the last right answer's bonus, which a type 2 ad pays once more; canOut is the
         * last luck draw's amount.
         */
        long money, extra, canOut, luckUntil, canOutUntil;
        LocalDate day, loginDay;
        /**
         * redBonus holds each envelope's last payout until its ad bonus is claimed; drawMoney
         * holds today's two draw amounts, where 0 means not drawn.
         */
        final long[] redDue = new long[10], redBonus = new long[10], drawMoney = new long[2];
        /**
         * claimed lists task numbers already paid; adClaimed lists those whose ad bonus was also
         * paid.
         */
        final Set<Integer> claimed = new HashSet<>(), adClaimed = new HashSet<>();
        User(int seq) { id = String.valueOf(seq); uuid = String.valueOf(88000000 + seq); }
    }

    /**
     * code goes into the reply's code field and the message into message or msg; the HTTP status
     * stays 200.
     */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private final Data d;
    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    /**
     * tokens maps a token to a user id, devices maps a device id to its guest's id, and wx maps a
     * WeChat code to its user's id.
     */
    private final Map<String, String> tokens = new HashMap<>(), devices = new HashMap<>(), wx = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> powerAdInfos = new HashMap<>();
    /**
     * seq is the last user id given out; the other counters only count calls.
     */
    private int seq = 10000, stats, pauses, uploads, adInfos, enterHome, reports;
    private long powerMoney;

    /**
     * Fails with a NullPointerException naming data.json or a speech resource when one is missing;
     * the server listens on the loopback address only.
     */
    private QuizServer(int port) throws IOException {
        try (InputStream in = QuizServer.class.getResourceAsStream("data.json")) {
            d = GSON.fromJson(new InputStreamReader(Objects.requireNonNull(in, "data.json"), UTF_8), Data.class);
        }
        files.put("xhy.png", Base64.getDecoder().decode(d.image));
        // Questions sharing a speech name load the same key again.
        for (Q q : d.questions) try (InputStream in = QuizServer.class.getResourceAsStream(q.speech)) {
            files.put(q.speech, Objects.requireNonNull(in, q.speech).readAllBytes());
        }
        // Each page value goes into the HTML as it is, so it may hold markup; the page is served
        // as key.html.
        d.pages.forEach((k, v) -> files.put(k + ".html", ("<html><body><p>" + v + "</p></body></html>").getBytes(UTF_8)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the port; 0 picks a free one. */
    public static QuizServer start(int port) throws IOException {
        QuizServer s = new QuizServer(port);
        s.server.start();
        return s;
    }

    public Data data() { return d; }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /**
     * A delay of 0 stops without waiting for open exchanges.
     */
    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        // Uses port 8765 unless the first argument gives one; a non-numeric argument throws
        // NumberFormatException.
        System.out.println("Stand-in quiz server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).url());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        // Collapses repeated slashes and drops one trailing slash but keeps a lone "/":
        // "/api//user/getInfo/" becomes "/api/user/getInfo".
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1");
        // Closing the exchange ends the response on every path, including when send throws.
        try (ex) {
            // The body is read before routing so it is fully consumed; the query string is not
            // part of the path, so "yhxy.html?type=0" finds yhxy.html.
            byte[] body = ex.getRequestBody().readAllBytes(), f = path.startsWith(FILES) ? files.get(path.substring(FILES.length())) : null;
            if (f != null) {
                send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png" : "application/octet-stream", f);
                return;
            }
            boolean power = path.startsWith("/api/power/");
            Object reply;
            try {
                Map<String, String> p = params(ex, body);
                // substring(11) drops "/api/power/"; the regex turns
                // "/api/question/question/getQuestion" into "question/getQuestion" and
                // "/api/user/getInfo" into "user/getInfo".
                reply = power ? power(path.substring(11), p) : route(path.replaceFirst("^/api/(question/)?", ""), p, ex, body);
            } catch (RuntimeException e) {
                // Any RuntimeException, including a malformed JSON body, becomes a reply with code
                // 500 unless it is a Fail; a null message shows as "null".
                reply = m("code", e instanceof Fail ? ((Fail) e).code : 500, power ? "msg" : "message", String.valueOf(e.getMessage()));
            }
            // Only a route that returns null, an unknown endpoint, gives HTTP 404.
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(reply == null ? m("code", 404, "message", "接口不存在") : reply).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // An empty body passes length 0, which this API takes as a chunked body; closing the
        // exchange then ends it.
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Query parameters, then the fields of a JSON body. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery(), s = new String(body, UTF_8).trim();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        if (s.startsWith("{")) JsonParser.parseString(s).getAsJsonObject().entrySet()
                .forEach(e -> { if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString()); });
        return p;
    }

    /**
     * Keys and values alternate; the LinkedHashMap keeps the JSON fields in argument order, and an
     * odd argument count throws ArrayIndexOutOfBoundsException.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object content) { return m("code", 100, "message", "ok", "content", content); }

    // ---- quiz and app-info endpoints (path without "/api/question/" or "/api/") ----

    private Object route(String path, Map<String, String> p, HttpExchange ex, byte[] body) {
        // One timestamp per request, so every deadline set or read in it agrees.
        long now = System.currentTimeMillis();
        String type = p.getOrDefault("type", "");
        switch (path) {
            case "wx/login": return ok(login(p.getOrDefault("code", ""), p.getOrDefault("deviceId", ""), now));
            case "user/getInfo": return ok(userBean(user(p, ex), now));
            case "question/getQuestion": return ok(question(user(p, ex)));
            case "question/checkSelection": return ok(check(user(p, ex), p.get("questionId"), p.get("selection"), now));
            case "user/seeAd": return ok(seeAd(user(p, ex), type));
            case "user/seeAdRedOrTask": return ok(seeAdRedOrTask(user(p, ex), type, num(p.get("no"))));
            case "user/addMakeMoney": return ok(String.valueOf(++user(p, ex).plays));
            case "redEnvelope/getTenRedEnvelope": {
                User u = user(p, ex);
                String[] n = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten"};
                Map<String, Object> b = new LinkedHashMap<>();
                // Seconds left, rounded up: due in 1500 ms gives (1500 + 999) / 1000 = 2; a passed
                // deadline gives 0 or less, clamped to 0.
                for (int i = 0; i < 10; i++) b.put(n[i] + "WaitTime", Math.max(0, (u.redDue[i] - now + 999) / 1000));
                return ok(b);
            }
            case "redEnvelope/openRedEnvelope": return ok(openRed(user(p, ex), num(p.get("redEnveNo")), now));
            case "user/openLuckDraw": return ok(luckDraw(user(p, ex), now));
            case "user/openTodayDraw": return ok(todayDraw(user(p, ex), type));
            case "userTask/getUnFinishedUserTasks": {
                User u = user(p, ex);
                List<Object> list = new ArrayList<>();
                // Only tasks not yet claimed are listed, each with the user's total right answers.
                for (Task t : d.tasks) if (!u.claimed.contains(t.no))
                    list.add(m("taskCount", t.count, "taskDesc", t.desc, "taskMoney", t.money, "taskNo", t.no, "totalCorrect", u.total));
                return ok(m("totalCorrect", u.total, "userTaskList", list));
            }
            case "userTask/completedTask": return ok(completeTask(user(p, ex), task(num(p.get("taskNo")))));
            case "pay/firstPay": return ok(firstPay(user(p, ex)));
            case "user/deleteMyself": {
                String id = user(p, ex).id;
                users.remove(id);
                // Dropping every token, device and WeChat mapping to the id makes the next login
                // create a new user.
                for (Map<String, String> map : List.of(tokens, devices, wx)) map.values().removeIf(id::equals);
                return ok("");
            }
            case "question/upload": return ok(upload(user(p, ex), ex, body));
            case "system/getSwitch": {
                String id = p.getOrDefault("userId", "0");
                // A missing, empty or "0" userId is allowed; any other must name an existing user.
                if (!id.isEmpty() && !id.equals("0") && !users.containsKey(id)) throw new Fail(401, "用户不存在");
                return ok(d.switches);
            }
            case "system/getAgreement": return ok(d.agreement);
            case "user/getBulletScreens": return ok(d.bulletScreens);
            case "appinfo/contact/getNewContact": return ok(m("telNum", d.telNum));
            case "appinfo/apkXy/getApkXy": {
                // A missing apkId compares as unequal and gives 404.
                if (!d.apkId.equals(p.get("apkId"))) throw new Fail(404, "应用不存在");
                if (!type.equals("0") && !type.equals("1")) throw new Fail(400, "协议类型无效");
                return ok(m("yhxy", url() + FILES + "yhxy.html?type=" + type, "ysxy", url() + FILES + "ysxy.html?type=" + type));
            }
            case "question/getCyQuestion": {
                // weeks rounds up by five: 12 idioms give (12 + 4) / 5 = 3 weeks, and week 3 lists
                // entries 10 and 11 as ids 11 and 12.
                int w = num(p.get("weekId")), weeks = (d.idioms.size() + 4) / 5;
                if (w < 1 || w > weeks) throw new Fail(404, "没有第" + w + "周的成语");
                List<Object> list = new ArrayList<>();
                for (int i = (w - 1) * 5; i < Math.min(w * 5, d.idioms.size()); i++)
                    list.add(m("id", i + 1, "weekId", w, "queDesc", d.idioms.get(i).text, "queDetail", d.idioms.get(i).detail));
                return ok(m("total", weeks, "cyList", list));
            }
            case "question/getXhyQuestion": {
                int page = num(p.getOrDefault("page", "1")), size = num(p.getOrDefault("pageSize", "20"));
                if (page < 1 || size < 1) throw new Fail(400, "分页参数无效");
                List<Object> list = new ArrayList<>();
                // A page past the end gives an empty list rather than a Fail; ids are 1-based
                // positions in the whole list.
                for (int i = (page - 1) * size; i < Math.min(page * size, d.xiehouyu.size()); i++)
                    list.add(m("id", i + 1, "photoUrl", url() + FILES + "xhy.png", "queDesc", d.xiehouyu.get(i).text));
                return ok(m("xhyList", list));
            }
            case "statistic/data": return ok(String.valueOf(++stats));
            case "user/onPauseLog": return ok(String.valueOf(++pauses));
            case "user/antiLogin": {
                String id = user(p, ex).id;
                // Risky when any device id still mapped to this user is listed in riskDevices.
                boolean risky = devices.entrySet().stream().anyMatch(e -> e.getValue().equals(id) && d.riskDevices.contains(e.getKey()));
                return ok(m("result", risky ? "yes" : "no", "score", risky ? "0" : "100"));
            }
            case "adStatistic/initAdinfo": case "adStatistic/completeAdinfo": return ok(String.valueOf(++adInfos));
            default: return null;
        }
    }

    private String token(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("authorization");
        // An unknown or missing header gives null, which user() turns into a 401.
        return t == null ? null : tokens.get(t);
    }

    /** The user named by userId, else by the token header; today's counts restart each day. */
    private User user(Map<String, String> p, HttpExchange ex) {
        String id = p.get("userId");
        // A non-empty userId wins over the token.
        User u = users.get(id == null || id.isEmpty() ? token(ex) : id);
        if (u == null) throw new Fail(401, "用户不存在或未登录");
        // The first access on a new day clears today's right answers and both daily draws.
        if (!LocalDate.now().equals(u.day)) { u.day = LocalDate.now(); u.today = 0; Arrays.fill(u.drawMoney, 0); }
        return u;
    }

    private static int num(String s) {
        // A null argument becomes "null" and so fails with 400.
        try { return Integer.parseInt(String.valueOf(s).trim()); } catch (NumberFormatException e) { throw new Fail(400, "参数无效: " + s); }
    }

    static double yuan(long cents) { return cents / 100.0; }

    /**
     * Rounds rather than truncates: 0.29 * 100 is 28.999999999999996, stored as 29.
     */
    static long cents(double yuan) { return Math.round(yuan * 100); }

    /** An empty code logs in the device's guest; a WeChat code finds its user or turns the device's guest (or a new user) into it. */
    private Map<String, Object> login(String code, String device, long now) {
        if (code.isEmpty() && device.isEmpty()) throw new Fail(400, "缺少设备号");
        User u = users.get(code.isEmpty() ? devices.get(device) : wx.get(code));
        if (u == null) {
            // A WeChat code not seen before takes over the device's guest, removing its device
            // mapping; with no guest, a new user is made.
            u = code.isEmpty() ? null : users.get(devices.remove(device));
            if (u == null) {
                users.put((u = new User(++seq)).id, u);
                // Envelope i is first due i * redStagger seconds from now; with 60, the first
                // opens at once and the second a minute later.
                for (int i = 0; i < 10; i++) u.redDue[i] = now + i * d.redStagger * 1000L;
                if (code.isEmpty()) devices.put(device, u.id);
            }
            if (!code.isEmpty()) { u.guest = false; u.wxUsed = true; u.nick = "微信用户" + u.uuid.substring(4); wx.put(code, u.id); }
        }
        LocalDate today = LocalDate.now();
        // Consecutive days add one, a gap restarts at 1, and a second login on the same day
        // changes nothing.
        if (!today.equals(u.loginDay)) u.loginDays = today.minusDays(1).equals(u.loginDay) ? u.loginDays + 1 : 1;
        u.loginDay = today;
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        return m("userId", u.id, "authorization", token);
    }

    /**
     * Levels past the table reuse its last entry: with three entries, level 5 reads index 2.
     */
    private int need(User u) { return d.levels[Math.min(u.level, d.levels.length) - 1]; }

    private Map<String, Object> userBean(User u, long now) {
        long luck = Math.max(0, (u.luckUntil - now) / 1000), canOut = Math.max(0, (u.canOutUntil - now) / 1000);
        double floor = d.withdrawSteps[d.withdrawSteps.length - 1];
        // The descending loop keeps the lowest-indexed step above the balance, else the last step:
        // steps 0.3, 1, 5 with 50 cents give 1.
        for (int i = d.withdrawSteps.length - 1; i >= 0; i--) if (cents(d.withdrawSteps[i]) > u.money) floor = d.withdrawSteps[i];
        Map<String, Object> b = m("userId", u.id, "uuid", u.uuid, "nikeName", u.nick, "guestStatus", u.guest ? "0" : "1",
                "wxLoginStatus", u.wxUsed ? "1" : "0", "level", String.valueOf(u.level), "questionLevel", need(u),
                "currentMoney", yuan(u.money), "floorMoney", floor, "payStatus", u.paid ? "1" : "0", "approveStatus", u.approve,
                "todayCorrectCount", u.today, "totalCorrectCount", u.total, "continueTime", u.streak, "continueLoginTimes", u.loginDays,
                "showLuckDraw", luck > 0 ? "1" : "0", "luckDrawRestTime", luck, "showCanOutMoney", canOut > 0 ? "1" : "0",
                "canOutMoney", yuan(u.canOut), "canOutMoneyRestTime", canOut, "showUserTomorrowPick", u.loginDays < 2 ? "0" : "1");
        // The daily withdraws show once today's right answers reach their need, until midnight.
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String[] names = {"OneHundred", "TwoHundred"}, picks = {"oneHundredAlreadyPick", "twoundredAlreadyPick"};
        for (int t = 0; t < 2; t++) if (u.today >= d.todayDraw.get(t).need) {
            // Lowercases the first letter, so "OneHundred" yields keys oneHundredOutMoney and
            // oneHundredTime.
            String n = names[t].substring(0, 1).toLowerCase() + names[t].substring(1);
            b.putAll(m("show" + names[t], "1", n + "OutMoney", yuan(u.drawMoney[t]), n + "Time", midnight, picks[t], u.drawMoney[t] > 0 ? "1" : "0"));
        }
        return b;
    }

    /** The user's next question; its id is the user's running question number. */
    private Map<String, Object> question(User u) {
        // Questions repeat in a cycle: with 5 questions and 7 answered, item 2 is served as id
        // "8".
        Q q = d.questions.get(u.answered % d.questions.size());
        return m("questionId", String.valueOf(u.answered + 1), "questionDesc", q.text, "items", q.items,
                "questionLevel", String.valueOf(need(u)), "correctCount", String.valueOf(u.levelCorrect), "musicUrl", url() + FILES + q.speech);
    }

    /** Judges A/B/C against the right one; a filled level moves on at the next right answer. */
    private Map<String, Object> check(User u, String questionId, String selection, long now) {
        // Up to nine digits keeps parseInt from overflowing; anything else becomes 0 and a 404, so
        // only the next question (id answered + 1) is accepted.
        int id = questionId != null && questionId.matches("\\d{1,9}") ? Integer.parseInt(questionId) : 0;
        if (id < 1 || id > u.answered + 1) throw new Fail(404, "题目不存在");
        if (id <= u.answered) throw new Fail(409, "该题已作答");
        Q q = d.questions.get(u.answered % d.questions.size());
        String s = String.valueOf(selection).trim();
        int pick = s.matches("[ABC]") ? s.charAt(0) - 'A' : -1;
        if (pick < 0 || pick >= q.items.size()) throw new Fail(400, "选项无效");
        boolean right = pick == q.right, updateLevel = false;
        // Clearing extra and setting revive here ties both ad rewards to this answer only; the
        // next answer cancels them.
        u.answered++;
        u.extra = 0;
        u.revive = !right;
        if (right) {
            // A level moves on at the right answer after it filled: with a need of 3, the third
            // right answer opens the luck window, the fourth moves to level 2 with levelCorrect 1
            // and updateLevel true.
            if (u.levelCorrect >= need(u)) { u.level++; u.levelCorrect = 0; updateLevel = true; }
            u.levelCorrect++; u.today++; u.total++; u.streak++;
            if (u.levelCorrect == need(u)) u.luckUntil = now + d.luckWindow * 1000L;
            // The bonus follows the streak (streak 1 reads answerMoney[0]; longer streaks stop at
            // the last entry) and is paid at once.
            u.extra = cents(d.answerMoney[Math.min(u.streak, d.answerMoney.length) - 1]);
            u.money += u.extra;
        } else {
            u.reviveStreak = u.streak;
            u.streak = 0;
        }
        // With adEvery 5, answered 5 and 10 give forceAd "1" and 4 and 9 give "2"; a plaque ad is
        // flagged the same way by plaqueEvery only when k is not 0.
        int k = u.answered % d.adEvery, j = u.answered % d.plaqueEvery;
        String forceAd = k == 0 ? "1" : k == d.adEvery - 1 ? "2" : "0";
        // userBean works out the daily draw fields, which are copied here under the keys this
        // reply uses.
        Map<String, Object> b = userBean(u, now);
        return m("result", right, "money", yuan(u.extra), "extraMoney", yuan(u.extra), "continueTimes", u.streak,
                "updateLevel", updateLevel, "showOnehundred", b.get("showOneHundred"), "onehundredTime", b.get("oneHundredTime"),
                "showTwohundred", b.get("showTwoHundred"), "twohundredTime", b.get("twoHundredTime"), "forceAd", forceAd,
                "forcePlaqueAd", k == 0 ? "0" : j == 0 ? "1" : j == d.plaqueEvery - 1 ? "2" : "0");
    }

    /** Type 1 revives the streak a wrong answer broke; type 2 pays a right answer's extra money. Each once. */
    private String seeAd(User u, String type) {
        if (type.equals("1")) {
            if (!u.revive) throw new Fail(409, "没有可复活的题目");
            u.revive = false;
            // Restores the streak and answers it; check clears revive at the next answer, so this
            // works only right after a wrong one.
            return String.valueOf(u.streak = u.reviveStreak);
        }
        if (!type.equals("2")) throw new Fail(400, "广告类型无效");
        if (u.extra <= 0) throw new Fail(409, "奖励已领取");
        // Adds the bonus a second time, as check already paid it once.
        u.money += u.extra;
        String paid = String.valueOf(yuan(u.extra));
        u.extra = 0;
        return paid;
    }

    /** The bonus of opened red envelope (type 1) or claimed task (type 2) number no, once. */
    private String seeAdRedOrTask(User u, String type, int no) {
        long pay;
        if (type.equals("1")) {
            if (no < 1 || no > 10 || u.redBonus[no - 1] <= 0) throw new Fail(409, "没有可领取的红包奖励");
            pay = u.redBonus[no - 1];
            u.redBonus[no - 1] = 0;
        } else if (type.equals("2")) {
            // task(no) runs first, so an unknown task gives 404 before the claim checks;
            // adClaimed.add is false for a bonus already taken.
            pay = cents(task(no).money);
            if (!u.claimed.contains(no) || !u.adClaimed.add(no)) throw new Fail(409, "没有可领取的任务奖励");
        } else throw new Fail(400, "类型无效");
        u.money += pay;
        return String.valueOf(yuan(pay));
    }

    /** Pays red envelope no (1-10) when due; it is due again redInterval seconds later. */
    private Map<String, Object> openRed(User u, int no, long now) {
        if (no < 1 || no > 10) throw new Fail(404, "红包不存在");
        if (u.redDue[no - 1] > now) throw new Fail(403, "红包还未到开启时间");
        // Payouts step through redMoney by the user's open count; reopening an envelope sets a new
        // claimable redBonus.
        long money = cents(d.redMoney[u.redCount++ % d.redMoney.length]);
        u.money += money;
        u.redBonus[no - 1] = money;
        u.redDue[no - 1] = now + d.redInterval * 1000L;
        return m("money", yuan(money));
    }

    /** Open while a filled level's chance lasts; pays and opens a timed withdraw of that amount. */
    private Map<String, Object> luckDraw(User u, long now) {
        if (u.luckUntil <= now) throw new Fail(403, "暂无抽奖机会");
        // Prizes step through luckDraw by the user's draw count; setting luckUntil to 0 allows one
        // draw per window.
        Luck l = d.luckDraw.get(u.luckCount++ % d.luckDraw.size());
        u.luckUntil = 0;
        // The prize is stored in canOut, added to the balance, and shown for a new window of
        // luckWindow seconds.
        u.money += u.canOut = cents(l.money);
        u.canOutUntil = now + d.luckWindow * 1000L;
        return m("money", l.money, "type", l.type);
    }

    /** Type 0/1: today's 100/200 draw, whose money becomes that day's withdraw amount. */
    private Map<String, Object> todayDraw(User u, String type) {
        int t = type.equals("0") ? 0 : type.equals("1") ? 1 : -1;
        if (t < 0) throw new Fail(400, "类型无效");
        Draw dr = d.todayDraw.get(t);
        if (u.today < dr.need) throw new Fail(403, "今日答对" + dr.need + "题后可领取");
        if (u.drawMoney[t] > 0) throw new Fail(409, "今日已领取");
        // Only records the amount for userBean to show; the balance is not changed.
        u.drawMoney[t] = cents(dr.money);
        return m("money", dr.money, "type", type);
    }

    private Task task(int no) {
        for (Task t : d.tasks) if (t.no == no) return t;
        throw new Fail(404, "任务不存在");
    }

    private String completeTask(User u, Task t) {
        if (u.claimed.contains(t.no)) throw new Fail(409, "任务奖励已领取");
        // Counts all-time right answers, which never reset.
        if (u.total < t.count) throw new Fail(403, "还差" + (t.count - u.total) + "道完成任务");
        u.claimed.add(t.no);
        u.money += cents(t.money);
        return String.valueOf(t.money);
    }

    private String firstPay(User u) {
        // Once per user, and only with enough right answers and balance; the amount is taken from
        // the balance.
        if (u.paid) throw new Fail(409, "已提现");
        if (u.total < d.firstPay.need) throw new Fail(403, "继续答对" + (d.firstPay.need - u.total) + "题可提现");
        if (u.money < cents(d.firstPay.money)) throw new Fail(403, "余额不足");
        u.money -= cents(d.firstPay.money);
        u.paid = true;
        return String.valueOf(d.firstPay.money);
    }

    /** Keeps each part as a file, puts the user's screenshot into review and answers the URLs. */
    private String upload(User u, HttpExchange ex, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) throw new Fail(400, "需要 multipart/form-data");
        StringJoiner urls = new StringJoiner(",");
        // ISO-8859-1 maps each byte to one char and back, so binary parts survive the split; the
        // empty preamble and the closing "--" piece have no blank line and are skipped.
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) continue;
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            // A running number keeps names unique: a third upload named "shot 1.png" is stored as
            // "3-shot_1.png".
            String name = ++uploads + "-" + (f.find() ? f.group(1) : "part").replaceAll("[^A-Za-z0-9._-]", "_");
            // The content lies between the blank line ending the headers and the CRLF before the
            // next delimiter.
            files.put(name, part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
            urls.add(url() + FILES + name);
        }
        if (urls.length() == 0) throw new Fail(400, "没有收到文件");
        u.approve = "1";
        return urls.toString();
    }

    // ---- power shell: calls are counted, reports pay into one balance ----

    private Object power(String path, Map<String, String> p) {
        // These calls need no user: counters and the balance are shared by all callers.
        switch (path) {
            case "enterHome": return pok(m("count", ++enterHome));
            case "initAdInfo": {
                String type = p.getOrDefault("type", "");
                if (type.isEmpty()) throw new Fail(400, "缺少type");
                return pok(m("type", type, "count", powerAdInfos.merge(type, 1, Integer::sum)));
            }
            // The balance goes out as a two-decimal string: 150 cents gives "1.50".
            case "getInfo": return pok(m("money", String.format("%.2f", yuan(powerMoney)), "count", reports,
                    "showSign", d.showSign, "showFirstButton", d.showFirstButton, "videoEnable", d.videoEnable));
            case "seeAdReport": {
                // Amounts step through powerAd by the running report count.
                long money = cents(d.powerAd[reports++ % d.powerAd.length]);
                powerMoney += money;
                return pok(m("money", String.format("%.2f", yuan(money))));
            }
            default: return null;
        }
    }

    static Map<String, Object> pok(Object data) { return m("code", 100, "msg", "ok", "data", data); }
}
