package com.talrilia.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talrilia.news.activity.NewbieGuideActivity;
import com.talrilia.news.group.HomeActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not one of the tests): starts the stand-in servers, launches Splash under
 * Robolectric and follows the app from screen to screen up to the home screen, printing each screen with
 * the texts it shows; then starts the app a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.online();
        System.out.println("== first start");
        run();
        System.out.println("== second start");
        run();
    }

    private static void run() throws Exception {
        Activity screen = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        show(screen);
        while (!(screen instanceof HomeActivityGroup)) {
            final Intent[] next = new Intent[1];
            if (!AppTestSupport.waitFor(() -> (next[0] = AppTestSupport.nextStarted()) != null, 20000)) {
                System.out.println("(no further screen)");
                return;
            }
            screen = AppTestSupport.launch(next[0]);
            AppTestSupport.waitFor(() -> false, 3000);
            show(screen);
            if (screen instanceof NewbieGuideActivity) {
                // pages through the guide; the last page's "try it" button goes on to the home screen
                ViewPager pager = screen.findViewById(R.id.viewPager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                AppTestSupport.waitFor(() -> false, 500);
                show(screen);
                screen.findViewById(R.id.tybtn).performClick();
            }
        }
    }

    private static void show(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "] "
                + AppTestSupport.texts(screen.getWindow().getDecorView()));
    }
}
