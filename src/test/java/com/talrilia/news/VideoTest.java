package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.Video;
import com.talrilia.news.activity.VideoHome;
import com.talrilia.news.video.TextureVideoView;
import com.talrilia.news.video.VideoFullScreenActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The video channel, the video column's inline player with full screen, and the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.online();
        // Robolectric's media player plays any source as a clip of 60 s, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void videoChannelListsTheTabsVideosAndOpensOne() throws Exception {
        VideoHome home = Robolectric.buildActivity(VideoHome.class).setup().get();
        GridView grid = home.findViewById(R.id.gridview);
        assertTrue(waitFor(() -> texts(grid).contains("热点：年末经济工作前瞻"), 10000));
        // performItemClick with a null view and position 0 taps the first grid item; the next
        // started intent must be the detail screen for story 7004.
        grid.performItemClick(null, 0, 0);
        Intent article = nextStarted();
        assertEquals(NewsDetail.class.getName(), article.getComponent().getClassName());
        assertEquals("7004", article.getStringExtra("id"));
        NewsDetail detail = AppTestSupport.launch(article);
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("热点：年末经济工作前瞻"), 10000));
    }

    @Test
    public void videoColumnPlaysAndComesBackFromFullScreenWhereItWas() throws Exception {
        ActivityController<NewsViewPagerActivity> column = Robolectric.buildActivity(NewsViewPagerActivity.class).setup();
        ((ViewPager) column.get().findViewById(R.id.mViewPager)).setCurrentItem(5);
        View root = column.get().getWindow().getDecorView();
        // The pager builds page 5's views after setCurrentItem, so the test waits until a shown
        // TextureVideoView exists before taking it.
        assertTrue(waitFor(() -> find(root, TextureVideoView.class) != null, 10000));
        TextureVideoView player = find(root, TextureVideoView.class);
        player.performClick();
        assertTrue(waitFor(() -> player.getState() == TextureVideoView.MediaState.PLAYING, 5000));

        // The full-screen button lives in the row two levels above the player, so the row is
        // reached through the player's grandparent.
        View row = (View) player.getParent().getParent();
        row.findViewById(R.id.iv_fullscreen).performClick();
        // The column is paused before the full-screen activity is built, the order Android uses
        // when a new activity covers the current one.
        column.pause();
        ActivityController<VideoFullScreenActivity> full = Robolectric.buildActivity(VideoFullScreenActivity.class, nextStarted()).setup();
        TextureVideoView big = full.get().findViewById(R.id.textureview);
        assertTrue(waitFor(() -> big.getState() == TextureVideoView.MediaState.PLAYING, 5000));
        // Idling 3 s advances the simulated clip to at least 3000 ms, which the position check
        // after destroy relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Tearing the full-screen activity down must leave play status 1 and a position of at
        // least 3000 ms in GlobalStorage, which the column reads when it resumes.
        full.pause().stop().destroy();
        GlobalStorage gs = (GlobalStorage) RuntimeEnvironment.getApplication();
        assertEquals(1, gs.VIDEO_PLAY_STATUS);
        assertTrue(gs.VIDEO_PLAY_POSITION >= 3000);

        column.resume();
        // 1100 ms of idling lets the column's progress updates run; the bar must then be at or
        // past the position saved by full screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(TextureVideoView.MediaState.PLAYING, player.getState());
        assertTrue(((ProgressBar) row.findViewById(R.id.progress_progressbar)).getProgress() >= gs.VIDEO_PLAY_POSITION);
    }

    @Test
    public void playerPausesForAPhoneCall() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Video.class).putExtra("videourl", "http://video.newsportal.example/7001.mp4");
        Video video = Robolectric.buildActivity(Video.class, open).setup().get();
        // Called directly with null because Robolectric creates no real surface.
        video.surfaceCreated(null);
        ImageButton pause = video.findViewById(R.id.ctrl_pause);
        // Waits until the latest dialog is no longer showing before sending the broadcast.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        video.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the phone-state broadcast the pause button's background must have switched to the
        // start drawable.
        assertEquals(R.drawable.start, shadowOf(pause.getBackground()).getCreatedFromResId());
    }

    /**
     * Depth-first search that returns the first view of the given type for which isShown is true.
     * Views that are invisible or have a hidden ancestor are skipped. Returns null when nothing
     * matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
