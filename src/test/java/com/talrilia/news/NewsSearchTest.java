/*
 * Drives the two search flows under Robolectric: the group SearchNewsActivity, which leads to
 * SearchResultActivity and then NewsDetail, and the activity-package SearchNewsActivity, which
 * leads to News2. Each test launches a screen with launch and acts on its views. It then takes the
 * Intent that screen asked to start with nextStarted and either checks its target class and extras
 * or launches it to go on. Search history is kept through SharedPreferencesManager across
 * launches, so a relaunched screen shows searches made earlier in the same test.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talrilia.news.activity.News2;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.SearchNewsActivity;
import com.talrilia.news.group.SearchResultActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** News search: the Mine tab's search with its history and hot keywords, and the older search screen with News2. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    /**
     * Robolectric's application, used as the Context for every Intent and for the preference reads
     * and writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test loads lists over the network, so connectivity is switched on before any screen
        // starts.
        AppTestSupport.online();
    }

    @Test
    public void searchListsTheStoriesHoldingTheWordKeepsItInHistoryAndOpensOne() throws Exception {
        SearchNewsActivity search = launch(new Intent(app, SearchNewsActivity.class));
        // Hot keywords arrive in the background; seeing one of them in the flow layout shows the
        // screen has finished loading before a word is typed.
        assertTrue(waitFor(() -> texts(search.findViewById(R.id.id_flowlayout)).contains("股市"), 10000));
        ((EditText) search.findViewById(R.id.search_et)).setText("基金");
        // The click does not bring up the result screen itself: nextStarted returns the Intent it
        // asked for, and the test launches that by hand below.
        search.findViewById(R.id.search_btn).performClick();
        Intent next = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());

        SearchResultActivity result = launch(next);
        ListView list = result.findViewById(R.id.result_listview);
        // Both titles must appear, so the word has to match more than one story.
        assertTrue(waitFor(() -> texts(list).contains("基金发行回暖") && texts(list).contains("指数基金规模创新高"), 10000));
        // Position 1 is the second row, expected to open story 3001.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = nextStarted();
        assertEquals(NewsDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("id"));

        // A fresh launch reads history back from storage, so the word just searched must head the
        // record list at index 0.
        SearchNewsActivity again = launch(new Intent(app, SearchNewsActivity.class));
        assertEquals("基金", texts(again.findViewById(R.id.record_listview)).get(0));
    }

    @Test
    public void olderSearchRefusesAnEmptyWordAndPagesItsResultsInNews2() throws Exception {
        // The older screens read a static screen size from Utility, so it is set by hand when they
        // are started directly.
        Utility.screenHeight = 800;
        Utility.screenWidth = 480;
        com.talrilia.news.activity.SearchNewsActivity search =
                launch(new Intent(app, com.talrilia.news.activity.SearchNewsActivity.class));
        EditText box = search.findViewById(R.id.searchTextView);
        // With the box still empty the search icon must start nothing, so nextStarted returns
        // null.
        search.findViewById(R.id.searchImage).performClick();
        assertNull(nextStarted());

        box.setText("央行");
        // Releasing Enter in the box submits the search, as the icon does.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent next = nextStarted();
        assertEquals(News2.class.getName(), next.getComponent().getClassName());
        // The word is already stored when News2 is asked for, before any results load.
        assertEquals("央行", SharedPreferencesManager.readSearch(app));

        News2 results = launch(next);
        // newsList is filled by the background load, and this word is expected to yield two
        // stories.
        assertTrue(waitFor(() -> results.newsList != null && results.newsList.size() == 2, 10000));
        ListView found = results.findViewById(R.id.list);
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("1001", nextStarted().getStringExtra("id"));

        // back on the search screen the word heads the history, whose last row clears it
        com.talrilia.news.activity.SearchNewsActivity back =
                launch(new Intent(app, com.talrilia.news.activity.SearchNewsActivity.class));
        ListView history = back.findViewById(R.id.searchListView);
        // History shows the one word followed by a last row that clears it.
        assertEquals(Arrays.asList("央行", "清除历史记录"), texts(history));
        // Tapping that last row, position 1, leaves the stored history as the empty string.
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals("", SharedPreferencesManager.readSearch(app));
    }

    @Test
    public void tappingMoreTwiceWhileAPageLoadsAsksForTheNextPageOnce() throws Exception {
        Utility.screenHeight = 800;
        Utility.screenWidth = 480;
        // News2 reads its search word from the "boo" extra.
        News2 results = launch(new Intent(app, News2.class).putExtra("boo", "央行"));
        assertTrue(waitFor(() -> results.newsList != null && results.newsList.size() == 2, 10000));
        // btnMore is private, so it is fetched by reflection.
        View more = ReflectionHelpers.getField(results, "btnMore");
        more.performClick();
        // The second click comes while the first page request may still be running; the static
        // morenewsn must read 2 after both clicks, meaning only one extra page was asked for.
        more.performClick();
        assertEquals(2, News2.morenewsn);
    }

    @Test
    public void searchesInARowKeepTheHistoryInTheOrderTheyWereMade() throws Exception {
        // History starts empty, so the stored string holds only the three words searched below.
        SharedPreferencesManager.writeSearch(app, "");
        SearchResultActivity result = launch(new Intent(app, SearchResultActivity.class).putExtra("boo", "基金"));
        EditText box = result.findViewById(R.id.search_et);
        // Each click records its word; history is one comma-joined string with the oldest first.
        for (String word : new String[] {"基金", "股市", "央行"}) {
            box.setText(word);
            result.findViewById(R.id.search_btn).performClick();
        }
        assertEquals("基金,股市,央行", SharedPreferencesManager.readSearch(app));
    }
}
