/*
 * Runs the password and services tab of a logged-in trading home: opening a business behind an
 * agreement dialog, changing the fund password, and changing the trade password, where a wrong old
 * password is refused and the right one logs out. The change helper fills old, new and
 * confirmation and answers the result dialog, so each call states the exact outcome it expects.
 */
package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Passwords and services: signing up for a business behind its agreement, the fund password, the trade password that logs out. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest extends TradeTestSupport.WithPhoneAndBroker {

    static void change(ModifyPasswordActivity screen, String old, String now, String result) throws Exception {
        type(screen, "hexuntrade_old_pwd", old);
        type(screen, "hexuntrade_new_pwd", now);
        // The same new password goes in both new and confirm fields, so the change is never
        // refused for a mismatch.
        type(screen, "hexuntrade_new_pwd_confirm", now);
        click(screen, "hexuntrade_ok_btn");
        answer(result, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void signsABusinessChangesPasswordsAndLogsOut() throws Exception {
        TradeMainActivity home = login();
        BusinessApplyActivity apply = tab(home, "hexuntrade_btn11", BusinessApplyActivity.class);
        button(row(apply, "hexuntrade_mlist", 0), "申请开通").performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement's OK stays disabled until its read box is ticked, which is the order the
        // next two clicks keep.
        assertTrue(!agreement.findViewById(com.talrilia.trade.R.id.hexuntrade_ok_btn).isEnabled());
        agreement.findViewById(com.talrilia.trade.R.id.hexuntrade_read_check).performClick();
        agreement.findViewById(com.talrilia.trade.R.id.hexuntrade_ok_btn).performClick();
        answer("创业板交易开通成功", DialogInterface.BUTTON_POSITIVE);
        // After success the same row offers closing instead of opening.
        assertTrue(waitFor(() -> button(row(apply, "hexuntrade_mlist", 0), "申请关闭") != null, 10000));

        ModifyPasswordActivity passwords = tab(home, "hexuntrade_btn10", ModifyPasswordActivity.class);
        // The fund-password button switches the form to the fund password, whose old value is
        // 123456.
        click(passwords, "hexuntrade_zjmm_btn");
        change(passwords, "123456", "112211", "资金密码修改成功");
        click(passwords, "hexuntrade_jxmm_btn");
        // The wrong old trade password is refused and keeps the session, so the next change can
        // use the right one.
        change(passwords, "999999", "654321", "原交易密码错误[1003]");
        change(passwords, PASSWORD, "654321", "交易密码修改成功，请重新登录");
        // A changed trade password ends the session, so the trading home finishes.
        assertTrue(waitFor(home::isFinishing, 5000));
    }
}
