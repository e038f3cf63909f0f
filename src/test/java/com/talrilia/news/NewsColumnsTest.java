/*
 * Tests the news tab, NewsViewPagerActivity: the first column's stories, a live-room row, paging
 * at the list's end, switching columns by tab, and the exit dialog on Back. It also opens the
 * column editor, ChannelActivity, from the intent the tab started for a result, changes the
 * columns there, and hands the result back with receiveResult so the tab rebuilds its tabs. The
 * last test covers the older News list screen and its More button. The column choice is reset
 * after each test.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talrilia.news.activity.ChannelActivity;
import com.talrilia.news.activity.News;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.live.LiveActivity;
import com.talrilia.news.util.ListViewBasic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The news tab: column tabs, one story list per column with paging, the exit dialog; the column editor. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean shows(Activity a, String text) {
        // Searches every text under the window's decor view, so the match can come from any page
        // or dialog area that is laid out.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The column choice is kept in a static list, which outlives a test: each test starts from the default columns. */
    @After
    public void defaultColumns() {
        NewsColumnManager.save(app, null);
    }

    @Test
    public void theFirstColumnListsItsStoriesPagesOnAndAnotherColumnShowsItsOwn() throws Exception {
        AppTestSupport.online();
        NewsViewPagerActivity news = launch(new Intent(app, NewsViewPagerActivity.class));
        assertTrue(waitFor(() -> shows(news, "两市成交额回升 科技板块领涨"), 20000));
        // the 21st story comes with the next page, when the list is scrolled to its end
        ViewPager pager = news.findViewById(R.id.mViewPager);
        // The pager's first child is the first column's page, which holds the story list.
        ListViewBasic list = pager.getChildAt(0).findViewById(R.id.list);
        // the fourth row is a live room's
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        Intent live = AppTestSupport.nextStarted();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("6001", live.getStringExtra("id"));
        // Reports the whole list as visible from row 0, then an idle scroll state (0), which is
        // the end-of-list condition that asks for the next page.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, 0);
        // Counts only story rows by subtracting headers and footers; 24 means the next page
        // arrived after the first 20.
        assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 24, 20000));
        // the second tab is the stock column
        ViewGroup tabs = news.findViewById(R.id.tabGroup);
        assertEquals("股票", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertTrue(waitFor(() -> shows(news, "半导体板块获资金关注"), 20000));
        // Back asks before leaving
        news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出程序", shadowOf(exit).getTitle().toString());
    }

    @Test
    public void aColumnAddedInTheEditorIsSavedAndGetsItsTab() throws Exception {
        AppTestSupport.online();
        NewsViewPagerActivity news = launch(new Intent(app, NewsViewPagerActivity.class));
        int before = NewsColumnManager.getSelected(app).size();
        news.findViewById(R.id.button_more_columns).performClick();
        // The editor is launched by hand from the intent the tab started for a result, so the
        // result can be fed back later.
        Intent open = shadowOf(news).getNextStartedActivityForResult().intent;
        ChannelActivity channel = launch(open);
        GridView more = channel.findViewById(R.id.channel_more);
        // The shadow builds the grid's child views, which getChildAt needs before
        // performItemClick.
        shadowOf(more).populateItems();
        more.performItemClick(more.getChildAt(1), 1, 1); // 港股
        channel.findViewById(R.id.image_channel_up).performClick();
        assertTrue(channel.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(channel).getResultCode());
        // The added column is appended after the ones already selected, at index before.
        assertEquals("港股", NewsColumnManager.getSelected(app).get(before).getTitle());

        // Delivers the editor's OK result to the tab, which rebuilds its tab row from the saved
        // columns.
        shadowOf(news).receiveResult(open, Activity.RESULT_OK, null);
        ViewGroup tabs = news.findViewById(R.id.tabGroup);
        assertEquals(before + 1, tabs.getChildCount());
        assertEquals("港股", ((TextView) tabs.getChildAt(before)).getText().toString());
    }

    @Test
    public void droppingTheColumnBeingReadShowsTheNewColumns() throws Exception {
        AppTestSupport.online();
        NewsViewPagerActivity news = launch(new Intent(app, NewsViewPagerActivity.class));
        assertTrue(waitFor(() -> shows(news, "两市成交额回升 科技板块领涨"), 20000));
        news.findViewById(R.id.button_more_columns).performClick();
        Intent open = shadowOf(news).getNextStartedActivityForResult().intent;
        ChannelActivity channel = launch(open);
        GridView selected = channel.findViewById(R.id.channel_selected);
        shadowOf(selected).populateItems();
        // Tapping a selected column removes it; the first one is 头条, which the tab was showing.
        selected.performItemClick(selected.getChildAt(0), 0, 0); // 头条, the tab being read
        channel.findViewById(R.id.image_channel_up).performClick();

        shadowOf(news).receiveResult(open, Activity.RESULT_OK, null);
        ViewGroup tabs = news.findViewById(R.id.tabGroup);
        // With 头条 dropped, 股票 becomes the first tab, and its stories load in place of the dropped
        // column's.
        assertEquals("股票", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(waitFor(() -> shows(news, "半导体板块获资金关注"), 20000));
    }

    @Test
    public void theOlderListScreenShowsTheFirstColumnAndItsNextPage() throws Exception {
        AppTestSupport.online();
        News news = launch(new Intent(app, News.class));
        assertTrue(waitFor(() -> shows(news, "两市成交额回升 科技板块领涨"), 20000));
        news.findViewById(R.id.btnMore).performClick();
        // More loads the next page into newsList; index 23 is the last of the 24 stories.
        assertTrue(waitFor(() -> news.newsList.size() == 24, 20000));
        assertEquals("外贸进出口保持增长", news.newsList.get(23).getTitle());
    }
}
