package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;

import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.apkdownload.ApkDownloadService;
import com.talrilia.news.com.ApplicationDialogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PushStatsArea;
import standin.StandIn;

/** Downloads: the stock app from the chart screens' offer, and the app update that Splash offers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The download service as a screen gets it, through its binder. */
    private static ApkDownloadService service() {
        // Creates a fresh service and unwraps its LocalBinder, the same path a bound screen uses
        // to reach startDownloadApk.
        ApkDownloadService s = Robolectric.setupService(ApkDownloadService.class);
        return ((ApkDownloadService.LocalBinder) s.onBind(null)).getService();
    }

    /** What the download host serves for the url. */
    private static byte[] served(String url) throws Exception {
        // Reads the whole body through a separate connection, so the expected bytes come from the
        // host itself.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The install screen the app asked for: the file it offers. */
    private static File offered() {
        // The next started activity must be the install view; the path of its data URI is the
        // downloaded file.
        Intent install = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        return new File(Uri.parse(install.getDataString()).getPath());
    }

    @Test
    public void theStockAppDownloadsWithItsProgressAndIsOfferedForInstall() throws Exception {
        AppTestSupport.online();
        service().startDownloadApk(app);
        // Exactly one notification exists while the download runs, and the final check expects
        // none once it is complete.
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager.class)).size() == 1);
        // The service's static isDownloadingAPK flag is false again after a success here and after
        // a failure in the next test.
        assertTrue(waitFor(() -> !ApkDownloadService.isDownloadingAPK, 20000));
        File apk = offered();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "stock.apk"), apk);
        assertArrayEquals(served(app.getString(R.string.stock_app_url)), Files.readAllBytes(apk.toPath()));
        // the progress notification is gone once the file is complete
        assertEquals(0, shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());
    }

    @Test
    public void aMissingFileShowsTheFailureMessage() throws Exception {
        StandIn server = AppTestSupport.online();
        // Withdrawing the file makes the host fail the request; the finally block publishes it
        // again, so later tests still find it.
        server.area(PushStatsArea.class).withdraw("/download/stock.apk");
        try {
            // the home screen has set up the app's toast before a chart screen offers the download
            ToastBasic.initToast(Robolectric.buildActivity(Activity.class).setup().get());
            service().startDownloadApk(app);
            assertTrue(waitFor(() -> "网络异常,下载失败!".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(!ApkDownloadService.isDownloadingAPK);
        } finally {
            server.area(PushStatsArea.class).publish("/download/stock.apk", 180000);
        }
    }

    @Test
    public void theUpdateThatSplashOffersDownloadsToNewsApk() throws Exception {
        AppTestSupport.online();
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressBar bar = new ProgressBar(splash, null, android.R.attr.progressBarStyleHorizontal);
        String url = "http://wiapi.newsportal.example/download/news_4.1.1.apk";
        // result[0] holds the last progress and result[1] the last onLoad code. The wait ends on
        // the first nonzero code, which must be 2, with progress at 100.
        int[] result = {0, 0};
        new ApplicationDialogUtils().showDownLoadProgress(splash, bar, url, new ApplicationDialogUtils.DownloadListener() {
            @Override
            public void onSchedule(int progress) {
                result[0] = progress;
            }

            @Override
            public void onLoad(int load) {
                result[1] = load;
            }
        });
        assertTrue(waitFor(() -> result[1] != 0, 20000));
        assertEquals(2, result[1]);
        assertEquals(100, result[0]);
        File apk = offered();
        // The update is saved as news.apk, not under the name in the URL.
        assertEquals("news.apk", apk.getName());
        assertArrayEquals(served(url), Files.readAllBytes(apk.toPath()));
    }
}
