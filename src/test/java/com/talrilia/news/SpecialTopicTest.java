/*
 * Follows a special topic from its NewsDetail list into NewsSpecial. NewsArticleTest.story builds
 * the intent for the topic, which must list three articles. Tapping the first starts NewsSpecial,
 * whose intent is then launched. showNextNews moves to the second article and shows a custom toast
 * giving the position out of the total.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.NewsSpecial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A special topic: its article list, then its articles one after another with the "n/m" count. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

    @Test
    public void aTopicListsItsArticlesAndSwipesToTheNext() throws Exception {
        AppTestSupport.online();
        NewsDetail topic = launch(NewsArticleTest.story("1003", "9"));
        ListView list = topic.findViewById(R.id.specialnewslistview);
        // The list fills asynchronously, so this polls for up to 20 s for three rows.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 20000));
        // populateItems lays out the list's rows, so getChildAt(0) has a view to pass to the
        // click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(NewsSpecial.class.getName(), open.getComponent().getClassName());

        NewsSpecial special = launch(open);
        TextView title = special.findViewById(R.id.newstitle);
        assertTrue(waitFor(() -> "年末经济工作观察之一：稳增长".equals(title.getText().toString()), 20000));
        special.showNextNews();
        assertTrue(waitFor(() -> "年末经济工作观察之二：扩内需".equals(title.getText().toString()), 20000));
        // The count toast uses a custom view, whose toast_view text holds the position as n/m,
        // here 2 of 3.
        TextView count = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_view);
        assertEquals("2/3", count.getText().toString());
    }
}
