package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.ReplyActivity;
import com.talrilia.news.activity.basic.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The comments of a story: hot and newest lists, writing one (signed in), praise, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ReplyActivity open(String articleId) throws Exception {
        // The article id goes both into the page URL and into the articleid extra; the tests pick
        // their comment data through ids 1001 and 1002.
        Intent intent = new Intent(app, ReplyActivity.class).putExtra("newstitle", "两市成交额回升 科技板块领涨")
                .putExtra("currentnews_pid", "100234721").putExtra("url", "http://m.newsapp.example/content.php?id=" + articleId)
                .putExtra("articleid", articleId).putExtra("articlesource", "1");
        return launch(intent);
    }

    private static void send(ReplyActivity reply, String text) {
        reply.findViewById(R.id.reviewmask_reply).performClick();
        // The latest popup recorded by the application shadow is taken, so this relies on the
        // click above having opened the comment window.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.comment_edit)).setText(text);
        window.getContentView().findViewById(R.id.comment_send).performClick();
    }

    @After
    public void signOut() {
        Utility.USER_TOKEN = "";
    }

    @Test
    public void aSignedInReadersCommentAppearsInTheList() throws Exception {
        AppTestSupport.online();
        Utility.USER_TOKEN = "reader-1";
        ReplyActivity reply = open("1002");
        ListView list = reply.findViewById(R.id.list);
        // Waits for an existing comment to show before sending, so the list has loaded first.
        assertTrue(waitFor(() -> texts(list).contains("科技股还能走多远？"), 20000));
        send(reply, "成交回升是好事");
        assertTrue(waitFor(() -> texts(list).contains("成交回升是好事"), 20000));
        // Besides the new comment text, the list must show the string reader for the signed-in
        // token reader-1.
        assertTrue(texts(list).contains("reader"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndASignedOutReaderIsSentToLogin() throws Exception {
        AppTestSupport.online();
        ReplyActivity reply = open("1001");
        // With no token set, an empty text is refused by a toast first, and only the non-empty
        // comment leads to LoginActivity being started.
        send(reply, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        send(reply, "写点什么");
        Intent login = shadowOf(reply).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aCommentIsPraisedOnceByAReader() throws Exception {
        AppTestSupport.online();
        Utility.USER_TOKEN = "reader-2";
        ReplyActivity reply = open("1001");
        ListView list = reply.findViewById(R.id.list);
        // A comment with praise count 12 must be visible; one praise raises it to 13, and a second
        // praise with the same token gets a toast while the count stays at 13.
        assertTrue(waitFor(() -> texts(list).contains("12"), 20000));
        TextView praise = praiseShowing(list, "12");
        praise.performClick();
        assertTrue(waitFor(() -> texts(list).contains("13"), 20000));
        praiseShowing(list, "13").performClick();
        assertTrue(waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(texts(list).contains("13") && !texts(list).contains("14"));
    }

    private static TextView praiseShowing(ListView list, String count) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView praise = list.getChildAt(i).findViewById(R.id.praiseCount);
            // isShown skips rows that are not on screen, so the matched counter is one the reader
            // could tap.
            if (praise != null && praise.isShown() && count.equals(praise.getText().toString())) {
                return praise;
            }
        }
        // Throws instead of returning null, so a missing count fails the test with the count in
        // the message.
        throw new AssertionError("no praise count " + count);
    }
}
