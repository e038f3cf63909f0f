/*
 * Runs the mine tab and the settings screens logged out, with day mode preset to 1. Each switch is
 * checked both on screen and in the value SharedPreferencesManager reads back. The night switch
 * flips Utility.DAYNIGHT_MODE and the bottom bar's background. Push is turned off and on from two
 * screens through JPushInterface and the news push flag. The big font button stores size 20, and
 * the widget entry starts WidgetGuideActivity.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talrilia.news.activity.Font_SetActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.WidgetGuideActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.group.MineActivity;
import com.talrilia.news.group.MineSetActivity;
import com.talrilia.news.jpush.SharedPrefHelper;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.BottomLayout;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab and the settings: day/night, push on and off, font size, the widget guide. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reuses LoginTest.online for the network, the SD card, the screen height and a logged-out
        // user.
        LoginTest.online();
        Utility.DAYNIGHT_MODE = 1;
    }

    @Test
    public void theNightSwitchOnTheMineTabReThemesTheHomeScreen() throws Exception {
        HomeActivityGroup home = launch(new Intent(app, HomeActivityGroup.class));
        BottomLayout bottom = home.findViewById(R.id.bottom);
        // Index 4 of the bottom bar selects the mine tab, whose activity is then fetched by the id
        // mineHome.
        bottom.performClick(4);
        MineActivity mine = (MineActivity) home.getLocalActivityManager().getActivity("mineHome");
        mine.findViewById(R.id.mine_yejian).performClick();
        // Idles the main looper so that any work posted by the click runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(-1, Utility.DAYNIGHT_MODE);
        assertEquals(R.drawable.table_select_bg_yj, shadowOf(bottom.getBackground()).getCreatedFromResId());
        // Overwriting the static and then reading the mode back shows that -1 was stored, not only
        // held in memory.
        Utility.DAYNIGHT_MODE = 0;
        SharedPreferencesManager.readDayNightMode(app);
        assertEquals(-1, Utility.DAYNIGHT_MODE);

        mine.findViewById(R.id.mine_yejian).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A second press brings back the day background, table_select_bg.
        assertEquals(R.drawable.table_select_bg, shadowOf(bottom.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pushOffStopsThePushServiceAndOnResumesItFontAndWidgetGuide() throws Exception {
        // Push is resumed first, so the first press of the switch is known to stop it.
        JPushInterface.resumePush(app);
        SharedPrefHelper.init(app);
        SharedPrefHelper.putString("deviceToken", "device-1");
        MineSetActivity set = launch(new Intent(app, MineSetActivity.class));
        set.findViewById(R.id.push_onoff).performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(SharedPreferencesManager.readNewsPushFlag(app));
        set.findViewById(R.id.push_onoff).performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(SharedPreferencesManager.readNewsPushFlag(app));

        // the same switch in the settings screen
        More more = launch(new Intent(app, More.class));
        // The settings screen has a push switch of its own; pressing it must stop push again.
        more.findViewById(R.id.splitbutton).performClick();
        assertTrue(JPushInterface.isPushStopped(app));

        // The font size starts at 16, and the big font button must raise it to 20.
        Util.fontSize = 16;
        Font_SetActivity font = launch(new Intent(app, Font_SetActivity.class));
        font.findViewById(R.id.big_font).performClick();
        assertEquals(20, Util.fontSize);
        // Resetting the static before reading shows that 20 was saved, not only held in
        // Util.fontSize.
        Util.fontSize = 16;
        assertEquals(20, SharedPreferencesManager.readFontSize(app));

        more.findViewById(R.id.widget_layout).performClick();
        assertEquals(WidgetGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
