package com.talrilia.news.live;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talrilia.news.AppTestSupport;
import com.talrilia.news.R;
import com.talrilia.news.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room: its posts, a post the room adds later shown as new, and commenting while logged out. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private LiveActivity room;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.online();
        room = launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("id", "6001")
                .putExtra("title", "年末经济形势图文直播").putExtra("img", "").putExtra("url", ""));
    }

    @Test
    public void postsShowAndALaterPostComesMarkedNew() throws Exception {
        View root = room.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("北向资金持续净流入。"), 10000));
        // The later post must be absent from the first load.
        assertFalse(texts(root).contains("最新消息：沪指收涨0.8%。"));
        assertTrue(waitFor(() -> texts(root).contains("直播解读很及时。"), 10000)); // the room's comments

        // Real time must pass before the timer task is run by hand; the later post is expected
        // only after that.
        Thread.sleep(2500);
        room.liveTimerTask.run();
        assertTrue(waitFor(() -> texts(root).contains("最新消息：沪指收涨0.8%。"), 10000));
        ListView posts = root.findViewById(R.id.live_listview);
        // The newest post sits just after the list's header views, so its row is child
        // getHeaderViewsCount() among the shown children. Its live_window background must be
        // live_toast_new.
        View newest = posts.getChildAt(posts.getHeaderViewsCount()).findViewById(R.id.live_window);
        assertEquals(R.drawable.live_toast_new, shadowOf(newest.getBackground()).getCreatedFromResId());
    }

    @Test
    public void commentWhileLoggedOutGoesToLogin() throws Exception {
        room.findViewById(R.id.review).performClick();
        // The comment box is a PopupWindow, reached through the application's shadow as the most
        // recent one shown.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.comment_edit)).setText("看好后市");
        box.getContentView().findViewById(R.id.comment_send).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSignedInViewersCommentShowsItsTextAndName() throws Exception {
        View root = room.getWindow().getDecorView();
        // Waiting for the existing comments first makes sure the room has loaded before the viewer
        // signs in.
        assertTrue(waitFor(() -> texts(root).contains("直播解读很及时。"), 10000));
        AppTestSupport.signedIn("viewer-1");
        room.findViewById(R.id.review).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.comment_edit)).setText("看好后市");
        box.getContentView().findViewById(R.id.comment_send).performClick();
        assertTrue(waitFor(() -> texts(root).contains("看好后市"), 10000));
        // texts returns separate strings, so one shown text must equal "viewer" exactly.
        assertTrue(texts(root).contains("viewer"));
    }
}
