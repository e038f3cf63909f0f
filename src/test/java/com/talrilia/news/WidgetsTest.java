package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.widget.FourTwoWidgetProvider;
import com.talrilia.news.widget.FourTwoWidgetService;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.CoreArea;
import standin.StandIn;

/** The home-screen widgets: adding, paging, opening a story, refresh, restart at boot, removing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.WidgetHost.class)
public class WidgetsTest {

    /** The launcher's side: an update for a provider goes to each of its widgets, as the system's widget service does. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIn server;
    private WidgetHost host;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.online();
        host = Shadow.extract(AppWidgetManager.getInstance(app));
    }

    /** Adds a 4x2 widget: the provider starts its service, which runs as the system would run it. */
    private int addWidget() {
        int id = host.createWidget(FourTwoWidgetProvider.class, R.layout.appwidget_layout_4x2);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FourTwoWidgetService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FourTwoWidgetService.class, started).create().startCommand(0, 1);
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("1/20"), 10000));
        return id;
    }

    @Test
    public void addedWidgetShowsTheFirstStoryItsArrowsPageAndATapOpensTheStory() {
        int id = addWidget();
        List<String> shown = texts(host.getViewFor(id));
        assertTrue(shown.toString(), shown.contains("央行开展逆回购操作 市场流动性保持合理充裕"));
        assertTrue(shown.contains("央行今日开展逆回购操作，维护银行体系流动性合理充裕。"));
        // the thumbnail comes from the stand-in's image host
        assertTrue(waitFor(() -> ((ImageView) host.getViewFor(id).findViewById(R.id.iv_news))
                .getDrawable() instanceof BitmapDrawable, 10000));
        // adding the first 4x2 widget is counted once
        assertTrue(waitFor(() -> server.area(CoreArea.class).log().stream()
                .anyMatch(e -> e.get("screen").endsWith("|4x2") && "0".equals(e.get("enter"))), 5000));

        host.getViewFor(id).findViewById(R.id.right_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("2/20"), 2000));
        assertTrue(texts(host.getViewFor(id)).contains("两市成交额回升 科技板块领涨"));
        host.getViewFor(id).findViewById(R.id.left_layout).performClick();
        host.getViewFor(id).findViewById(R.id.left_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("20/20"), 2000));

        host.getViewFor(id).findViewById(R.id.right_layout).performClick();
        host.getViewFor(id).findViewById(R.id.right_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("2/20"), 2000));
        host.getViewFor(id).findViewById(R.id.content).performClick();
        Intent open = AppTestSupport.nextStarted();
        assertEquals(NewsDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", open.getStringExtra("id"));
        assertEquals("4x2", open.getStringExtra("widget"));
        assertEquals("1002", open.getStringArrayListExtra("mirror").get(1));
    }

    @Test
    public void refreshFetchesAgainBootRestartsATaggedWidgetAndRemovingTheLastStopsIt() {
        int id = addWidget();
        int fetched = lists();
        host.getViewFor(id).findViewById(R.id.refresh).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(FourTwoWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent restarted = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FourTwoWidgetService.class, restarted).create().startCommand(0, 1);
        assertTrue(waitFor(() -> lists() > fetched, 10000));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(FourTwoWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        new FourTwoWidgetProvider().onDisabled(app);
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertTrue(!SharedPreferencesManager.readWidgetTag(app, "widget_4x2"));
        assertTrue(waitFor(() -> server.area(CoreArea.class).log().stream()
                .anyMatch(e -> e.get("screen").endsWith("|4x2") && "1".equals(e.get("enter"))), 5000));
    }

    private int lists() {
        int n = 0;
        for (StandIn.Request r : server.requests()) {
            if (r.path.endsWith("/Api_newsList.cc") && "20".equals(r.param("pc"))) {
                n++;
            }
        }
        return n;
    }
}
