/*
 * Tests the magazine screens against the local server. Subscribing from an issue lists the
 * magazine under Mine, and unsubscribing there empties the list. The left arrow walks back from
 * issue 48 to 47, then toasts that no older issue exists. A signed-in reader's subscription is
 * checked in the server's SearchMagazineArea, and saving one magazine twice keeps a single row.
 * The two @After methods reset the static save database and the signed-in user, so no test sees
 * another test's state.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talrilia.news.activity.MagazineDetailActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.group.MagazineDetailsAvtivity;
import com.talrilia.news.group.MineMagazineActivity;
import com.talrilia.news.mysave.MyMagazineUtils;
import com.talrilia.news.xmlpullhandler.MagazineData;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SearchMagazineArea;
import standin.StandIn;

/** Magazines: an issue with its headline and articles, back issues, and subscriptions listed under Mine. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void subscribingListsTheMagazineUnderMineAndUnsubscribingRemovesIt() throws Exception {
        AppTestSupport.online();
        MagazineData magazine = new MagazineData();
        magazine.setNewsId("5001");
        magazine.setPeriodId("50012");
        magazine.setMedia("示例财经周刊");
        // The MagazineData travels as an intent extra; the name set here is what Mine is later
        // expected to list.
        MagazineDetailsAvtivity issue = launch(new Intent(app, MagazineDetailsAvtivity.class).putExtra("magazineData", magazine));
        assertTrue(waitFor(() -> texts(issue.findViewById(R.id.toutiao_title)).contains("上市公司分红力度加大"), 10000));
        Button subscribe = issue.findViewById(R.id.subscribeBtn);
        subscribe.performClick();
        // The label is checked straight after the click, with no wait for the network.
        assertEquals("取消订阅", subscribe.getText().toString());

        MineMagazineActivity mine = launch(new Intent(app, MineMagazineActivity.class));
        ListView list = mine.findViewById(R.id.magazine_listview);
        assertTrue(waitFor(() -> texts(list).contains("示例财经周刊"), 5000));
        // The first row holds the magazine just subscribed. Its button unsubscribes it, and the
        // wait expects the list to become empty.
        list.getChildAt(0).findViewById(R.id.subscribeBtn).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 0, 5000));
        // With no rows left, the loading view is expected to stay visible.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.magazine_loading).getVisibility());
    }

    @Test
    public void backIssuesEndWithTheOldest() throws Exception {
        AppTestSupport.online();
        MagazineData magazine = new MagazineData();
        magazine.setNewsId("5001");
        magazine.setPeriodId("50012");
        MagazineDetailsAvtivity issue = launch(new Intent(app, MagazineDetailsAvtivity.class).putExtra("magazineData", magazine));
        // Period 50012 opens as 第48期. One press of leftarrow shows 第47期, and a second press finds
        // no older issue and toasts.
        assertTrue(waitFor(() -> texts(issue.findViewById(R.id.serialnum)).contains("2026年第48期"), 10000));
        issue.findViewById(R.id.leftarrow).performClick();
        assertTrue(waitFor(() -> texts(issue.findViewById(R.id.serialnum)).contains("2026年第47期"), 10000));
        issue.findViewById(R.id.leftarrow).performClick();
        assertTrue(waitFor(() -> "您好，这已近是最后一期了！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void aSignedInReaderSubscribesOnTheServer() throws Exception {
        StandIn server = AppTestSupport.online();
        // Builds a signed-in user by hand: state 1 and user id 7001, the id later looked up on the
        // server.
        User user = new User(0);
        user.setState(1);
        user.setUserid("7001");
        Utility.userinfo = user;
        Utility.screenHeight = 800;
        MagazineDetailActivity issue = launch(new Intent(app, MagazineDetailActivity.class).putExtra("mediaid", "5002"));
        assertTrue(waitFor(() -> texts(issue.findViewById(R.id.headlinebar)).contains("创业板指涨逾一个百分点"), 10000));
        Button subscribe = issue.findViewById(R.id.subscribeBtn);
        subscribe.performClick();
        // The subscription is confirmed on the server side, keyed by user id 7001 and media id
        // 5002.
        assertTrue(waitFor(() -> server.area(SearchMagazineArea.class).subscribed("7001").contains("5002"), 10000));
        assertEquals("取消订阅", subscribe.getText().toString());
    }

    @Test
    public void savingAMagazineAgainUpdatesItsOneStoredRow() throws Exception {
        MagazineData magazine = new MagazineData();
        magazine.setNewsId("5001");
        magazine.setMedia("旧刊名");
        // saveNews must return true both for the first save and for the save that replaces the
        // name.
        assertTrue(MyMagazineUtils.saveNews(app, magazine));
        magazine.setMedia("新刊名");
        assertTrue(MyMagazineUtils.saveNews(app, magazine));
        List<MagazineData> saved = MyMagazineUtils.getSavedNewsList(app);
        // Both saves use news id 5001, so one row with the second name shows the first row was
        // updated, not duplicated.
        assertEquals(1, saved.size());
        assertEquals("新刊名", saved.get(0).getMedia());
    }

    /** saveNews keeps its database in a static field, which outlives a test: each test opens its own. */
    @After
    public void forgetTheSaveDatabase() {
        MyMagazineUtils.magazineDB = null;
    }

    @After
    public void signOut() {
        // Resets the user set by aSignedInReaderSubscribesOnTheServer, so later tests start signed
        // out.
        Utility.userinfo = null;
    }

    @Test
    public void arrowsTappedBeforeAnyIssueHasLoadedDoNotCloseTheScreen() throws Exception {
        AppTestSupport.online();
        // Going offline straight after going online means no issue has loaded when the arrows are
        // pressed.
        AppTestSupport.offline();
        MagazineData magazine = new MagazineData();
        magazine.setNewsId("5001");
        magazine.setPeriodId("50012");
        MagazineDetailsAvtivity issue = launch(new Intent(app, MagazineDetailsAvtivity.class).putExtra("magazineData", magazine));
        issue.findViewById(R.id.rightarrow).performClick();
        // With nothing loaded, rightarrow reports being on the first page; the left arrow must
        // then leave the screen open.
        assertEquals("您当前已近是第一页了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        issue.findViewById(R.id.leftarrow).performClick();
        assertTrue(!issue.isFinishing());
    }
}
