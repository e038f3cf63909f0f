package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.news.activity.ProblemActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.MineActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountArea;
import standin.StandIn;

/** Feedback: the text with its counter and the e-mail reach the server; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LoginTest.online();
    }

    @Test
    public void feedbackReachesTheServerAndShowsTheThanks() throws Exception {
        AccountArea server = StandIn.start().area(AccountArea.class);
        // The list size is recorded first, so the request this test sends is read at index before,
        // whatever earlier tests added.
        int before = server.feedback.size();
        MineActivity mine = launch(new Intent(app, MineActivity.class));
        mine.findViewById(R.id.mine_feedback).performClick();
        // The feedback click started ProblemActivity; launch runs it from that started intent.
        ProblemActivity problem = launch(AppTestSupport.nextStarted());

        problem.findViewById(R.id.commit).performClick();
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());

        ((EditText) problem.findViewById(R.id.content)).setText("行情页面希望增加夜间模式");
        // The counter shows the characters still allowed: the 12 characters entered leave 488, so
        // the limit is 500.
        assertEquals("488", ((TextView) problem.findViewById(R.id.notice_size)).getText().toString());
        ((EditText) problem.findViewById(R.id.user_email)).setText("reader@mail.example");
        problem.findViewById(R.id.commit).performClick();
        // The dialog shows only after the reply arrives, so once it is up the request has reached
        // the server's list.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
                && ShadowAlertDialog.getLatestDialog().isShowing(), 10000));
        Map<String, String> sent = server.feedback.get(before);
        assertEquals("行情页面希望增加夜间模式", sent.get("content"));
        assertEquals("reader@mail.example", sent.get("email"));
        assertEquals("addLeaveMessage", sent.get("action"));
        assertEquals("reader@mail.example", SharedPreferencesManager.readFeedbackEmail(app));

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // isFinishing turns true once the positive button has been handled.
        assertTrue(waitFor(problem::isFinishing, 5000));
    }
}
