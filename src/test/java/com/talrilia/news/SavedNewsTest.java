/*
 * Tests saving news through MySaveNewsUtils and the screens that list and open saved stories.
 * Stories are fetched with HttpUtil while online, parsed by DetailPullHandler and saved.
 * MineSaveActivity and MySaveNews must then list them, and MySavedNewsDetail must show a saved
 * story with the network off and unsave it. Other tests check that removal seen on return empties
 * the older list, and that saving again overwrites a kept detail row.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.talrilia.news.activity.MySaveNews;
import com.talrilia.news.activity.MySavedNewsDetail;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.group.MineSaveActivity;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Saved news: what the article screen saves is listed under Mine, reads with the network off, and can be removed. */
@RunWith(RobolectricTestRunner.class)
public class SavedNewsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSavedStoryIsListedOpensOfflineAndCanBeRemoved() throws Exception {
        AppTestSupport.online();
        // the article screen saves the story it read from the server
        String xml = new String(HttpUtil.getBytes("http://wapi.newsportal.example/Api_newsDetail.cc?newsId=1004"), "UTF-8");
        // saveNews returns true once the parsed story is stored.
        assertTrue(MySaveNewsUtils.saveNews(app, new DetailPullHandler().parse(xml)));

        MineSaveActivity saved = launch(new Intent(app, MineSaveActivity.class));
        assertTrue(texts(saved.findViewById(R.id.save_listview)).contains("多地出台稳就业新举措"));

        Utility.screenHeight = 800;
        MySaveNews older = launch(new Intent(app, MySaveNews.class));
        assertTrue(waitFor(() -> texts(older.findViewById(R.id.mysavelist)).contains("多地出台稳就业新举措"), 5000));

        // The network is cut before the detail screen opens, so the story must come from the saved
        // copy.
        AppTestSupport.offline();
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("1004"));
        // The three mirror lists each hold one entry (id, subtype and url), matching the single
        // story being opened.
        Intent open = new Intent(app, MySavedNewsDetail.class).putExtra("id", "1004").putExtra("subtype", "1").putExtra("type", 3)
                .putExtra("mirror", ids).putExtra("mirrorsubtype", new ArrayList<>(Arrays.asList("1")))
                .putExtra("mirrorurl", new ArrayList<>(Arrays.asList("")));
        MySavedNewsDetail detail = launch(open);
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("多地出台稳就业新举措"), 5000));

        // On a saved story the save button unsaves it; afterwards isSavedNews is false and the
        // Mine screen shows its save_loading view.
        detail.findViewById(R.id.save).performClick();
        assertFalse(MySaveNewsUtils.isSavedNews(app, "1004"));
        MineSaveActivity empty = launch(new Intent(app, MineSaveActivity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.save_loading).getVisibility());
    }

    /** Stories saved past the first page and all removed elsewhere: the older list shows none of them on return. */
    @Test
    public void removingEverySavedStoryElsewhereEmptiesTheOlderListOnReturn() throws Exception {
        AppTestSupport.online();
        List<NewsEntity> stories = new ArrayList<>();
        // 22 stories, ids 1001 to 1022, so that some fall past the older list's first page.
        for (int id = 1001; id <= 1022; id++) {
            stories.add(new DetailPullHandler().parse(new String(HttpUtil.getBytes("http://wapi.newsportal.example/Api_newsDetail.cc?newsId=" + id), "UTF-8")));
        }
        for (NewsEntity story : stories) {
            assertTrue(MySaveNewsUtils.saveNews(app, story));
        }
        Utility.screenHeight = 800;
        // Built through a controller so that the same instance can be paused, stopped and
        // restarted.
        ActivityController<MySaveNews> screen = Robolectric.buildActivity(MySaveNews.class).setup();
        MySaveNews older = screen.get();
        assertTrue(waitFor(() -> !texts(older.findViewById(R.id.mysavelist)).isEmpty(), 5000));

        // The stories are removed while the screen is stopped; on return it must hide the list and
        // show the no-saves image.
        screen.pause().stop();
        for (NewsEntity story : stories) {
            MySaveNewsUtils.removeSavedNews(app, story);
        }
        screen.restart().start().resume();
        assertEquals(View.VISIBLE, older.findViewById(R.id.nosaveimg).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.mysavelist).getVisibility());
    }

    /** Unsaved on the saved-story screen (its detail row stays) and saved again: the detail row holds the new data. */
    @Test
    public void savingAStoryAgainUpdatesItsStoredDetail() throws Exception {
        // An entity with only an id and a title is enough for saveNews.
        NewsEntity story = new NewsEntity();
        story.setId("1004");
        story.setTitle("旧标题");
        assertTrue(MySaveNewsUtils.saveNews(app, story));
        // removeSavedNewsList drops only the list entry, so the second save meets an existing
        // detail row for id 1004 and must overwrite its title, leaving exactly one list entry.
        MySaveNewsUtils.removeSavedNewsList(app, story);
        story.setTitle("新标题");
        assertTrue(MySaveNewsUtils.saveNews(app, story));
        assertEquals("新标题", ((NewsDetailDBEntitiy) MySaveNewsUtils.getSavedNews(app, "1004")).getTitle());
        assertEquals(1, MySaveNewsUtils.getSavedNewsList(app).size());
    }

    /** saveNews keeps its databases in static fields, which outlive a test: each test opens its own. */
    @After
    public void forgetTheSaveDatabases() {
        MySaveNewsUtils.newsListDB = null;
        MySaveNewsUtils.newsDetailDB = null;
    }
}
