package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.push.PushService;
import com.talrilia.news.widget.BootReceiver;
import com.talrilia.news.widget.FiveThreeWidgetProvider;
import com.talrilia.news.widget.FiveThreeWidgetService;
import com.talrilia.news.widget.FourThreeWidgetProvider;
import com.talrilia.news.widget.FourThreeWidgetService;
import com.talrilia.news.widget.FourTwoWidgetProvider;
import com.talrilia.news.widget.FourTwoWidgetService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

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
            // An update addressed to a provider is forwarded as one update for the array of ids
            // that provider owns, so each of its widgets receives the new views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIn server;
    private WidgetHost host;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.online();
        // Shadow.extract returns the WidgetHost shadow installed by @Config, which gives
        // createWidget and getViewFor.
        host = Shadow.extract(AppWidgetManager.getInstance(app));
        // the columns of a fresh install (the chosen columns are cached in a static that outlives a test)
        NewsColumnManager.save(app, null);
    }

    /** Adds a 4x2 widget: the provider starts its service, which runs as the system would run it. */
    private int addWidget() {
        // The add count is taken before creating the widget, so the later check passes only on a
        // new entry.
        int added = stats("0");
        int id = host.createWidget(FourTwoWidgetProvider.class, R.layout.appwidget_layout_4x2);
        // Creating the widget makes the provider start its service; Robolectric only records the
        // start, so the test builds the service and runs onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FourTwoWidgetService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FourTwoWidgetService.class, started).create().startCommand(0, 1);
        // "1/20" is the page indicator for the first of 20 stories; the widget counts as loaded
        // once it appears.
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("1/20"), 10000));
        // adding the first widget of a size is counted
        assertTrue(waitFor(() -> stats("0") > added, 5000));
        return id;
    }

    /** The stand-in's stories of the first column (头条, 100234721), newest first: id|column|time|...|title|summary. */
    private static List<String[]> headlines() throws Exception {
        List<String[]> out = new ArrayList<>();
        // A relative path resolves against the test run's working directory, so the run must start
        // in the folder that holds stubs.
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/news/stories.txt"))) {
            // The -1 limit keeps trailing empty fields so indexes stay fixed; lines of 8 or fewer
            // fields are dropped, which guarantees f[7] and f[8] exist.
            String[] f = line.split("\\|", -1);
            if (f.length > 8 && f[1].equals("100234721")) {
                out.add(f);
            }
        }
        // Sorts on the time field as plain strings, newest first; this matches time order only
        // while all times share one fixed-width format.
        out.sort(Comparator.comparing((String[] f) -> f[2]).reversed());
        return out;
    }

    @Test
    public void addedWidgetShowsTheFirstStoryItsArrowsPageAndATapOpensTheStory() throws Exception {
        List<String[]> stories = headlines();
        int id = addWidget();
        List<String> shown = texts(host.getViewFor(id));
        // The widget must show fields 7 and 8 of the newest story; the assertion message lists
        // every shown text when it fails.
        assertTrue(shown.toString(), shown.contains(stories.get(0)[7]));
        assertTrue(shown.contains(stories.get(0)[8]));
        // the thumbnail comes from the stand-in's image host
        assertTrue(waitFor(() -> ((ImageView) host.getViewFor(id).findViewById(R.id.iv_news))
                .getDrawable() instanceof BitmapDrawable, 10000));

        // The right arrow moves forward, so page 2 shows the second-newest story.
        host.getViewFor(id).findViewById(R.id.right_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("2/20"), 2000));
        assertTrue(texts(host.getViewFor(id)).contains(stories.get(1)[7]));
        // Paging wraps: two left taps from page 2 go 2 to 1 to 20.
        host.getViewFor(id).findViewById(R.id.left_layout).performClick();
        host.getViewFor(id).findViewById(R.id.left_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("20/20"), 2000));

        // Two right taps from page 20 wrap to 1 and then 2.
        host.getViewFor(id).findViewById(R.id.right_layout).performClick();
        host.getViewFor(id).findViewById(R.id.right_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("2/20"), 2000));
        // Tapping the content opens the story on page 2. The intent carries that story's id, the
        // size "4x2", and a mirror list whose index 1 is the same id.
        host.getViewFor(id).findViewById(R.id.content).performClick();
        Intent open = AppTestSupport.nextStarted();
        assertEquals(NewsDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(stories.get(1)[0], open.getStringExtra("id"));
        assertEquals("4x2", open.getStringExtra("widget"));
        assertEquals(stories.get(1)[0], open.getStringArrayListExtra("mirror").get(1));
    }

    @Test
    public void fiveThreeWidgetKeepsItsColumnTitleAndPagesBothWaysAfterLoading() {
        int id = host.createWidget(FiveThreeWidgetProvider.class, R.layout.appwidget_layout_5x3);
        Robolectric.buildService(FiveThreeWidgetService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The 5x3 widget pages through 7 items, not 20. The first selected column's title must
        // stay shown through paging both ways, including the wrap from 1 to 7.
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("1/7"), 10000));
        String title = NewsColumnManager.getSelected(app).get(0).getTitle();
        assertTrue(texts(host.getViewFor(id)).contains(title));
        host.getViewFor(id).findViewById(R.id.right_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("2/7"), 2000));
        host.getViewFor(id).findViewById(R.id.left_layout).performClick();
        host.getViewFor(id).findViewById(R.id.left_layout).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("7/7"), 2000));
        assertTrue(texts(host.getViewFor(id)).contains(title));
    }

    @Test
    public void refreshFetchesAgainBootRestartsATaggedWidgetAndRemovingTheLastStopsIt() throws Exception {
        int id = addWidget();
        // Request count before refresh; only the online refresh below must raise it.
        int fetched = lists();
        // without a network the widget keeps its stories and says why
        AppTestSupport.offline();
        // Offline, refresh must show the no-network toast and stop no service.
        host.getViewFor(id).findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_active_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStoppedService());
        AppTestSupport.online();
        host.getViewFor(id).findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Online, refresh stops the 4x2 service and starts it again. The restarted service is run
        // by hand and must send a new 20-item list request.
        assertEquals(FourTwoWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent restarted = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FourTwoWidgetService.class, restarted).create().startCommand(0, 1);
        assertTrue(waitFor(() -> lists() > fetched, 10000));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot broadcast must start the 4x2 service and nothing more, which the null from the
        // second getNextStartedService confirms.
        assertEquals(FourTwoWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // at every start Splash tells BootReceiver, which also counts the widgets present and starts the push service
        int present = stats("2");
        // An explicit broadcast to BootReceiver must start the widget service and then the push
        // service, in that order, and add a present entry.
        app.sendBroadcast(new Intent(app, BootReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FourTwoWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(waitFor(() -> stats("2") > present, 5000));

        int removed = stats("1");
        // Calling onDisabled directly must stop the service, clear the widget_4x2 tag and add a
        // removed entry.
        new FourTwoWidgetProvider().onDisabled(app);
        assertEquals(FourTwoWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(SharedPreferencesManager.readWidgetTag(app, "widget_4x2"));
        assertTrue(waitFor(() -> stats("1") > removed, 5000));
    }

    /** The 4x2 widget statistics received with this enter value (0 added, 1 removed, 2 present). */
    private int stats(String enter) {
        // Counts only entries whose screen ends in "|4x2" and whose enter value equals the
        // argument.
        return (int) server.area(CoreArea.class).log().stream()
                .filter(e -> e.get("screen").endsWith("|4x2") && enter.equals(e.get("enter"))).count();
    }

    private int lists() {
        int n = 0;
        for (StandIn.Request r : server.requests()) {
            // Counts only news-list requests whose pc parameter is "20".
            if (r.path.endsWith("/Api_newsList.cc") && "20".equals(r.param("pc"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void withoutThePhoneStatePermissionAnAddedWidgetIsStillCounted() throws Exception {
        // current platforms refuse the device id to an ordinary app, so the id is looked up anew and refused
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // The check is the one inside addWidget: the add count must still rise.
        Utility.DEVICEID = null;
        try {
            addWidget();
        } finally {
            // Restored in finally, so the permission comes back even when addWidget's assertions
            // fail.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(true);
        }
    }

    @Test
    public void arrowsKeepPagingWhenTheLauncherRedrawsTheWidgetFromTheLatestUpdate() {
        // a launcher that builds the widget anew from each update (as after it restarts) keeps only what that update carries
        host.setAlwaysRecreateViewsDuringUpdate(true);
        // Each widget is paged forward twice and back once. Under view recreation the indicator is
        // right only if every update carries the current page.
        int two = addWidget();
        tap(two, R.id.right_layout, "2/20");
        tap(two, R.id.right_layout, "3/20");
        tap(two, R.id.left_layout, "2/20");

        // The 4x3 widget has its own provider and service and, like the 5x3, shows 7 pages.
        int id = host.createWidget(FourThreeWidgetProvider.class, R.layout.appwidget_layout_4x3);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FourThreeWidgetService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FourThreeWidgetService.class, started).create().startCommand(0, 1);
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains("1/7"), 10000));
        tap(id, R.id.right_layout, "2/7");
        tap(id, R.id.right_layout, "3/7");
        tap(id, R.id.left_layout, "2/7");

        int five = host.createWidget(FiveThreeWidgetProvider.class, R.layout.appwidget_layout_5x3);
        Robolectric.buildService(FiveThreeWidgetService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitFor(() -> texts(host.getViewFor(five)).contains("1/7"), 10000));
        tap(five, R.id.right_layout, "2/7");
        tap(five, R.id.right_layout, "3/7");
        // After paging, the 5x3 view rebuilt from the last update must still include the first
        // selected column's title.
        assertTrue(texts(host.getViewFor(five)).contains(NewsColumnManager.getSelected(app).get(0).getTitle()));
    }

    @Test
    public void fourTwoWidgetKeepsItsColumnTitleWhenTheLauncherRedrawsItFromTheLatestUpdate() {
        host.setAlwaysRecreateViewsDuringUpdate(true);
        int id = addWidget();
        String title = NewsColumnManager.getSelected(app).get(0).getTitle();
        assertTrue(texts(host.getViewFor(id)).contains(title));
        // One page forward rebuilds the view from a new update, which must still carry the column
        // title.
        tap(id, R.id.right_layout, "2/20");
        assertTrue(texts(host.getViewFor(id)).contains(title));
    }

    /** Taps a widget's arrow and waits for the page that it should show. */
    private void tap(int id, int arrow, String page) {
        // Waits up to 2 s for the expected page before returning, so successive taps in a test act
        // on the page already shown.
        host.getViewFor(id).findViewById(arrow).performClick();
        assertTrue(waitFor(() -> texts(host.getViewFor(id)).contains(page), 2000));
    }
}
