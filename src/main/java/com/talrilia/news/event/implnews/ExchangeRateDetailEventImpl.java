/*
 * Drives the exchange rate detail screen: click handlers choose a chart period or indicator and
 * queue chart requests, and onDataRefeshHandle applies the replies. Each period button acts only
 * when a different period is chosen and the network is up. It stores the period code with
 * setCurCommand before building a ForexImagePackage, queues it in the activity's request cache and
 * shows dialog 0. A chart reply is applied only if its image type still equals the current code.
 * Rate list replies go to the activity's handler as a Message, and mark replies fill the price and
 * rise labels.
 */
package com.talrilia.news.event.implnews;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.ExchangeRateDetailActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.data.request.ForexImagePackage;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.entity.StockImageEntity2;
import com.talrilia.news.data.resolver.impl.ExchangeRateContext;
import com.talrilia.news.data.resolver.impl.ServiceImageDataContextParseUtil2;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeRateDetailEventImpl {
    /**
     * Every callback and click handler reassigns this from its argument first, so it refers to the
     * screen of the latest event.
     */
    private ExchangeRateDetailActivity activity;

    /**
     * mActivity must be an ExchangeRateDetailActivity, since it is cast before the request id is
     * checked.
     */
    public void onDataRefeshHandle(Activity mActivity, int requestID, int state, ArrayList<?> dataList,
            boolean isRefresh) {
        activity = (ExchangeRateDetailActivity) mActivity;
        // The first intraday reply is parsed only to test for emptiness: a null or empty list, or
        // an entity with no points, closes dialog 0 and ends the method; a non-empty reply is not
        // stored by this branch.
        if (requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
            if (dataList == null || dataList.size() == 0) {
                activity.closeDialog(0);
                return;
            }
            IEntityData mImageEntity = ServiceImageDataContextParseUtil2
                    .getImageEntity(dataList);
            if (mImageEntity.size() == 0) {
                activity.closeDialog(0);
                return;
            }
        }
        if (requestID == R.string.COMMAND_LAYOUT_KLINE2
                || requestID == R.string.COMMAND_LAYOUT_RT2) {
            if (dataList == null || dataList.size() == 0) {
                activity.closeDialog(0);
                return;
            }
            IEntityData mImageEntity = ServiceImageDataContextParseUtil2
                    .getImageEntity(dataList);
            // Drops replies for a period the user has since left: after tapping m5 (code 1) and
            // then day (code 5), a late reply typed 1 fails this test and is ignored, and dialog 0
            // stays open until the reply typed 5 arrives.
            if (activity.getCurCommand() == mImageEntity.imageType()) {
                // Only the intraday reply gets attribute 20 filled from the activity, and this
                // happens before setImageEntity so the chart receives it.
                if (requestID == R.string.COMMAND_LAYOUT_RT2) {
                    if (mImageEntity != null) {
                        ((StockImageEntity2) mImageEntity).setAttributeByID(20,
                                activity.kaipan);// 设置开盘价
                    }
                }
                // An entity with no points clears the draw state first; a non-empty entity is set
                // without clearing.
                if (mImageEntity != null && mImageEntity.size() == 0) {
                    activity.clearDrawState();
                }
                activity.setImageEntity(mImageEntity);
                activity.closeDialog(0);
            }
        } else if (requestID == R.string.COMMAND_RATE_LIST) {
            // Unlike the chart branches, an empty rate list returns without closing dialog 0.
            if (dataList == null || dataList.size() == 0) {
                return;
            } else {
                LogUtils.e("onDataRefeshHandler","true:" + dataList.size());
                // Only the first element is used and it must be an ExchangeRateContext; it reaches
                // the activity's handler with what set to 3, the case that handler must check, and
                // Message.obtain reuses a pooled message rather than allocating one.
                ExchangeRateContext erContext = (ExchangeRateContext)dataList.get(0);
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = erContext;
                activity.mHandler.sendMessage(msg);
            }
        } else if (requestID == R.string.COMMAND_PMD_MARK) {
            // The list is read without a null check, so a null mark reply throws
            // NullPointerException. Records are routed by code: "000001" goes to the H labels and
            // every other record to the S labels, so with several such records the last one wins,
            // and both colours come from the price.
            ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>)dataList;
            for (int ii = 0; ii < tempList.size(); ii++) {
                StockDataContext sdc = tempList.get(ii);
                String stockCode = sdc.getAttributeByID(3);
                String price = sdc.getAttributeByID(5);
                String rise = sdc.getAttributeByID(6);
                String markup = sdc.getAttributeByID(7);
                if (rise == null || "".equals(rise)) {
                    rise = "--";
                }
                // A non-empty markup gains a trailing percent sign, e.g. "0.35" becomes "0.35%".
                if (markup != null && !"".equals(markup)) {
                    markup = markup + "%";
                }
                if (stockCode.equals("000001")) {
                    activity.priceH.setTextColor(ImageUtil
                            .utilFuncGetPriceColor(price));
                    activity.priceH.setText(ImageUtil.utilFuncGetPriceValue(price));
                    activity.riseH.setTextColor(ImageUtil
                            .utilFuncGetPriceColor(price));
                    activity.riseH.setText(rise);
                } else {
                    activity.priceS.setTextColor(ImageUtil
                            .utilFuncGetPriceColor(price));
                    activity.priceS.setText(ImageUtil.utilFuncGetPriceValue(price));
                    activity.riseS.setTextColor(ImageUtil
                            .utilFuncGetPriceColor(price));
                    activity.riseS.setText(rise);
                }
            }
        }
    }

    /**
     * Shows the period panel and hides the indicator panel, but only while the period panel is not
     * shown; isShown is also false when an ancestor is hidden.
     */
    public void periodBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (!activity.findViewById(R.id.periodLayout).isShown()) {
            activity.selected(R.id.periodBtn);
            activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as periodBtnLayout, with the indicator panel shown and targetBtn marked as
     * selected.
     */
    public void targetBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (!activity.findViewById(R.id.targetLayout).isShown()) {
            activity.selected(R.id.targetBtn);
            activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
            activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Intraday is period code 0 and the only period requested with COMMAND_LAYOUT_RT2 and -1440
     * instead of COMMAND_LAYOUT_KLINE2 and -240; its package is also the only one not marked with
     * setNeedRefresh(true). Tapping it while code 0 is current does nothing.
     */
    public void fsBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 0) {
            // With no network a toast is shown and the current code stays unchanged, so the same
            // button can be tried again.
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            // The code must be stored before the package is built, since the constructor receives
            // getCurCommand() and the reply is later matched against it.
            activity.setCurCommand(0);
            activity.selected(R.id.fsBtn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_RT2, activity.code, -1440,
                    activity.getCurCommand());
            activity.addRequestToRequestCache(context);
            // Selects btn01 and resets the more label, as the day, week and month buttons do with
            // btn02 to btn04.
            activity.selectedBtn(R.id.btn01);
            activity.moreTv.setText("更多");
            activity.showDialog(0);
        }
    }

    /**
     * Period code 1; the m15, m30 and m60 handlers repeat these steps with codes 2, 3 and 4 and
     * show periodStrs[1] to periodStrs[3].
     */
    public void m5BtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 1) {
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            activity.setCurCommand(1);
            activity.selected(R.id.m5Btn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_KLINE2, activity.code, -240,
                    activity.getCurCommand());
            context.setNeedRefresh(true);
            activity.addRequestToRequestCache(context);
            // Minute periods put their own name in the more label instead of resetting it, and do
            // not call selectedBtn.
            activity.moreTv.setText(activity.periodStrs[0]);
            activity.showDialog(0);
        }
    }

    public void m15BtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 2) {
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            activity.setCurCommand(2);
            activity.selected(R.id.m15Btn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_KLINE2, activity.code, -240,
                    activity.getCurCommand());
            context.setNeedRefresh(true);
            activity.addRequestToRequestCache(context);
            activity.moreTv.setText(activity.periodStrs[1]);
            activity.showDialog(0);
        }
    }

    public void m30BtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 3) {
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            activity.setCurCommand(3);
            activity.selected(R.id.m30Btn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_KLINE2, activity.code, -240,
                    activity.getCurCommand());
            context.setNeedRefresh(true);
            activity.addRequestToRequestCache(context);
            activity.moreTv.setText(activity.periodStrs[2]);
            activity.showDialog(0);
        }
    }

    public void m60BtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 4) {
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            activity.setCurCommand(4);
            activity.selected(R.id.m60Btn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_KLINE2, activity.code, -240,
                    activity.getCurCommand());
            context.setNeedRefresh(true);
            activity.addRequestToRequestCache(context);
            activity.moreTv.setText(activity.periodStrs[3]);
            activity.showDialog(0);
        }
    }

    /**
     * Day, week and month use codes 5, 6 and 9; each code is compared with the imageType of the
     * reply, so it must match the type that reply carries.
     */
    public void dayBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 5) {
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            activity.setCurCommand(5);
            activity.selected(R.id.dayBtn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_KLINE2, activity.code, -240,
                    activity.getCurCommand());
            context.setNeedRefresh(true);
            activity.addRequestToRequestCache(context);
            activity.selectedBtn(R.id.btn02);
            activity.moreTv.setText("更多");
            activity.showDialog(0);
        }
    }

    public void weekBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 6) {
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            activity.setCurCommand(6);
            activity.selected(R.id.weekBtn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_KLINE2, activity.code, -240,
                    activity.getCurCommand());
            context.setNeedRefresh(true);
            activity.addRequestToRequestCache(context);
            activity.selectedBtn(R.id.btn03);
            activity.moreTv.setText("更多");
            activity.showDialog(0);
        }
    }

    public void monthBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (activity.getCurCommand() != 9) {
            if (!Utility.CheckNetwork(activity)) {
                ToastBasic.showToast(R.string.networkInfo);
                return;
            }
            activity.setCurCommand(9);
            activity.selected(R.id.monthBtn, true);
            activity.changeTargetBtn();
            ForexImagePackage context = new ForexImagePackage(
                    R.string.COMMAND_LAYOUT_KLINE2, activity.code, -240,
                    activity.getCurCommand());
            context.setNeedRefresh(true);
            activity.addRequestToRequestCache(context);
            activity.selectedBtn(R.id.btn04);
            activity.moreTv.setText("更多");
            activity.showDialog(0);
        }
    }

    /**
     * Indicator buttons skip both the network check and the same-choice guard: each tap calls
     * onKLineAnalyse with its command, marks the button with selected(id, false) and passes the
     * indicator name to setTargetDescription.
     */
    public void volBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
        activity.selected(R.id.volBtn, false);
        activity.setTargetDescription("VOL");
    }

    public void kdjBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
        activity.selected(R.id.kdjBtn, false);
        activity.setTargetDescription("KDJ");
    }

    public void macdBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
        activity.selected(R.id.macdBtn, false);
        activity.setTargetDescription("MACD");
    }

    public void rsiBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
        activity.selected(R.id.rsiBtn, false);
        activity.setTargetDescription("RSI");
    }

    public void biasBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
        activity.selected(R.id.biasBtn, false);
        activity.setTargetDescription("BIAS");
    }

    public void cciBtnLayout(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        activity.onKLineAnalyse(R.string.COMMAND_KL_CCI);
        activity.selected(R.id.cciBtn, false);
        activity.setTargetDescription("CCI");
    }

    public void onClickBack(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        activity.finish();
    }

    public void onClickSearch(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        // Opens LocalSearchActivity, passing true as the extra argument of moveNextActivity.
        activity.moveNextActivity(LocalSearchActivity.class, true,
                Utility.DEFAULT_MOVETYEP);
    }

    /**
     * Next and previous run only after the network check; with no network a toast is shown and the
     * activity is not asked to move.
     */
    public void onClickNext(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (!Utility.CheckNetwork(activity)) {
            ToastBasic.showToast(R.string.networkInfo);
            return;
        }
        activity.next();
    }

    public void onClickPrev(View view, HashMap<String, Object> param) {
        activity = (ExchangeRateDetailActivity) param.get("activity");
        if (!Utility.CheckNetwork(activity)) {
            ToastBasic.showToast(R.string.networkInfo);
            return;
        }
        activity.prev();
    }
}
