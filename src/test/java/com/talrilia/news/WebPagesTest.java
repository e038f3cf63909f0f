package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.news.activity.AppExchange;
import com.talrilia.news.activity.CommonWebviewActivity;
import com.talrilia.news.activity.MoreTalriliaProductsWebActivity;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.MineSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The deep link, the web-page screens and the rate-us page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.online();
    }

    @Test
    public void deepLinkOpensTheStory() throws Exception {
        // The URI carries type and id query parameters; type 1 with id 1001 must end in a
        // NewsDetail showing that story.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("information://news.example?type=1&id=1001"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest maps this scheme with the
        // BROWSABLE category to LaucherAppFromWebActivity. The explicit class name is then set so
        // launch builds that activity directly.
        assertEquals(LaucherAppFromWebActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), LaucherAppFromWebActivity.class.getName());
        launch(link);
        Intent story = nextStarted();
        assertEquals(NewsDetail.class.getName(), story.getComponent().getClassName());
        NewsDetail detail = launch(story);
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("央行开展逆回购操作 市场流动性保持合理充裕"), 10000));
    }

    @Test
    public void galleryDeepLinkShowsTheGallerysFirstPicture() throws Exception {
        Utility.screenWidth = 480; // as Splash measures it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("information://news.example?type=4&id=5001"))
                .setClassName(RuntimeEnvironment.getApplication(), LaucherAppFromWebActivity.class.getName());
        launch(link);
        PhotoDetail gallery = launch(nextStarted());
        TextView index = gallery.findViewById(R.id.photoIndex);
        // An index text starting with "1 / 2" shows a two-picture gallery positioned on its first
        // picture.
        assertTrue(waitFor(() -> index.getText().toString().startsWith("1 / 2"), 10000));
        View pager = gallery.findViewById(R.id.switcher);
        assertTrue(waitFor(() -> {
            // The switcher's image views are tagged with their picture URL, so the first picture
            // is found by URL and counts as loaded once it holds a drawable.
            ImageView first = pager.findViewWithTag("http://photo.newsportal.example/gallery/5001/1.jpg");
            return first != null && first.getDrawable() != null;
        }, 10000));
    }

    @Test
    public void webPageLoadsItsAddressOnlineAndItsSavedCopyOffline() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebviewActivity.class)
                .putExtra("title", "新闻").putExtra("url", "http://m.news.example/topic.html").putExtra("id", "1003");
        WebView page = launch(open).findViewById(R.id.webview);
        assertEquals("http://m.news.example/topic.html", shadowOf(page).getLastLoadedUrl());
        // Offline, with external storage mounted, the same intent must load a file URL whose path
        // contains /offline/spid/ followed by the id 1003, instead of the web address.
        AppTestSupport.offline();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page = launch(open).findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file://"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/offline/spid/1003.html"));
    }

    @Test
    public void aWebPageOpenedAgainLoadsTheNewIntentsAddress() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), CommonWebviewActivity.class)
                .putExtra("title", "新闻").putExtra("url", "http://m.news.example/topic.html").putExtra("id", "1003");
        ActivityController<CommonWebviewActivity> screen = Robolectric.buildActivity(CommonWebviewActivity.class, first).setup();
        // newIntent delivers a second intent to the running activity; the web view must load the
        // new URL rather than keep the first.
        screen.newIntent(new Intent(first).putExtra("title", "专题").putExtra("url", "http://m.news.example/other.html"));
        WebView page = screen.get().findViewById(R.id.webview);
        assertEquals("http://m.news.example/other.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rateUsFallsBackToTheRemarkPageWithoutAStore() throws Exception {
        // With checkActivities on, Robolectric throws when no activity resolves an intent, so a
        // store intent fails here and the screen must fall back to UserRemarkActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MineSetActivity settings = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        settings.findViewById(R.id.mine_set_grade).performClick();
        assertEquals(UserRemarkActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void appPagesShowTheRecommendationsAndClose() throws Exception {
        MoreTalriliaProductsWebActivity products = launch(new Intent(RuntimeEnvironment.getApplication(), MoreTalriliaProductsWebActivity.class));
        // The recommendation screen loads a fixed download page and shows its own title text next
        // to the web view.
        assertEquals("http://rd.m.newsapp.example/ui/h5/download.html", shadowOf((WebView) products.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(texts(products.getWindow().getDecorView()).contains("应用推荐"));
        AppExchange page = launch(new Intent(RuntimeEnvironment.getApplication(), AppExchange.class));
        // The back button must call finish on AppExchange, which isFinishing then reports.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void deepLinkWithoutATypeShowsTheLinkAndOpensNothing() throws Exception {
        // Without a type parameter the screen only shows the raw link text and starts nothing, so
        // nextStarted returns null.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("information://news.example?id=1001"))
                .setClassName(RuntimeEnvironment.getApplication(), LaucherAppFromWebActivity.class.getName());
        LaucherAppFromWebActivity screen = launch(link);
        assertEquals("information://news.example?id=1001", ((TextView) screen.findViewById(R.id.tvShow)).getText().toString());
        assertEquals(null, nextStarted());
    }
}
