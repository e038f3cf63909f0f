/*
 * Serves the account endpoints from in-memory state under one lock: handle is synchronized, tries
 * each host and path in turn, and returns null when none matches. Registration rejects a name that
 * is taken, an e-mail already in use (compared case-insensitively) or a mobile already in use, and
 * numbers new users from 10001. Login, mobilereg and the web registration create a Session, except
 * the reg.example page, which only reports the new name. Each Session holds three random hex
 * cookies and is keyed by its token, which checkLogin, the web pages and userOfToken all use to
 * find it. The weibo endpoints instead check Basic auth against the stored names and passwords.
 * Nothing is written to disk, so a restart forgets every user, session, feedback entry, post and
 * follow.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account servers: registration (mobilereg.aspx and the web pages), login
 * (wapreg/login.aspx and the web login page, which hands the result to the app's javatojs bridge),
 * check-login against the cookies it issued, the avatar, feedback (feedbackv2.php) and the own
 * weibo (a post with its picture, a follow; Basic auth with the user's name and password). Users,
 * sessions, feedback, posts and follows are its state; the avatar picture is
 * stubs/server/data/account/avatar.png.
 */
public class AccountArea implements StandIn.Area {

    static final String DATA = "stubs/server/data/account/";
    private static final Charset GBK = Charset.forName("GBK");
    private static final String AVATAR = "http://reg.tool.newsportal.example/avatar/";

    /** A registered user. */
    public static final class User {
        public final String id, name, password, email, mobile;

        User(String id, String name, String password, String email, String mobile) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.email = email;
            this.mobile = mobile;
        }
    }

    /** The cookies of one login. */
    public static final class Session {
        public final User user;
        public final String token, snap, loginState;

        Session(User user) {
            this.user = user;
            token = UUID.randomUUID().toString().replace("-", "");
            snap = UUID.randomUUID().toString().replace("-", "");
            loginState = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** A post to the own weibo. */
    public static final class Post {
        public final String user, content, imageName;
        public final byte[] image;

        Post(String user, String content, String imageName, byte[] image) {
            this.user = user;
            this.content = content;
            this.imageName = imageName;
            this.image = image;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Each feedback as its form fields. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** "user follows account" */
    public final List<String> follows = new ArrayList<>();
    private int nextId = 10001;

    @Override
    public synchronized StandIn.Reply handle(StandIn.Request r) throws Exception {
        if (r.is("reg.newsportal.example", "/wapreg/login.aspx")) {
            r.charset(GBK);
            Session s = login(r.param("username"), r.param("password"));
            if (s == null) {
                return StandIn.Reply.text("<result><error>-1</error><userid></userid></result>");
            }
            return StandIn.Reply.text("<result><error>1</error><userid>" + s.user.id + "</userid><username>"
                    + URLEncoder.encode(s.user.name, "GBK") + "</username><cookie>" + s.token + "</cookie></result>");
        }
        if (r.is("reg.newsportal.example", "/hexunclient/mobilereg.aspx")) {
            r.charset(GBK);
            Object result = register(r.param("username"), r.param("password"), r.param("email"), r.param("mobile"));
            if (result instanceof Integer) {
                return StandIn.Reply.text("<result><state>" + result + "</state></result>");
            }
            Session s = new Session((User) result);
            sessions.put(s.token, s);
            return StandIn.Reply.text("<result><state>200</state><userid>" + s.user.id + "</userid><usertoken>"
                    + s.token + "</usertoken></result>");
        }
        if (r.is("reg.tool.newsportal.example", "/wapreg/checklogin.aspx")) {
            return checkLogin(r);
        }
        if (r.is("reg.tool.newsportal.example", "-240.png") && r.path.startsWith("/avatar/")) {
            return StandIn.Reply.bytes(Files.readAllBytes(Paths.get(DATA + "avatar.png")), "image/png");
        }
        if (r.is("reg.newsapp.example", "/h5/login.aspx")) {
            return webLogin(r);
        }
        if (r.is("reg.newsapp.example", "/h5/reg_email.aspx") || r.is("reg.example", "/RegWap2012/RegForAndroid.aspx")) {
            return webRegister(r);
        }
        if (r.is("wiapi.newsportal.example", "/stock/feedbackv2.php")) {
            Map<String, String> form = rawForm(new String(r.body, StandardCharsets.UTF_8));
            if (form.getOrDefault("content", "").trim().isEmpty()) {
                return StandIn.Reply.text("0");
            }
            feedback.add(form);
            return StandIn.Reply.text("1");
        }
        if (r.is("api.t.newsportal.example", "/article/new.xml")) {
            User u = basicAuth(r);
            if (u == null) {
                return unauthorized();
            }
            Map<String, byte[]> parts = multipart(r);
            byte[] content = parts.get("content");
            if (content == null || content.length == 0) {
                return StandIn.Reply.xml("<result><is_success>0</is_success><status_code>WARNING_CONTENT_EMPTY</status_code></result>");
            }
            posts.add(new Post(u.name, new String(content, StandardCharsets.UTF_8), fileName(r, "image"), parts.get("image")));
            return StandIn.Reply.xml("<result><is_success>1</is_success><status_code>OK</status_code></result>");
        }
        if (r.is("api.t.newsportal.example", "/friendship/create.xml")) {
            User u = basicAuth(r);
            if (u == null) {
                return unauthorized();
            }
            follows.add(u.name + " follows " + r.param("screen_name"));
            return StandIn.Reply.xml("<result><is_success>1</is_success><status_code>OK</status_code></result>");
        }
        return null;
    }

    /** The user that a token issued here belongs to, or null (for the other areas' cookies). */
    public synchronized User userOfToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null ? null : s.user;
    }

    private Session login(String name, String password) {
        User u = name == null ? null : users.get(name);
        if (u == null || !u.password.equals(password)) {
            return null;
        }
        Session s = new Session(u);
        sessions.put(s.token, s);
        return s;
    }

    /** The new user, or the rejection: 105 name, 107 e-mail, 108 mobile taken, 109 anything else. */
    private Object register(String name, String password, String email, String mobile) {
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
            return 109;
        }
        if (users.containsKey(name)) {
            return 105;
        }
        for (User u : users.values()) {
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(u.email)) {
                return 107;
            }
            if (mobile != null && !mobile.isEmpty() && mobile.equals(u.mobile)) {
                return 108;
            }
        }
        User u = new User(String.valueOf(nextId++), name, password, email, mobile);
        users.put(name, u);
        return u;
    }

    private StandIn.Reply checkLogin(StandIn.Request r) throws IOException {
        Session s = sessions.get(String.valueOf(r.cookie("userToken")));
        String snap = r.cookie("SnapCookie");
        if (s == null || (snap != null && !snap.isEmpty() && !snap.equals(s.snap))) {
            return StandIn.Reply.xml("<wapuser><islogin>False</islogin><userid></userid><username></username>"
                    + "<nickname></nickname><photo></photo><token></token><loginStateCookie></loginStateCookie>"
                    + "<snapCookie></snapCookie></wapuser>");
        }
        String name = URLEncoder.encode(s.user.name, "GBK");
        return StandIn.Reply.xml("<wapuser><islogin>True</islogin><userid>" + s.user.id + "</userid><username>" + name
                + "</username><nickname>" + name + "</nickname><photo>" + AVATAR + s.user.id + "-40.png</photo><token>"
                + s.token + "</token><loginStateCookie>" + s.loginState + "</loginStateCookie><snapCookie>" + s.snap
                + "</snapCookie></wapuser>");
    }

    /** The login page: a form; its answer hands the login to the app through javatojs.LoginSuccess. */
    private StandIn.Reply webLogin(StandIn.Request r) {
        String error = "";
        if ("POST".equals(r.method)) {
            Session s = login(r.param("username"), r.param("password"));
            if (s != null) {
                return page("登录", "<script>window.javatojs.LoginSuccess(" + js(s.user.name) + "," + js(s.user.id) + ","
                        + js(s.token) + "," + js(s.snap) + "," + js(s.loginState) + ",1);</script>");
            }
            error = "<p>用户名或密码错误</p>";
        }
        return page("登录", error + "<form method=\"post\" action=\"" + r.path + "\">"
                + "<input name=\"username\"><input type=\"password\" name=\"password\"><input type=\"submit\" value=\"登录\"></form>"
                + "<a href=\"javascript:window.javatojs.LoginMoveTo(5)\">注册</a> "
                + "<a href=\"javascript:window.javatojs.LoginMoveTo(1)\">联系我们</a>");
    }

    /**
     * The registration pages: the login page's one logs the new user in (LoginSuccess), the
     * registration screen's one reports the name (RegDialog).
     */
    private StandIn.Reply webRegister(StandIn.Request r) {
        String error = "";
        if ("POST".equals(r.method)) {
            Object result = register(r.param("username"), r.param("password"), r.param("email"), r.param("mobile"));
            if (result instanceof User) {
                User u = (User) result;
                if (r.host.equals("reg.example")) {
                    return page("注册", "<script>window.javatojs.RegDialog(" + js(u.name) + ");</script>");
                }
                Session s = new Session(u);
                sessions.put(s.token, s);
                return page("注册", "<script>window.javatojs.LoginSuccess(" + js(u.name) + "," + js(u.id) + ","
                        + js(s.token) + "," + js(s.snap) + "," + js(s.loginState) + ",1);</script>");
            }
            error = "<p>注册失败（" + result + "）</p>";
        }
        return page("注册", error + "<form method=\"post\" action=\"" + r.path + "\">"
                + "<input name=\"username\"><input type=\"password\" name=\"password\"><input name=\"email\">"
                + "<input name=\"mobile\"><input type=\"submit\" value=\"注册\"></form>");
    }

    private static StandIn.Reply page(String title, String body) {
        return StandIn.Reply.bytes(("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String js(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    private User basicAuth(StandIn.Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        User u = colon < 0 ? null : users.get(pair.substring(0, colon));
        return u != null && u.password.equals(pair.substring(colon + 1)) ? u : null;
    }

    private static StandIn.Reply unauthorized() {
        return StandIn.Reply.status(401).header("WWW-Authenticate", "Basic realm=\"weibo\"");
    }

    /** A form body the app sends unencoded (feedback): fields split at '&' and the first '='. */
    private static Map<String, String> rawForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return form;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(StandIn.Request r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(r.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String fileName(StandIn.Request r, String field) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int i = body.indexOf("name=\"" + field + "\"; filename=\"");
        if (i < 0) {
            return null;
        }
        int start = i + field.length() + 19;
        return body.substring(start, body.indexOf('"', start));
    }
}
