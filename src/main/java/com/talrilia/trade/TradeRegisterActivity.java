/*
 * Runs a two-view phone-binding screen: one view takes a phone number to request an SMS code, the
 * other takes the number plus the code to confirm it. Input is checked locally, then a request
 * context is queued with addRequestToRequestCache and a progress dialog is shown. Replies arrive
 * as messages on mHandler. A successful confirmation queues a broker-info request, and the
 * broker-info reply stores shared state, caches the phone number and opens TradeActivity.
 */
package com.talrilia.trade;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.trade.activity.basic.SystemBasicActivity;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;
import com.talrilia.trade.data.resolver.impl.RegisterConfirmDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.SharedPreferencesManager;
import com.talrilia.trade.util.SimpleCrypto;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.util.encoders.Hex;

/**
 * 
 * 注册Activity
 * 
 * */

public class TradeRegisterActivity extends SystemBasicActivity {

	private TextView topText;
	private LinearLayout verify_layout;
	private LinearLayout get_code_layout;
	/** 标识当前页面,0为输入手机号码和短信验证码进行手机绑定，1为输入手机号码获取验证码 */
	private int page;
	private int tag = -1;

	private EditText phone_ed;
	private EditText msm_code_ed;

	@Override
	public String setLayoutName() {
		return "hexuntraderegister_layout,hexuntradetopbarcommon_layout";
	}

	@Override
	public void setViewsProperty() {
		initView();
	}

	private void initView() {
		// Each view is looked up by string id in the inherited viewHashMapObj; an id not in the
		// map leaves its field null, and later calls on that field fail.
		topText = (TextView) viewHashMapObj.get("hexuntrade_toptext");
		verify_layout = (LinearLayout) viewHashMapObj
				.get("hexuntrade_verify_layout");
		get_code_layout = (LinearLayout) viewHashMapObj
				.get("hexuntrade_get_code_layout");
		phone_ed = (EditText) viewHashMapObj.get("hexuntrade_phone_ed");
		msm_code_ed = (EditText) viewHashMapObj.get("hexuntrade_msm_code_ed");
	}

	/** 根据参数改变显示页面 */
	public void changeToptext(int tagArg) {
		// Any value other than 0 or 1 only updates page and leaves the visible layout and the
		// title unchanged.
		page = tagArg;
		if (page == 0) {
			verify_layout.setVisibility(View.VISIBLE);
			get_code_layout.setVisibility(View.GONE);
			topText.setText("手机绑定");
		} else if (page == 1) {
			get_code_layout.setVisibility(View.VISIBLE);
			verify_layout.setVisibility(View.GONE);
			topText.setText("获取验证码");
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_back,hexuntrade_getcode_btn,hexuntrade_verify_btn," +
				"hexuntrade_send_btn,hexuntrade_service_phone";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeRegisterInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public void verify() {
		String error = "";
		String pno = phone_ed.getText().toString();
		String msm_code = msm_code_ed.getText().toString();
		if (CommonUtils.isNull(pno)) {
			error = "请输入手机号码";
		} else if (pno.length() != 11) {
			error = "请输入11位的正确手机号";
		} else if (CommonUtils.isNull(msm_code)) {
			error = "请输入短信验证码";
		}

		if (!CommonUtils.isNull(error)) {
			ToastBasic.showToast(this, error);
		} else {
			// MD5 消息摘要
			MD5Digest m_digestMD5 = new MD5Digest();
			byte[] input = msm_code.getBytes();
			byte[] resBuf = new byte[m_digestMD5.getDigestSize()];
			m_digestMD5.update(input, 0, input.length);
			m_digestMD5.doFinal(resBuf, 0);
			String pwd = new String(Hex.encode(resBuf));
			ActivityRequestContext ac = SystemRequestCommand
					.getRegisterConfirmRequestContext(
							101, "", pno,
							pwd);
			addRequestToRequestCache(ac);
			// The dialog stays open until mHandler receives a reply and calls closeDialog.
			showProgressDialog(0);
		}
	}

	public void register() {
		String error = "";
		String pno = phone_ed.getText().toString();
		if (CommonUtils.isNull(pno)) {
			error = "请输入手机号码";
		} else if (pno.length() != 11) {
			error = "请输入11位的正确手机号";
		}

		if (!CommonUtils.isNull(error)) {
			ToastBasic.showToast(this, error);
		} else {
			ActivityRequestContext ac = SystemRequestCommand
					.getRegisterRequestContext(
							100, "", pno);
			addRequestToRequestCache(ac);
			showProgressDialog(0);
		}
	}

	public void back() {
		if (getParent() != null) {
			// Both branches below behave the same. On page 0 back leaves the screen, and on page 1
			// it returns to the verify view instead of finishing.
			if (page == 0) {
				finish();
			} else if (page == 1) {
				changeToptext(0);
			}
		} else {
			if (page == 0) {
				finish();
			} else if (page == 1) {
				changeToptext(0);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d("TalriliaTrade",
				"TradeRegisterActivity.................onKeyDown................");
		boolean flag = false;

		// Only the first back event is handled here; repeat events from a held key have a repeat
		// count above zero and go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null reply object is treated as a failed registration.
				if (msg.obj == null) {
					closeDialog(0);
					ToastBasic.showToast(TradeRegisterActivity.this, "注册失败");
				} else {
					RegisterConfirmDataContext rcd = (RegisterConfirmDataContext) msg.obj;
					// Only result code "0000" counts as success. In that case the dialog is shown
					// again for the follow-up broker-info request instead of being closed.
					if ("0000".equals(rcd.getRes_code())) {
						// 获取经纪人信息
						String phoneStr = phone_ed.getText().toString();
						ActivityRequestContext ac = SystemRequestCommand
								.getBrokerInfoRequestContext(
										103,
										"1033",
										TradeActivity.this_sid, phoneStr);
						addRequestToRequestCache(ac);
						showProgressDialog(0);
					} else {
						closeDialog(0);
						// When the server gives no message, a generic failure text is shown
						// instead of an empty toast.
						if (CommonUtils.isNull(rcd.getRes_msg())) {
							ToastBasic
									.showToast(TradeRegisterActivity.this, "注册失败");
						} else {
							ToastBasic.showToast(TradeRegisterActivity.this,
									rcd.getRes_msg());
						}
					}
				}
				break;

			case 1:
				if (msg.obj != null) {
					// Broker info is stored only when a reply object is present, but the success
					// steps below run either way.
					TradeActivity.brokerInfoArg = (BrokerInfoDataContext) msg.obj;
				}
				closeDialog(0);
				ToastBasic.showToast(TradeRegisterActivity.this, "验证成功");
				// The number is read from the field again at this point, not taken from the
				// earlier request.
				TradeUtility.phone_num = phone_ed.getText().toString();
				// 手机号码缓存起来
				try {
					// The phone number is encrypted before it is written to shared preferences.
					// Any exception here is swallowed, so a failed cache write still continues to
					// the next screen.
					String decryptingCode = SimpleCrypto.encrypt("a", TradeUtility.phone_num);
					SharedPreferencesManager.writePhoneStr(
							TradeRegisterActivity.this, decryptingCode);
				} catch (Exception e) {
				}

				// Leaves registration for TradeActivity once binding has succeeded.
				moveNextActivity(TradeActivity.class, null, 0);
				break;

			default:
				break;
			}
		}
	};
}
