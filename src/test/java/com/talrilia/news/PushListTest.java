/*
 * Checks the push list and the NewsPush screen. MinePushActivity loads the pushed stories online
 * and shows them under group headings; tapping a row starts NewsDetail with that story's id.
 * NewsPush shows whichever story id is in its static pushNewsID.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.NewsPush;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.MinePushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push list: the pushed stories, today's and earlier ones apart, each opening its story; NewsPush shows one. */
@RunWith(RobolectricTestRunner.class)
public class PushListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePushListOpensAPushedStory() throws Exception {
        // The push list is fetched, so the network is turned on before launching.
        AppTestSupport.online();
        MinePushActivity push = launch(new Intent(app, MinePushActivity.class));
        ListView list = push.findViewById(R.id.mine_push_listview);
        // The heading text and a story title both appearing shows the list has loaded.
        assertTrue(waitFor(() -> texts(list).contains("今天") && texts(list).contains("央行开展逆回购操作 市场流动性保持合理充裕"), 10000));
        // Position 1 is expected to open story 1001.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = nextStarted();
        assertEquals(NewsDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("id"));

        // NewsPush reads the static screen height, which is set by hand because it is started
        // directly.
        Utility.screenHeight = 800;
        // NewsPush takes its story from this static, not from the Intent, so it is set before the
        // launch.
        NewsPush.pushNewsID = "1006";
        NewsPush story = launch(new Intent(app, NewsPush.class));
        assertTrue(waitFor(() -> texts(story.getWindow().getDecorView()).contains("人民币汇率小幅走强"), 10000));
    }
}
