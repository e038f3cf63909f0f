package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.NewsPush;
import com.talrilia.news.activity.basic.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;
import standin.PushStatsArea;
import standin.StandIn;

/** Push: JPush registers the device; a custom message and the push service's poll each post a notification that opens the story. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String DEVICE = "5f3a9c0d2e7b4a61";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Opens the notification as the user would: the screen it starts, run. */
    private Activity open(Notification n) throws Exception {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        Utility.screenHeight = 800;
        return launch(intent);
    }

    /** A device has an id: JPush registers it, the push statistics carry it. */
    private void deviceId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Each test is a new install: JPush has registered nothing yet (its stand-in keeps that in a static). */
    @Before
    public void newInstall() {
        ReflectionHelpers.setStaticField(JPushInterface.class, "registrationId", "");
    }

    @Test
    public void jPushRegistersTheDeviceAndACustomMessagePostsANotificationThatOpensTheStory() throws Exception {
        StandIn server = AppTestSupport.online();
        deviceId();
        JPushInterface.init(app);
        assertTrue(waitFor(() -> server.area(PushStatsArea.class).registrations().containsKey(DEVICE), 5000));
        assertEquals(DEVICE, app.getSharedPreferences("HWPushDemo", Context.MODE_PRIVATE).getString("deviceToken", null));

        JPushInterface.deliverCustomMessage(app, "两市成交额回升 科技板块领涨", "{\"nid\":\"1002\"}");
        assertTrue(waitFor(() -> shadowOf(nm).getNotification(1002) != null, 5000));
        Notification n = shadowOf(nm).getNotification(1002);
        assertEquals("两市成交额回升 科技板块领涨", n.tickerText);
        NewsDetail story = (NewsDetail) open(n);
        TextView title = story.findViewById(R.id.newstitle);
        assertTrue(waitFor(() -> "两市成交额回升 科技板块领涨".equals(title.getText().toString()), 10000));

        // the same story is not shown twice; a message without a story id shows nothing
        nm.cancelAll();
        JPushInterface.deliverCustomMessage(app, "两市成交额回升 科技板块领涨", "{\"nid\":\"1002\"}");
        JPushInterface.deliverCustomMessage(app, "无编号", "{}");
        waitFor(() -> false, 300);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void thePushServicesPollNotifiesAStoryTheServerAdded() throws Exception {
        StandIn server = AppTestSupport.online();
        deviceId();
        server.area(PushStatsArea.class).push("1004");
        launch(new Intent(app, NewsViewPagerActivity.class)); // the news screen binds the push service
        assertTrue(waitFor(() -> shadowOf(nm).getNotification(4321) != null, 10000));
        Notification n = shadowOf(nm).getNotification(4321);
        assertTrue(texts(n.contentView.apply(app, null)).contains("多地出台稳就业新举措"));
        assertEquals("1004", NewsPush.pushNewsID);
        assertTrue(waitFor(() -> server.area(PushStatsArea.class).pushStats().stream()
                .anyMatch(s -> "AT0003".equals(s.get("action")) && "1004".equals(s.get("source"))), 5000));
        NewsPush story = (NewsPush) open(n);
        assertTrue(waitFor(() -> texts(story.getWindow().getDecorView()).contains("多地出台稳就业新举措"), 10000));
    }
}
