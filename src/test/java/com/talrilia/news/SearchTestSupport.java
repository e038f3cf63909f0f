package com.talrilia.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.offlinedownload.OfflineDownloadService;
import com.talrilia.news.service.basic.SystemBasicLocalDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the search, saved-news, push-list, magazine and offline tests share: the app's services bound as on a device. */
final class SearchTestSupport {

    private SearchTestSupport() {
    }

    /** Screens may bind the data service and the offline download service; Splash has measured the screen. */
    static void bindServices() {
        Utility.screenHeight = 800;
        Utility.screenWidth = 480;
        bind(SystemBasicLocalDataService.class);
        bind(OfflineDownloadService.class);
    }

    private static void bind(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type),
                service.onBind(null));
    }
}
