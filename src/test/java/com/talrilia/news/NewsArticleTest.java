/*
 * Tests the article screens against the server that AppTestSupport.online() sets up, and offline()
 * cuts off. NewsDetail is opened with the extras the news list passes; the tests check its text,
 * the font popup, save and unsave through MySaveNewsUtils, picture and video taps, and the
 * comments screen. Other tests open NewsDetail2, NewsDetail3, NewsWidgetDetail, NewsPush and
 * NewsSpecial with the extras their callers give, including offline from the save store and for a
 * story the server lacks. Loads are asynchronous, so tests poll with waitFor and read started
 * activities from the shadow; before each test, the save store's static tables are nulled.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.NewsDetail2;
import com.talrilia.news.activity.NewsDetail3;
import com.talrilia.news.activity.NewsWidgetDetail;
import com.talrilia.news.activity.NewsPhotoDetail;
import com.talrilia.news.activity.NewsPush;
import com.talrilia.news.activity.NewsSpecial;
import com.talrilia.news.activity.ReplyActivity;
import com.talrilia.news.activity.Video;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The article screen: text from the server, font size, save and unsave, its picture, its comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshSaveStore() {
        // the save store keeps its tables in statics, which outlive each test's application
        MySaveNewsUtils.newsListDB = null;
        MySaveNewsUtils.newsDetailDB = null;
    }

    /** How the news list opens a story. */
    static Intent story(String id, String subtype) {
        // The id names the story and also ends the url; subtype "1" is used for ordinary stories,
        // and "4" in the video test.
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class).putExtra("top", "头条").putExtra("id", id)
                .putExtra("pid", "100234721").putExtra("subtype", subtype).putExtra("wapi", true)
                .putExtra("url", "http://m.newsapp.example/content.php?id=" + id);
    }

    @Test
    public void aStoryOpensWithItsTextChangesFontSizeAndIsSaved() throws Exception {
        AppTestSupport.online();
        NewsDetail detail = launch(story("1001", "1"));
        TextView title = detail.findViewById(R.id.newstitle);
        assertTrue(waitFor(() -> "央行开展逆回购操作 市场流动性保持合理充裕".equals(title.getText().toString()), 20000));
        assertTrue(((TextView) detail.findViewById(R.id.newstext)).getText().toString().contains("市场人士表示"));

        // The font index is static and may be left at any value by an earlier test.
        int size = Util.getFontSizeIndex();
        detail.findViewById(R.id.bottom_font).performClick();
        PopupWindow font = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Adds when the index is below 3 and subtracts otherwise: an index of 2 becomes 3, and an
        // index of 3 becomes 2.
        font.getContentView().findViewById(size < 3 ? R.id.font_add : R.id.font_subtract).performClick();
        assertEquals(size < 3 ? size + 1 : size - 1, Util.getFontSizeIndex());

        // The same save button toggles: the first click saves and shows a toast, and the second
        // click removes the story from the store.
        detail.findViewById(R.id.bottom_save).performClick();
        assertTrue(MySaveNewsUtils.isSavedNews(app, "1001"));
        assertEquals("已添加收藏", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.bottom_save).performClick();
        assertTrue(!MySaveNewsUtils.isSavedNews(app, "1001"));

        // The comments area starts ReplyActivity with the story's id as "articleid".
        detail.findViewById(R.id.reviewbtnRelativeLayout).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1001", comments.getStringExtra("articleid"));
    }

    /** Taps story 1002's picture: the big-picture screen opens on it. */
    private static void assertPictureOpensTheBigPicture(NewsDetail detail) {
        detail.findViewById(R.id.img).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsPhotoDetail.class.getName(), big.getComponent().getClassName());
        // The big-picture screen gets the story's image URL as the first entry of "childUrls".
        assertEquals("http://img.newsapp.example/news/1002.jpg", big.getStringArrayExtra("childUrls")[0]);
    }

    @Test
    public void theStorysPictureOpensTheBigPicture() throws Exception {
        AppTestSupport.online();
        NewsDetail detail = launch(story("1002", "1"));
        assertTrue(waitFor(() -> detail.getNewsEntity() != null, 20000));
        assertPictureOpensTheBigPicture(detail);
    }

    @Test
    public void aSavedStoryOpensWithoutTheNetworkAndAnUnsavedOneShowsTheReloadPicture() throws Exception {
        AppTestSupport.online();
        NewsDetail first = launch(story("1004", "1"));
        assertTrue(waitFor(() -> first.getNewsEntity() != null, 20000));
        // Saving while online puts the story in the save store, which is the only source left once
        // offline() is called.
        first.findViewById(R.id.bottom_save).performClick();

        AppTestSupport.offline();
        NewsDetail saved = launch(story("1004", "1"));
        TextView title = saved.findViewById(R.id.newstitle);
        assertTrue(waitFor(() -> "多地出台稳就业新举措".equals(title.getText().toString()), 5000));
        NewsDetail unsaved = launch(story("1006", "1"));
        // An unsaved story cannot load offline, so the screen shows its self-refresh view instead.
        assertTrue(waitFor(() -> unsaved.findViewById(R.id.self_refresh_view).isShown(), 5000));
    }

    @Test
    public void aVideoStorysPictureStartsThePlayer() throws Exception {
        AppTestSupport.online();
        NewsDetail detail = launch(story("1005", "4"));
        assertTrue(waitFor(() -> detail.getNewsEntity() != null, 20000));
        detail.findViewById(R.id.img).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Video.class.getName(), play.getComponent().getClassName());
        // For a video story, tapping the picture starts Video with the story's video URL.
        assertEquals("http://video.newsapp.example/1005.mp4", play.getStringExtra("videourl"));
    }

    @Test
    public void theOtherArticleScreensOpenWithTheExtrasTheirCallersGive() throws Exception {
        AppTestSupport.online();
        // Each row gives the screen class, the pid and the story id.
        Object[][] screens = {{NewsDetail2.class, "100234721", "1001"}, {NewsDetail3.class, "125780307", "3006"},
                {NewsWidgetDetail.class, "100234721", "1002"}};
        for (Object[] s : screens) {
            Intent open = new Intent(app, (Class<?>) s[0]).putExtra("top", "头条").putExtra("pid", (String) s[1])
                    .putExtra("id", (String) s[2]).putExtra("pos", 0).putExtra("subtype", "1").putExtra("url", "")
                    .putStringArrayListExtra("mirror", new ArrayList<>(Arrays.asList((String) s[2])))
                    .putStringArrayListExtra("mirrorsubtype", new ArrayList<>(Arrays.asList("1")))
                    .putStringArrayListExtra("mirrorurl", new ArrayList<>(Arrays.asList("")));
            Activity screen = launch(open);
            TextView title = screen.findViewById(R.id.newstitle);
            // The class name is the failure message, so a failing run names the screen that did
            // not load.
            assertTrue(s[0].toString(), waitFor(() -> title.getText().length() > 0, 20000));
        }
    }

    @Test
    public void aSavedStoryOpensOfflineWithoutAnOfflineFile() throws Exception {
        AppTestSupport.online();
        // The detail XML is fetched and parsed directly and saved with saveNews, so the story is
        // in the save store without NewsDetail ever having opened it.
        String xml = new String(HttpUtil.getBytes("http://wapi.newsportal.example/Api_newsDetail.cc?newsId=1004"), "UTF-8");
        assertTrue(MySaveNewsUtils.saveNews(app, new DetailPullHandler().parse(xml)));
        AppTestSupport.offline();
        Utility.screenHeight = 800;
        // NewsPush also gets the story id through this static field, besides the extras.
        NewsPush.pushNewsID = "1004";
        Class<?>[] screens = {NewsPush.class, NewsWidgetDetail.class, NewsSpecial.class};
        for (Class<?> type : screens) {
            Intent open = new Intent(app, type).putExtra("top", "头条").putExtra("pid", "100234721").putExtra("id", "1004")
                    .putExtra("pos", 0).putExtra("subtype", "1").putExtra("url", "")
                    .putStringArrayListExtra("mirror", new ArrayList<>(Arrays.asList("1004")))
                    .putStringArrayListExtra("mirrorsubtype", new ArrayList<>(Arrays.asList("1")))
                    .putStringArrayListExtra("mirrorurl", new ArrayList<>(Arrays.asList("")));
            TextView title = launch(open).findViewById(R.id.newstitle);
            assertTrue(type.getSimpleName(), waitFor(() -> "多地出台稳就业新举措".equals(title.getText().toString()), 5000));
        }
    }

    @Test
    public void theArticleScreensRefuseToShareAStoryThatDidNotLoad() throws Exception {
        AppTestSupport.online();
        // Every screen should answer each share choice with this string when no story loaded.
        String noData = app.getString(R.string.no_data_for_share);
        Class<?>[] screens = {NewsDetail.class, NewsDetail2.class, NewsDetail3.class, NewsWidgetDetail.class};
        for (Class<?> type : screens) {
            // the server has no story 9999, so nothing loads
            Intent open = new Intent(app, type).putExtra("top", "头条").putExtra("pid", "100234721").putExtra("id", "9999")
                    .putExtra("pos", 0).putExtra("subtype", "1").putExtra("url", "")
                    .putStringArrayListExtra("mirror", new ArrayList<>(Arrays.asList("9999")))
                    .putStringArrayListExtra("mirrorsubtype", new ArrayList<>(Arrays.asList("1")))
                    .putStringArrayListExtra("mirrorurl", new ArrayList<>(Arrays.asList("")));
            Activity screen = launch(open);
            waitFor(() -> false, 2000); // lets the empty reply come back
            // The screens lay out their share button under different ids, so bottom_share is tried
            // first and share2 is used otherwise.
            View share = screen.findViewById(R.id.bottom_share) != null ? screen.findViewById(R.id.bottom_share)
                    : screen.findViewById(R.id.share2);
            for (int item : new int[] {R.id.share_sms, R.id.share_mail, R.id.copy_link}) {
                // Resetting before each click makes the toast checked below the one this click
                // produced.
                ShadowToast.reset();
                share.performClick();
                shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
                assertEquals(type.getSimpleName(), noData, ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void aStorySavedFromTheSearchResultsStillOpensItsBigPicture() throws Exception {
        AppTestSupport.online();
        NewsDetail detail = launch(story("1002", "1").putExtra("isfromnewssearch", 1));
        assertTrue(waitFor(() -> detail.getNewsEntity() != null, 20000));
        detail.findViewById(R.id.bottom_save).performClick();
        assertTrue(MySaveNewsUtils.isSavedNews(app, "1002"));
        assertPictureOpensTheBigPicture(detail);
    }

    @Test
    public void theTitleFollowsTheFontSize() throws Exception {
        AppTestSupport.online();
        // Starts from 12 so that the three clicks below pass through the small and big steps; the
        // static value is set back to 16 at the end.
        Util.fontSize = 12;
        NewsDetail detail = launch(story("1001", "1"));
        TextView title = detail.findViewById(R.id.newstitle);
        TextView time = detail.findViewById(R.id.newstime);
        assertTrue(waitFor(() -> title.getText().length() > 0, 20000));
        // scaledDensity converts sp to pixels; at 1.5, for example, the 3 sp step is 4.5 px.
        float sp = app.getResources().getDisplayMetrics().scaledDensity;
        float smallTitle = title.getTextSize();
        float smallTime = time.getTextSize();
        detail.findViewById(R.id.bottom_font).performClick();
        View add = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.font_add);
        add.performClick(); // 12 to 16, still small
        assertEquals(smallTitle, title.getTextSize(), 0.01f);
        assertEquals(smallTime, time.getTextSize(), 0.01f);
        add.performClick(); // 16 to 20, big
        // Reaching 20 enlarges the title by 3 sp over its small size.
        assertEquals(smallTitle + 3 * sp, title.getTextSize(), 0.01f);
        add.performClick(); // 20 to 28, still big
        assertEquals(smallTitle + 3 * sp, title.getTextSize(), 0.01f);
        // At the big sizes the time line is 1 sp larger than at the small ones.
        assertEquals(smallTime + sp, time.getTextSize(), 0.01f);
        Util.fontSize = 16;
    }
}
