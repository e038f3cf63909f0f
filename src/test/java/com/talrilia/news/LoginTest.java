/*
 * Runs login without a working WebView and against a local server. submitPage posts the page's
 * form itself and replays each javatojs(...) call in the reply on the screen through reflection.
 * The tests then wait for check-login to fill Utility.userinfo and store the avatar. Each test
 * first registers a user through the page, so the later native login, auto-login or logout has an
 * account to work with. The static helpers are shared: MineSettingsTest calls online() for its own
 * setup.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.autologin.HxAutoLogin;
import com.talrilia.news.util.Util;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.group.MineActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Login: the web login page, the saved user, auto-login on the next start, a wrong password, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts online and logged out.
        online();
    }

    /** Online with an SD card and a screen size, nobody logged in. */
    static void online() throws Exception {
        AppTestSupport.online();
        Utility.screenHeight = 800;
        // Clearing this static user makes each test begin logged out, whatever an earlier test
        // left behind.
        Utility.userinfo = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Plays the WebView (which does not run under Robolectric): posts the form to the page the
     * screen loaded and hands each javatojs call of the answer to the screen's bridge.
     */
    static void submitPage(Activity screen, String url, String... form) throws Exception {
        // form must hold names and values in turn, an even count. Only the values are URL-encoded,
        // so ("username","liming","password","pw9876") gives username=liming&password=pw9876.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(page);
        }
        // Finds each javatojs.name(args); call in the page text. The lazy group stops the argument
        // list at the first ");".
        Matcher call = Pattern.compile("javatojs\\.(\\w+)\\((.*?)\\);").matcher(page.toString("UTF-8"));
        while (call.find()) {
            List<Object> args = new ArrayList<>();
            // Each argument is either a single-quoted string, which may contain backslash escapes,
            // or a possibly negative integer. Any other token, such as a double-quoted string, is
            // skipped.
            Matcher arg = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'|(-?\\d+)").matcher(call.group(2));
            while (arg.find()) {
                // Escaping backslashes are removed, so 'it\'s' is passed as it's. Numbers become
                // Integer, which reflection unboxes for an int parameter.
                args.add(arg.group(1) != null ? arg.group(1).replaceAll("\\\\(.)", "$1") : Integer.valueOf(arg.group(2)));
            }
            // Methods are matched by name and argument count only. Every public overload of that
            // shape is invoked, and a call with no match is dropped without an error.
            for (Method m : screen.getClass().getMethods()) {
                if (m.getName().equals(call.group(1)) && m.getParameterCount() == args.size()) {
                    m.invoke(screen, args.toArray());
                }
            }
        }
    }

    static String loadedUrl(Activity screen) {
        // Reads the URL the screen last asked its WebView to load; submitPage posts the form
        // straight to it.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Waits until the check-login that a login starts has saved the server's answer and the avatar. */
    static void awaitCheckLogin(String name) {
        // Waits for both the nickname and the stored logo, so no test moves on while the avatar is
        // still pending.
        assertTrue(waitFor(() -> Utility.userinfo != null && name.equals(Utility.userinfo.getNickName())
                && HxAutoLogin.getLogo(Utility.userinfo.getUserid()) != null, 10000));
    }

    /** The next start reads the saved user, checks it with the server (check-login) and Mine shows the name. */
    static void nextStartShowsOnMine(Application app, String name) throws Exception {
        // Clearing the in-memory user makes checkLogin rebuild it from the saved user, as a new
        // start would.
        Utility.userinfo = null;
        HxAutoLogin.checkLogin(app);
        awaitCheckLogin(name);
        MineActivity mine = launch(new Intent(app, MineActivity.class));
        assertEquals(name, ((TextView) mine.findViewById(R.id.mine_username)).getText().toString());
    }

    @Test
    public void aLoginOnTheFormIsKeptForTheNextStart() throws Exception {
        LoginActivity register = launch(new Intent(app, LoginActivity.class));
        // Registering through the page leaves the new user logged in, which awaitCheckLogin
        // confirms before the native form is tried.
        submitPage(register, loadedUrl(register), "username", "liming", "password", "pw9876", "email", "lm@mail.example");
        awaitCheckLogin("liming");

        // The user is logged out in memory only, so the second half tests the native login form
        // against the account just registered.
        Utility.userinfo = null;
        LoginActivity login = launch(new Intent(app, LoginActivity.class).putExtra("toLogin", true));
        ((EditText) login.findViewById(R.id.editname)).setText("liming");
        EditText password = login.findViewById(R.id.editpassword);
        password.setText("pw9876");
        shadowOf(login).setCurrentFocus(password);
        login.findViewById(R.id.login).performClick();
        // The login screen finishing is the sign that the native login succeeded.
        assertTrue(waitFor(login::isFinishing, 10000));
        nextStartShowsOnMine(app, "liming");
    }

    @Test
    public void registeringOnTheWebShowsTheUserOnMineAndTheNextStartLogsInByItself() throws Exception {
        MineActivity mine = launch(new Intent(app, MineActivity.class));
        mine.findViewById(R.id.mine_register).performClick();
        LoginActivity register = launch(shadowOf(app).getNextStartedActivity());
        submitPage(register, loadedUrl(register), "username", "lilei", "password", "pw1234", "email", "lilei@mail.example");
        assertTrue(register.isFinishing());
        awaitCheckLogin("lilei");
        MineActivity back = launch(new Intent(app, MineActivity.class));
        assertEquals("lilei", ((TextView) back.findViewById(R.id.mine_username)).getText().toString());

        // next start: the saved user is checked again with the cookies the server issued
        StandIn server = StandIn.start();
        // Counting the requests first lets the wait below demand at least two new requests after
        // checkLogin starts.
        int before = server.requests().size();
        Utility.userinfo = null;
        HxAutoLogin.checkLogin(app);
        assertTrue(waitFor(() -> server.requests().size() > before + 1, 10000));
        assertEquals(1, Utility.userinfo.getState());
        StandIn.Request check = server.last("reg.tool.newsportal.example", "/wapreg/checklogin.aspx");
        // The check-login request must carry the issued token as its userToken cookie.
        assertEquals(Utility.userinfo.getUsertoken(), check.cookie("userToken"));

        // the guide hands its check-login request to the home screen, whose news tab sends it
        String cookie = Util.getLoginCookie(Utility.userinfo.getUsertoken(), Utility.userinfo.getSnapCookie(),
                Utility.userinfo.getLoginStateCookie());
        // Cleared again, so the user seen next can only come from the initRequest handed to the
        // home screen.
        Utility.userinfo = null;
        launch(new Intent(app, HomeActivityGroup.class).putExtra("initRequest",
                SystemRequestCommand.getCheckLoginRequestContext(R.string.COMMAND_CHECKLOGIN, cookie)));
        // State 1 marks a good check, as asserted above; a wrong password leaves -1 in the next
        // test.
        assertTrue(waitFor(() -> Utility.userinfo != null && Utility.userinfo.getState() == 1, 10000));
        assertEquals("lilei", Utility.userinfo.getUsername());
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndLogoutClearsTheUser() throws Exception {
        LoginActivity register = launch(new Intent(app, LoginActivity.class));
        submitPage(register, loadedUrl(register), "username", "hanmei", "password", "secret", "email", "hm@mail.example");
        awaitCheckLogin("hanmei");

        Utility.userinfo = null;
        MineActivity mine = launch(new Intent(app, MineActivity.class));
        mine.findViewById(R.id.mine_login).performClick();
        LoginActivity login = launch(shadowOf(app).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.editname)).setText("hanmei");
        EditText password = login.findViewById(R.id.editpassword);
        password.setText("wrong");
        shadowOf(login).setCurrentFocus(password);
        login.findViewById(R.id.login).performClick();
        // The error text arrives as a toast, and the wait compares it literally.
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A failed login leaves a user object with state -1 rather than null.
        assertEquals(-1, Utility.userinfo.getState());

        // logged in on the page, 注销 in the settings clears the user
        submitPage(login, loadedUrl(login), "username", "hanmei", "password", "secret");
        // Logging in again through the page replaces the failed state before logout is tried.
        awaitCheckLogin("hanmei");
        More more = launch(new Intent(app, More.class));
        // The go button only asks for confirmation; the positive button of the latest dialog then
        // logs out.
        more.findViewById(R.id.go).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> Utility.userinfo == null, 5000));
        // A new SharedPreferencesManager reads user_info back from storage. The empty name and id
        // 0 show that logout cleared the saved copy, not only the static user.
        SharedPreferencesManager saved = new SharedPreferencesManager();
        saved.readSharedPreferences("user_info");
        assertEquals("", saved.getUserName());
        assertEquals(0, saved.getUserID());
    }
}
