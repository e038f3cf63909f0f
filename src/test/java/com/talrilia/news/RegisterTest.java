/*
 * Tests the native registration form and the web registration page under Robolectric. fill types
 * into the form's five fields in order and moves the focus along as a user would, because the form
 * checks each field when the focus leaves it. register fills and submits the form, then waits for
 * the login that follows; ShareTest reuses it to create a user. setUp puts the app online through
 * LoginTest and sets Utility.loginType to 0 before each test.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.RegistActivity;
import com.talrilia.news.activity.RegistActivityWeb;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration: the native form with its field rules (then logs in), a taken name, and the web registration page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LoginTest.online();
        Utility.loginType = 0;
    }

    /** Types each field in turn; moving the focus on checks the field left, as the form does. */
    private static void fill(RegistActivity form, String... values) {
        // values[i] goes into ids[i], so callers pass the name, password, confirmation, mobile and
        // email in that order; fewer than five values would throw ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.name, R.id.password, R.id.confirmpassword, R.id.cellphone, R.id.email};
        for (int i = 0; i < ids.length; i++) {
            EditText field = form.findViewById(ids[i]);
            field.requestFocus();
            field.setText(values[i]);
            // Records the just-filled field as the activity's current focus through its shadow, so
            // focus moves on field by field as the loop proceeds.
            shadowOf(form).setCurrentFocus(field);
        }
    }

    /** Registers on the form, which then logs the new user in. */
    static void register(Application app, String name, String password, String mobile, String email) throws Exception {
        RegistActivity form = launch(new Intent(app, RegistActivity.class));
        // The password is passed twice, so the confirmation always matches.
        fill(form, name, password, password, mobile, email);
        form.findViewById(R.id.regist).performClick();
        // Polls for up to 10 s for the login after registration to set the static Utility.userinfo
        // with state 1.
        assertTrue(waitFor(() -> Utility.userinfo != null && Utility.userinfo.getState() == 1, 10000));
    }

    @Test
    public void theFormRegistersAndLogsInButRefusesATakenName() throws Exception {
        RegistActivity form = launch(new Intent(app, RegistActivity.class));
        // The name starts with a digit, so the name check must become visible and show the
        // first-character rule.
        fill(form, "1abc", "pw12", "pw12", "13912345678", "zhang@mail.example");
        TextView nameCheck = form.findViewById(R.id.namecheck);
        assertEquals(View.VISIBLE, nameCheck.getVisibility());
        assertEquals("首字符须为字母或汉字", nameCheck.getText().toString());

        register(app, "张三abc", "pw12", "13912345678", "zhang@mail.example");
        assertEquals("张三abc", Utility.userinfo.getUsername());
        // Reads back the user_info preferences to confirm that the new password was saved.
        SharedPreferencesManager saved = new SharedPreferencesManager();
        saved.readSharedPreferences("user_info");
        assertEquals("pw12", saved.getPassword());
        LoginTest.nextStartShowsOnMine(app, "张三abc");

        RegistActivity again = launch(new Intent(app, RegistActivity.class));
        // Same name as before with different other fields: only the name should clash.
        fill(again, "张三abc", "pw34", "pw34", "13912345679", "other@mail.example");
        again.findViewById(R.id.regist).performClick();
        // The refusal comes back as a toast, and the form then empties its name field.
        assertTrue(waitFor(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", ((EditText) again.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theLoginPageLeadsToTheWebRegistrationWhichReportsTheName() throws Exception {
        LoginActivity login = launch(new Intent(app, LoginActivity.class).putExtra("toLogin", true));
        // The call with 5 is expected to start the web registration page, which is then launched
        // from the recorded intent.
        login.LoginMoveTo(5);
        RegistActivityWeb web = launch(shadowOf(app).getNextStartedActivity());
        // Submits the page's own form with a user name and password; the reply must show a success
        // toast naming the user and finish the activity.
        LoginTest.submitPage(web, LoginTest.loadedUrl(web), "username", "wangwu", "password", "pw5678");
        assertEquals("注册成功，用户名：wangwu", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPasswordWithAPlusAndAnAmpersandRegistersAndThenLogsIn() throws Exception {
        // the form takes any 4 to 20 characters; the plus and the ampersand reach the server as they are typed
        register(app, "liuyang", "pw+&1234", "13912340001", "ly@mail.example");
        assertEquals("liuyang", Utility.userinfo.getUsername());
    }
}
