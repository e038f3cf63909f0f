package com.talrilia.news;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.Utility;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.Stocks;

/** What the menu stock screens' tests share: the screen metrics Splash would set, and intents with a request. */
final class StockScreensSupport {

    private StockScreensSupport() {
    }

    static void setUp() throws Exception {
        AppTestSupport.online();
        Utility.screenHeight = Utility.systemHeight = 800;
        Utility.screenWidth = Utility.systemWidth = 480;
        Utility.widthBottomMenuButton = 96;
        Utility.heightBottomMenuButton = 80;
        Utility.heightmiddlearea = 500;
        Utility.stockNameSubLength = 4;
        Utility.userinfo = null;
    }

    /** The set-up of the tests that see the stand-in's stocks as they stand after the close (StockChartTest.CLOSED). */
    public abstract static class AfterClose {

        @Before
        public void setUp() throws Exception {
            StockScreensSupport.setUp();
            Stocks.setNow(StockChartTest.CLOSED);
        }

        @After
        public void tearDown() {
            Stocks.setNow(null);
        }
    }

    /** The intent by which the app opens a screen with its first request. */
    static Intent open(Class<?> screen, ActivityRequestContext request) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, screen);
        return request == null ? intent : intent.putExtra("initRequest", request);
    }

    /** The texts a view shows. */
    static String shown(View view) {
        return AppTestSupport.texts(view).toString();
    }

    /** The list inside a quote list (SlidableListView keeps its header and rows apart). */
    static ListView rows(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = rows(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
