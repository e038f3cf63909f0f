package com.talrilia.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.apkdownload.ApkDownloadService;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.offlinedownload.OfflineDownloadService;
import com.talrilia.news.push.PushService;
import com.talrilia.news.service.basic.SystemBasicLocalDataService;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** What the tests share: a Wi-Fi network, the stand-in servers, launching screens and waiting for them. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Gives the app an active Wi-Fi network and starts the stand-in servers. */
    public static StandIn online() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // Utility.checkNetwork reads the type name
        shadowOf(cm).setActiveNetworkInfo(wifi);
        Utility.getInstance(); // its static Handler belongs to the main looper, as in the app
        // what Splash's checkNetwork sets on Wi-Fi before the app's first bind reaches onBind (bindable calls it now)
        Utility.systemConnection = Utility.OPTION_NET_HTTP;
        StandIn server = StandIn.start();
        bindable(SystemBasicLocalDataService.class);
        bindable(OfflineDownloadService.class);
        bindable(ApkDownloadService.class);
        // not created here: its poll starts only when a screen binds it
        bindable(PushService.class, Robolectric.buildService(PushService.class).get());
        return server;
    }

    /**
     * Robolectric binds no service by itself: this creates the service and hands its binder to every
     * bindService for it, as the system would (onBind runs once, for the first client).
     */
    public static <T extends Service> T bindable(Class<T> type) {
        return bindable(type, Robolectric.setupService(type));
    }

    private static <T extends Service> T bindable(Class<T> type, T service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
        return service;
    }

    /** Signs a user in, as the login reply does: state 1 and the server's token. */
    public static User signedIn(String token) {
        User user = new User(0);
        user.setState(1);
        user.setUsertoken(token);
        Utility.userinfo = user;
        return user;
    }

    /** Takes the network away. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper (and lets background threads work) until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the activity the intent names, through its whole start, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the app started last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text that a visible TextView under the view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
