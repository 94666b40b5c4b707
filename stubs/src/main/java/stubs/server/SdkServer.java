/*
 * Stand-in for the SDK's server (the game's sign-in server, not part of this project): an HTTP server
 * on 127.0.0.1 that answers every endpoint the SDK and its plugins call, with form fields in and
 * {code, message, data} JSON out. Accounts, SMS codes and sessions live in memory; SMS codes are
 * printed as "SMS <mobile> <code>".
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdkServer {

    /** Tokens issued by the carrier's one-click sign-in, each mapped to its phone number. */
    public static final Map<String, String> ONE_LOGIN_TOKENS = new ConcurrentHashMap<>();

    public static final String DEFAULT_CONFIG = "{\"floater_config\":{\"gravity\":1,\"percent\":30},"
            + "\"service_config\":{\"enabled\":1,\"service_title\":\"客服QQ\",\"service_number\":\"800012345\"},"
            + "\"one_login_config\":{\"app_id\":\"ky-one-login\"},\"gift_link\":null}";

    private static final long SMS_TTL_MILLIS = 5 * 60 * 1000L;
    private static final int FAILED = 1;
    private static SdkServer instance;

    /** An account as the server keeps it; the annotated fields are the profile the SDK reads. */
    public static class Account {
        @SerializedName("user_id") public String userId;
        @SerializedName("session_id") public String sessionId;
        public String username;
        @SerializedName("is_realname_auth") public boolean realnameAuth;
        public int age;
        @SerializedName("register_time") public int registerTime;
        @SerializedName("fcm_enabled") public int fcmEnabled = 1;
        @SerializedName("play_duration") public int playDuration;
        @SerializedName("notice_link") public String noticeLink;
        public String mobile;
        @SerializedName("realname_alert_grade") public int realnameAlertGrade = 1;
        public transient String password;
        /** Why the account is banned; null while it may log in. */
        public transient String banned;
        transient int logins;
    }

    /** The game config that Game/config answers; a test may replace it. */
    public volatile String config = DEFAULT_CONFIG;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // mobile -> {type, code, sent at}
    private final List<String> requests = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();

    private final AtomicInteger inFlight = new AtomicInteger();

    /** Listens on the port of the setting ky.api.base_url when it names one, else on a free port. */
    private SdkServer() throws IOException {
        String url = System.getProperty("ky.api.base_url");
        int port = url == null ? 0 : Math.max(URI.create(url).getPort(), 0);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the one server of this JVM (once) and points the SDK at it. */
    public static synchronized SdkServer start() {
        if (instance == null) {
            try {
                instance = new SdkServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("ky.api.base_url", instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** Forgets all accounts, codes, tokens and records, and restores the default config. */
    public synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        requests.clear();
        posts.clear();
        ONE_LOGIN_TOKENS.clear();
        config = DEFAULT_CONFIG;
    }

    public synchronized String lastSmsCode(String mobile) {
        String[] sms = smsCodes.get(mobile);
        return sms == null ? null : sms[1];
    }

    public synchronized Account account(String usernameOrUserId) {
        for (Account a : accounts) {
            if (usernameOrUserId.equals(a.username) || usernameOrUserId.equals(a.userId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account addAccount(String username, String password) {
        Account a = new Account();
        a.userId = String.valueOf(10000 + accounts.size() + 1);
        a.username = username;
        a.password = password;
        a.registerTime = (int) (System.currentTimeMillis() / 1000);
        accounts.add(a);
        return a;
    }

    /** The paths received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The form fields of each request to the path, in order. */
    public synchronized List<Map<String, String>> posts(String path) {
        return new ArrayList<>(posts.getOrDefault(path, new ArrayList<>()));
    }

    /** Requests received and not yet answered. */
    public int inFlight() {
        return inFlight.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            respond(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject reply;
        synchronized (this) {
            requests.add(path);
            posts.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
            reply = answer(path, form);
        }
        byte[] out = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> f) {
        Account a;
        switch (path) {
            case "Sdk/activate":
                return reply(0, "成功", null);
            case "Sdk/crash": {
                String log = f.get("log");
                return log == null || log.isEmpty() ? reply(FAILED, "日志为空", null) : reply(0, "成功", null);
            }
            case "Game/config":
                return reply(0, "成功", JsonParser.parseString(config));
            case "Auth/login":
                a = account(f.get("username"));
                if (a == null) return reply(FAILED, "账号不存在", null);
                if (!a.password.equals(f.get("password"))) return reply(FAILED, "密码错误", null);
                return login(a, false, true);
            case "Auth/register":
                if (account(f.get("username")) != null) return reply(FAILED, "该用户名已被注册", null);
                return login(addAccount(f.get("username"), f.get("password")), true, true);
            case "Auth/one_click_register_a2318":
                return login(addAccount(newUsername(), f.get("password")), true, true);
            case "Auth/sendmsg_a2318": {
                String mobile = f.get("mobile"), type = f.get("type");
                if (mobile == null || !mobile.matches("1\\d{10}")) return reply(FAILED, "手机号格式不正确", null);
                if ("bind".equals(type) && byMobile(mobile) != null) return reply(1039, "该手机号已注册", null);
                if ("findpwd".equals(type) && byMobile(mobile) == null) return reply(FAILED, "该手机号未注册", null);
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, new String[]{type, code, String.valueOf(System.currentTimeMillis())});
                System.out.println("SMS " + mobile + " " + code);
                return reply(0, "发送成功", new JsonObject());
            }
            case "Auth/phone_login": {
                String mobile = f.get("mobile");
                if (!useSmsCode(mobile, "phonelogin", f.get("password"))) return reply(FAILED, "验证码错误或已过期", null);
                // The client keeps the code as this account's password in its records.
                return loginMobile(mobile, f.get("password"));
            }
            case "Auth/mobileOneLogin": {
                String mobile = ONE_LOGIN_TOKENS.remove(String.valueOf(f.get("token")));
                if (mobile == null) return reply(FAILED, "一键登录校验失败，请使用其他方式登录", null);
                return loginMobile(mobile, f.get("password"));
            }
            case "Auth/findback_pwd_in_app":
                a = byMobile(f.get("mobile"));
                if (a == null) return reply(FAILED, "该手机号未注册", null);
                if (!useSmsCode(a.mobile, "findpwd", f.get("smscode"))) return reply(FAILED, "验证码错误或已过期", null);
                a.password = f.get("password");
                return reply(0, "密码修改成功", new JsonObject());
            case "Auth/checkLogin":
                a = session(f);
                return a == null ? reply(FAILED, "未登录", null) : login(a, false, false);
            case "Auth/heartbeat":
                return session(f) == null ? reply(FAILED, "未登录", null) : reply(0, "成功", null);
            case "Personal/bindMobile": {
                a = session(f);
                String mobile = f.get("mobile");
                if (a == null) return reply(FAILED, "未登录", null);
                Account owner = byMobile(mobile);
                if (owner != null && owner != a) return reply(1039, "该手机号已注册", null);
                if (!useSmsCode(mobile, "bind", f.get("encrypt"))) return reply(FAILED, "验证码错误或已过期", null);
                a.mobile = mobile;
                return reply(0, "绑定成功", new JsonObject());
            }
            case "Personal/realnameAuth": {
                a = session(f);
                if (a == null) return reply(FAILED, "未登录", null);
                String name = f.get("realname");
                if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,20}")) return reply(FAILED, "请输入正确的真实姓名", null);
                int age = ageOfIdNumber(f.get("id_card"));
                if (age < 0) return reply(FAILED, "身份证号码不正确", null);
                a.realnameAuth = true;
                a.age = age;
                return reply(0, "认证成功", profile(a, false));
            }
            default:
                return null;
        }
    }

    /** Lets the account in unless it is banned; a new login opens a new session. */
    private JsonObject login(Account a, boolean newRegister, boolean newSession) {
        if (a.banned != null) return reply(1503, "账号已被封禁：" + a.banned, null);
        if (newSession) a.sessionId = UUID.randomUUID().toString().replace("-", "");
        a.logins++;
        return reply(0, "登录成功", profile(a, newRegister));
    }

    /** Logs in the account of the mobile, registering one first if there is none. */
    private JsonObject loginMobile(String mobile, String password) {
        Account a = byMobile(mobile);
        boolean newRegister = a == null;
        if (newRegister) {
            a = addAccount(newUsername(), password);
            a.mobile = mobile;
        }
        a.password = password;
        return login(a, newRegister, true);
    }

    private JsonObject profile(Account a, boolean newRegister) {
        JsonObject p = gson.toJsonTree(a).getAsJsonObject();
        p.addProperty("is_new_register", newRegister);
        p.addProperty("is_first_login_game", a.logins == 1 ? 1 : 0);
        return p;
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private Account session(Map<String, String> f) {
        Account a = account(String.valueOf(f.get("userid")));
        return a != null && a.sessionId != null && a.sessionId.equals(f.get("sessionid")) ? a : null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private String newUsername() {
        String name;
        do {
            name = "ky" + (10000000 + random.nextInt(90000000));
        } while (account(name) != null);
        return name;
    }

    /** A code is good once, for its type, within five minutes of being sent. */
    private boolean useSmsCode(String mobile, String type, String code) {
        String[] sms = smsCodes.get(mobile);
        if (sms == null || !sms[0].equals(type) || !sms[1].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sms[2]) > SMS_TTL_MILLIS) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** The holder's age from an 18-character ID number, or -1 when the number is malformed. */
    private static int ageOfIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return -1;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return -1;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }
}
