package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.talrilia.trade.util.SharedPreferencesManager;
import com.talrilia.trade.util.SimpleCrypto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Stocks;
import standin.TradeArea;

/** Phone binding: without a bound phone the login sends the user to bind one by SMS code, kept encrypted. */
@RunWith(RobolectricTestRunner.class)
public class TradeRegisterTest {

    @After
    public void tearDown() {
        // Resets what Stocks.setNow holds so the next test starts clean.
        Stocks.setNow(null);
    }

    static boolean toast(String text) {
        // String.valueOf turns a missing toast into the text null, so the check is false instead
        // of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
    }

    @Test
    public void bindsANewPhoneBySmsCode() throws Exception {
        TradeArea server = TradeTestSupport.setUp(false, true);
        launch(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class).putExtra("sid", SID));
        // Opening the login without a bound phone records a start of the binding screen, which is
        // launched here.
        TradeRegisterActivity bind = launch(started(TradeRegisterActivity.class));
        type(bind, "hexuntrade_phone_ed", PHONE);
        click(bind, "hexuntrade_getcode_btn");
        assertTrue(waitFor(() -> toast("验证码已发送至" + PHONE), 10000));
        String code = server.smsCode(PHONE);

        // Drops the first digit and appends another, giving a code of equal length that never
        // matches: 123456 becomes 234569; it could only match a code of one repeated digit, and
        // then the appended digit differs from it.
        type(bind, "hexuntrade_msm_code_ed", code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        click(bind, "hexuntrade_verify_btn");
        answer("短信验证码错误[1103]", DialogInterface.BUTTON_POSITIVE);
        type(bind, "hexuntrade_msm_code_ed", code);
        click(bind, "hexuntrade_verify_btn");
        assertTrue(waitFor(() -> toast("验证成功"), 10000));
        // The stored phone decrypts with key a back to the typed number.
        assertEquals(PHONE, SimpleCrypto.decrypt("a", SharedPreferencesManager.readPhoneStr(bind)));
        assertTrue(started(TradeActivity.class) != null);
    }
}
