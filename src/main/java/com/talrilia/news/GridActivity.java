/*
 * Shows the user's watchlist as a slidable list and sends each header or row click to a handler
 * method named by a string, through eventHandlerProxy, on the interface from
 * EventInterfaceFactory.getGridInterface(). It overrides hooks of SystemMenuBasicActivity for the
 * layout names, view setup and click wiring. Static fields here and on Utility and GridEventImpl
 * carry state across instances. setViewsProperty raises isOncreate so the first onResume queues no
 * request; every later resume queues a snapshot request for the saved stock codes. onStop saves
 * the list, and onDestroy resets the shared flags and stops the phone listener.
 */
package com.talrilia.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.GridEventImpl;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class GridActivity extends SystemMenuBasicActivity implements AdapterView.OnItemClickListener {
    /**
     * Set in setViewsProperty and cleared at the end of every onResume, so it is true for one
     * resume only.
     */
    private boolean isOncreate;// 标识是否是创建时调用的onResume()
    private SlidableListView mystocklist;
    public GridListAdapter mystockadapter;
    /**
     * Static, so every instance shares it; the adapter is built over this list, and mHandler swaps
     * in a new empty list instead of clearing this one.
     */
    public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
    /**
     * Set true in setViewsProperty and in each onResume, and false in onDestroy.
     */
    public static boolean isFirstRequest;
    // 判断用户是否第一次初始化
    public static boolean isInit = false;

    // 指定布局文件及其中要控制的控件
    @Override
    public String setLayoutName() {
        // The returned value is a comma-joined list: this screen's layout name first, then the
        // base class's names.
        isshowpmd = 1;
        return "mystock_layout," + super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        // These flags are assigned before super.setViewsProperty() runs; isOncreate makes the
        // resume that follows creation skip building a request.
        super.isneedchangemenubg = true;
        isFirstRequest = true;
        isOncreate = true;
        super.setViewsProperty();
        // Views are fetched by name from viewHashMapObj; a missing key gives null and the next
        // call throws.
        TextView titletext = (TextView) viewHashMapObj.get("toptext");
        titletext.setText(R.string.mystock);
        // 隐藏左上角的返回控件
        RelativeLayout backrl = (RelativeLayout) viewHashMapObj.get("back");
        backrl.setVisibility(View.GONE);

        // 显示编辑按钮
        Button firstbtn = (Button) viewHashMapObj.get("firstbtn");
        firstbtn.setVisibility(View.VISIBLE);
        firstbtn.setText("编 辑");

        // isInit is static, so the notice check, toast, remark timer and base-info update run once
        // per process, not once per activity creation.
        if (!isInit) {
            // 首次启动渲染软件使用声明
            softNotice();
            Toast.makeText(this, "数据获取中...", Toast.LENGTH_SHORT).show();
            // 用户使用体验评价
            userRemark();
            // 更新股票基础信息
            new Thread(new Runnable() {
                public void run() {
                    // Runs on a worker thread so the service call stays off the UI thread; init()
                    // must come before updateStockBaseInfoFromService().
                    StockBaseInfoTableUtil stockbaseinfo = new StockBaseInfoTableUtil();
                    stockbaseinfo.init();
                    stockbaseinfo.updateStockBaseInfoFromService();
                }
            }).start();
            // The flag is raised as soon as the thread starts, not when the update finishes.
            isInit = true;
        }
        initMyStockList();

        // 统计使用进入次数
        new Thread(new Runnable() {
            public void run() {
                // Argument 1 is sent on entry; onDestroy sends 0.
                Utility.sendUserAnalysisRequest(1, GridActivity.this);
            }
        }).start();
    }

    /**
     * 初始化mystocklist列表
     */
    private void initMyStockList() {
        // The adapter wraps the static list, receives the list view back through
        // setSlidableListView, and then exposes the header views that setSortListener wires.
        mystocklist = (SlidableListView) viewHashMapObj.get("mystocklist");
        mystocklist.setOnItemClickListener(this);
        mystockadapter = new GridListAdapter(this, mystockdatalist);
        mystocklist.setAdapter(mystockadapter);
        mystockadapter.setSlidableListView(mystocklist);
        setSortListener();
    }

    /**
     * Price and change-percent headers each have their own listener. The other eight headers share
     * btnhsListener and are told apart by the tag string set on each. Each header's arrow view is
     * stored in viewHashMapObj as "arrow" plus the column key, so the handlers can reach it
     * through the map they receive.
     */
    private void setSortListener() {
        mystockadapter.name.setOnClickListener(btnnameListener);
        mystockadapter.name.setText("默认自选");
        mystockadapter.price.setOnClickListener(btnpriceListener);
        viewHashMapObj.put("arrowprice", mystockadapter.arrowprice);
        mystockadapter.zdf.setOnClickListener(btnzdfListener);
        viewHashMapObj.put("arrowzdf", mystockadapter.arrowzdf);
        mystockadapter.zd.setTag("zd");
        mystockadapter.zd.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzd", mystockadapter.arrowzd);
        mystockadapter.hs.setTag("hs");
        mystockadapter.hs.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowhs", mystockadapter.arrowhs);
        mystockadapter.cjl.setTag("cjl");
        mystockadapter.cjl.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowcjl", mystockadapter.arrowcjl);
        mystockadapter.cje.setTag("cje");
        mystockadapter.cje.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowcje", mystockadapter.arrowcje);
        mystockadapter.lb.setTag("lb");
        mystockadapter.lb.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowlb", mystockadapter.arrowlb);
        mystockadapter.zhangs.setTag("zhangs");
        mystockadapter.zhangs.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzhangs", mystockadapter.arrowzhangs);
        mystockadapter.zf.setTag("zf");
        mystockadapter.zf.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzf", mystockadapter.arrowzf);
        mystockadapter.zuos.setTag("zuos");
        mystockadapter.zuos.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzuos", mystockadapter.arrowzuos);
    }

    @Override
    public String SetViewOnClickListener() {
        // Appends "firstbtn" to the base class's comma-separated list, so the edit button gets a
        // click listener as well.
        return super.SetViewOnClickListener() + ",firstbtn";
    }

    /**
     * 设置事件处理的类
     */
    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // The base result is discarded; only its side effects are kept, and the grid interface is
        // returned.
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getGridInterface();
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }

    /**
     * 提供注册广播接口
     */
    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    /**
     * 建立网络连接
     */
    @Override
    public boolean isNeedBindService() {
        return true;
    }

    /**
     * 
     * 对应Activity的onStop 当另一个Activity被设置成顶层Activity ，该Activity会被停止，
     * 应该在此函数中释放占用的资源，通常在onPause方法中会做得比较多。 在onStop方法执行之后，Activity 会停留在Back Stack 中
     */
    @Override
    protected void onStop() {
        // After the base stop, the list built by getStockRecent from shareStockRecent is saved
        // under the key "ZXG".
        super.onStop();
        // 保存自选股列表
        Utility.saveStockRecent(GridActivity.this, "ZXG", Utility.getStockRecent(Utility.shareStockRecent));
    }

    /**
     * 对应Activity 的onDestroy方法 当退出当前Activity的时候，会关闭Activity，会将其移除堆栈，
     * 并调用其onDestroy 方法。
     * 在该方法中释放所有的Activity的资源，通常该函数中可以为空，因为在onPause方法或onStop方法中做的比较多
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送统计使用次数请求
        new Thread(new Runnable() {
            public void run() {
                Utility.sendUserAnalysisRequest(0, GridActivity.this);
            }
        }).start();

        // Resets shared static state. Clearing ISCONNECTED means a later onResume shows no dialog
        // 0 until a pause sets it again.
        isFirstRequest = false;
        GridEventImpl.requestType = 1;
        // 清除筛选出的行情接收广播栈
        Utility.stockRtActivityList.clear();
        Utility.dpRtActivityList.clear();
        Utility.ISCONNECTED = false;

        // phoneMgr is checked for null because it may never have been set; LISTEN_NONE stops all
        // callbacks to pl.
        if (Utility.phoneMgr != null) {
            Utility.phoneMgr.listen(Utility.pl, android.telephony.PhoneStateListener.LISTEN_NONE);// 取消监听
        }
        Utility.PhoneStatBoo = false;

    }

    /**
     * 对应Activity的onNewIntent 在onNewIntent中通过函数获取intent传递过来的对象 在该onNewIntent
     * 之后会执行onResume
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's bundle is read only while isGetGoodsBoo is set; the onResume that
        // follows clears the flag and skips the request.
        if (Utility.isGetGoodsBoo) {
            super.getInitBundle(intent);
        }
    }

    /**
     * 对应Activity的onResume 当一个Activity 进入堆栈时，该方法被执行
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计计时
        MobclickAgent.onResume(this);
        // 启动电话监听
        Utility.PhoneStatBoo = true;
        // 清除筛选出的行情接收广播栈
        Utility.stockRtActivityList.clear();
        Utility.dpRtActivityList.clear();
        // onPause sets ISCONNECTED, so any resume after a pause shows dialog 0.
        if (Utility.ISCONNECTED) {
            showDialog(0);
        }
        if (mystockadapter != null) {
            mystockadapter.reset();
        }
        // The adapter and sortType are reset on every resume, so the list always comes back in its
        // default order.
        GridEventImpl.sortType = 0;
        isFirstRequest = true;

        if (!Utility.isGetGoodsBoo) {
            // With no saved codes, dialog 0 is closed and a toast tells the user that no stocks
            // are on the list.
            if (Utility.shareStockRecent == null || Utility.shareStockRecent.isEmpty()) {
                closeDialog(0);
                showNoZXGTip();
            }
            // Skipped on the resume right after creation. Later resumes build a multi-snapshot
            // request for COMMAND_LAYOUT_ZXG over the saved codes, mark it for refresh, and add it
            // to the cache.
            if (!isOncreate) {
                // 重新创建一个请求
                ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
                        R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent),
                        0, 1);
                contxt.setNeedRefresh(true);
                addRequestToRequestCache(contxt);
            }
        } else {
            // isGetGoodsBoo is consumed once: it is cleared so the next resume requests data
            // again.
            Utility.isGetGoodsBoo = false;
        }
        // Cleared last, so only the first resume after setViewsProperty sees it as true.
        isOncreate = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计计时
        MobclickAgent.onPause(this);
        Utility.ISCONNECTED = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Only the first back press, with repeat count 0, opens the exit dialog and returns true.
        // Repeats and other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showTips();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private void showTips() {
        // 退出对话框
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.notice))
                .setMessage(getResources().getString(R.string.exitnotice))
                .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 释放资源
                        dialog.dismiss();
                        // Confirming ends the activity; the cancel listener is empty, so the
                        // dialog just closes.
                        GridActivity.this.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 功能说明 : 软件声明
     */
    private void softNotice() {
        String notice = Utility.getSoftNotice(this);
        // The dialog appears only when the stored value is "0". Posting through msgHandler shows
        // it later from the message queue, after setViewsProperty has returned.
        if ("0".equals(notice)) {
            Message m = new Message();
            m.what = 100;
            msgHandler.sendMessage(m);
        }
    }

    /**
     * 功能说明 : 用户评价
     */
    private void userRemark() {
        // remarkTimer runs only when getUserRemarkFlag returns true; saveUserRemarkFlag is called
        // either way.
        boolean initboo = Utility.getUserRemarkFlag(GridActivity.this);
        if (initboo) {
            Utility.remarkTimer();
        }
        Utility.saveUserRemarkFlag(GridActivity.this);
    }

    /**
     * 
     * 显示软件使用声明对话框的handler
     * 
     */
    Handler msgHandler = new Handler() {
        // Only what == 100 is handled; any exception thrown while building the dialog is
        // swallowed.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 100:
                    softNoticeDialog();
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 功能说明 : 使用声明对话框
     */
    protected void softNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.softnotice);
        builder.setTitle(R.string.softnoticetitle);
        builder.setPositiveButton(R.string.softnoticeconfirm, softNoticePositiveButtonListener);
        builder.setNegativeButton(R.string.softnoticecancel, softNoticeNegativeButtonListener);
        builder.create().show();
    }

    /**
     * 用户协议点击确定按钮时事件处理
     */
    public DialogInterface.OnClickListener softNoticePositiveButtonListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Accepting saves the notice flag, which is what softNotice checks on the next first
            // run.
            Utility.saveSoftNotice(GridActivity.this);
            dialog.dismiss();
        }
    };

    /**
     * 用户协议点击取消按钮时事件处理
     */
    public DialogInterface.OnClickListener softNoticeNegativeButtonListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Declining the notice closes the activity.
            finish();
        }
    };

    /**
     * 功能说明 : 表格点击事件
     */
    private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> pv, View view, int position, long id) {
            String methodName = "onClickGrid";
            HashMap<String, Object> hashMapObj = new HashMap<String, Object>();
            // Here position goes into the map as a String, while onItemClick passes it as an
            // Integer.
            hashMapObj.put("position", String.valueOf(position));
            hashMapObj.put("id", id);
            hashMapObj.put("activity", GridActivity.this);
            hashMapObj.put("viewHashMapObj", viewHashMapObj);
            try {
                eventHandlerProxy(view, methodName, hashMapObj, getEventHandlerInterface());
            } catch (Exception e) {

            }
        }
    };

    /** 默认自选股点击事件 **/
    private View.OnClickListener btnnameListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The method name string must match a method on the event interface; any failure is
            // swallowed.
            String methodName = "onClickBtnName";
            HashMap<String, Object> hashMapObj = new HashMap<String, Object>();
            hashMapObj.put("activity", GridActivity.this);
            hashMapObj.put("viewHashMapObj", viewHashMapObj);
            try {
                eventHandlerProxy(v, methodName, hashMapObj, getEventHandlerInterface());
            } catch (Exception e) {

            }

        }
    };

    /** 现价列表头点击事件 **/
    private View.OnClickListener btnpriceListener = new View.OnClickListener() {
        public void onClick(View v) {

            String methodName = "onClickBtnprice";
            HashMap<String, Object> hashMapObj = new HashMap<String, Object>();
            hashMapObj.put("activity", GridActivity.this);
            hashMapObj.put("viewHashMapObj", viewHashMapObj);
            try {
                eventHandlerProxy(v, methodName, hashMapObj, getEventHandlerInterface());
            } catch (Exception e) {

            }
        }
    };

    /** 涨跌幅列表头点击事件 **/
    private View.OnClickListener btnzdfListener = new View.OnClickListener() {
        public void onClick(View v) {

            String methodName = "onClickBtnzdf";
            HashMap<String, Object> hashMapObj = new HashMap<String, Object>();
            hashMapObj.put("activity", GridActivity.this);
            hashMapObj.put("viewHashMapObj", viewHashMapObj);
            try {
                eventHandlerProxy(v, methodName, hashMapObj, getEventHandlerInterface());
            } catch (Exception e) {

            }
        }
    };

    /** 换手等列表头点击事件 **/
    private View.OnClickListener btnhsListener = new View.OnClickListener() {
        public void onClick(View v) {

            // One handler name serves all eight shared headers; the handler tells them apart by
            // the tag on v.
            String methodName = "onClickBtnhs";
            HashMap<String, Object> hashMapObj = new HashMap<String, Object>();
            hashMapObj.put("activity", GridActivity.this);
            hashMapObj.put("viewHashMapObj", viewHashMapObj);
            try {
                eventHandlerProxy(v, methodName, hashMapObj, getEventHandlerInterface());
            } catch (Exception e) {

            }
        }
    };

    /**
     * 
     * 清空列表数据的handler
     * 
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // 以空列表刷新显示
                if (mystockadapter != null) {
                    // Assigns a fresh empty list instead of clearing mystockdatalist, so the
                    // static list keeps its contents.
                    ArrayList<StockDataContext> datalist = new ArrayList<StockDataContext>();
                    mystockadapter.setitems(datalist);
                    mystockadapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        }
    };

    public void showNoZXGTip() {
        Toast toast = Toast.makeText(this, "您还没有添加自选股", Toast.LENGTH_SHORT);
        toast.show();
    }

    /*
     * 列表点击事件
     * 
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String methodName = "onItemClick";
        HashMap<String, Object> hashMapObj = new HashMap<String, Object>();
        // Dispatches with mystocklist as the view, not the clicked row, and passes no
        // viewHashMapObj.
        hashMapObj.put("position", position);
        hashMapObj.put("activity", this);
        try {
            eventHandlerProxy(mystocklist, methodName, hashMapObj, getEventHandlerInterface());
        } catch (Exception e) {

        }

    }

}
