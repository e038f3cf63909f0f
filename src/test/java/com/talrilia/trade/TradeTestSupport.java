package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.AppTestSupport;
import com.talrilia.trade.entity.BrokerListFillData;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.network.Network;
import com.talrilia.trade.service.SystemBasicLocalDataService;
import com.talrilia.trade.util.ResourceManagerUtils;
import com.talrilia.trade.util.SharedPreferencesManager;
import com.talrilia.trade.util.SimpleCrypto;
import com.talrilia.trade.util.TradeUtility;

import java.time.LocalDateTime;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;
import standin.Stocks;
import standin.TradeArea;

/** What the trading tests share: the stand-in, a fresh module, a bound phone, a saved broker, the login. */
final class TradeTestSupport {

    static final String SID = "1001", ACCOUNT = "10086001", PASSWORD = "112233", PHONE = "13800138000";
    /** A Wednesday in the morning session. */
    static final LocalDateTime OPEN = LocalDateTime.of(2014, 12, 17, 10, 30);

    private TradeTestSupport() {
    }

    /** The stand-in from its data files, the module as on a fresh start, and the phone and broker asked for. */
    static TradeArea setUp(boolean phone, boolean broker) throws Exception {
        StandIn server = AppTestSupport.online();
        AppTestSupport.bindable(SystemBasicLocalDataService.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Network.EXCH_URL = "exch.trade.example"; // a stray request would reach a stand-in host, not the fixed IP
        Stocks.setNow(OPEN);
        TradeArea area = server.area(TradeArea.class);
        area.reset();
        TradeUtility.clear();
        TradeUtility.currentBrokerInfo = null;
        TradeUtility.phone_num = null;
        TradeUtility.myBrokerList = null;
        TradeActivity.this_sid = null;
        TradeActivity.brokerInfoArg = null;
        TradeMainActivity.curTag = null;
        ResourceManagerUtils.setLocalService(null);
        BrokerListFillData.clear();
        if (phone) {
            SharedPreferencesManager.writePhoneStr(app, SimpleCrypto.encrypt("a", PHONE));
        }
        if (broker) {
            MyBroker saved = new MyBroker();
            saved.setSid(SID);
            saved.setBrokerName("青松证券");
            Vector<MyBroker> list = new Vector<MyBroker>();
            list.add(saved);
            TradeUtility.writeMyBroker(app, list);
        }
        return area;
    }

    /** The set-up of the tests that start with a bound phone and a saved broker. */
    public abstract static class WithPhoneAndBroker {

        @Before
        public void setUp() throws Exception {
            TradeTestSupport.setUp(true, true);
        }

        @After
        public void tearDown() {
            Stocks.setNow(null);
        }
    }

    static View view(Activity screen, String name) {
        try {
            return screen.findViewById(com.talrilia.trade.util.GenRUtil.getResourceId("id", name));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    /** Types into a field a key at a time, as the input filters see it. */
    static void type(Activity screen, String name, String text) {
        TextView field = (TextView) view(screen, name);
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    static void click(Activity screen, String name) throws Exception {
        view(screen, name).performClick();
    }

    /** The message of the dialog shown last (null when none is showing). */
    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Waits for a dialog whose message contains the text, answers it with the button and returns the message. */
    static String answer(String contains, int button) {
        assertTrue(contains, waitFor(() -> dialog() != null && dialog().contains(contains), 10000));
        String message = dialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        return message;
    }

    /** The login screen of the saved broker, once it shows its verify code. */
    static TradeActivity loginScreen() throws Exception {
        return loginScreen(SID);
    }

    static TradeActivity loginScreen(String sid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class).putExtra("sid", sid);
        TradeActivity login = launch(intent);
        assertTrue(waitFor(() -> code(login).length() == 4, 10000));
        return login;
    }

    static String code(TradeActivity login) {
        return text(login, "hexuntrade_verify_code_tv");
    }

    /** Logs in as the user does and opens the trading home, on its funds tab. */
    static TradeMainActivity login() throws Exception {
        return login(loginScreen());
    }

    static TradeMainActivity login(TradeActivity login) throws Exception {
        return login(login, ACCOUNT, PASSWORD);
    }

    static TradeMainActivity login(TradeActivity login, String account, String password) throws Exception {
        type(login, "hexuntrade_account_ed", account);
        type(login, "hexuntrade_trade_pwd_ed", password);
        type(login, "hexuntrade_verify_code_ed", code(login));
        click(login, "hexuntrade_login_btn");
        Intent[] main = new Intent[1];
        assertTrue(waitFor(() -> (main[0] = started(TradeMainActivity.class)) != null, 10000));
        TradeMainActivity home = launch(main[0]);
        answer("股市有风险", DialogInterface.BUTTON_POSITIVE);
        return home;
    }

    /** The next started activity of the type, skipping others. */
    static Intent started(Class<?> type) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Opens a tab of the trading home and returns its screen. */
    static <T extends Activity> T tab(TradeMainActivity home, String button, Class<T> type) throws Exception {
        click(home, button);
        return shown(home, type);
    }

    /** The tab screen the trading home shows (made its current activity, as the platform's ActivityGroup does). */
    static <T extends Activity> T shown(TradeMainActivity home, Class<T> type) {
        assertTrue(waitFor(() -> type.isInstance(home.getLocalActivityManager().getActivity(TradeMainActivity.curTag)), 5000));
        T screen = type.cast(home.getLocalActivityManager().getActivity(TradeMainActivity.curTag));
        ((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(screen);
        return screen;
    }

    /** A row of a list as the screen lays it out (not the query screens' footer, which shows before the data). */
    static View row(Activity screen, String list, int position) {
        ListView rows = (ListView) view(screen, list);
        assertTrue(waitFor(() -> rows.getChildCount() > position
                && rows.getFirstVisiblePosition() + position < rows.getCount() - rows.getFooterViewsCount(), 10000));
        return rows.getChildAt(position);
    }

    /** The button with the text inside a view. */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button b = button(((ViewGroup) view).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    static void assertShows(Activity screen, String text) {
        assertTrue(text, waitFor(() -> AppTestSupport.texts(screen.getWindow().getDecorView()).toString().contains(text), 10000));
    }
}
