/*
 * Shows a two-tab watchlist (stocks and funds) under two market index tiles, with a search box and
 * links to edit the list or open an index chart. onCreate wires the views, adds the stock
 * fragment, starts a ten-second timer and registers getServerDataHandler in the shared application
 * object, then shows the cached index data right away. onResume and the timer both POST the recent
 * codes and send the returned bytes to the handler as message 1, which splits the rows into three
 * lists for the two fragments. Index tiles are filled by message 5. currentFragment is shared by
 * the tab switch and the refresh path, so only the visible tab is redrawn.
 */
package com.talrilia.news.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.data.resolver.impl.StockDataContextParseUtil;
import com.talrilia.news.util.DataUtil;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StockAvtivity extends FragmentActivity {
    private RelativeLayout stockEnter, fundEnter;
    private LinearLayout stockSzLl;
    private LinearLayout stockHzLl;
    private EditText searchTextView;
    private TextView editBtn;
    private TextView stockHzs;
    private TextView stockHzd;
    private TextView stockSzs;
    private TextView stockSzd;
    private ImageView searchCleanBtn;// 清除搜索框里面的
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private StockFragment stockFragment;
    private StockFundFragment stockFundFragment;
    /**
     * Position in fragments of the visible tab: 0 for stockFragment, 1 for stockFundFragment, in
     * the order initFragment adds them.
     */
    private int currentFragment = 0;// 标引
    private ImageView searchBtn;
    private GlobalStorage gs;
    /**
     * Codes sent as the "code" parameter on each refresh. Empty until onResume reads it, and while
     * empty no request is made.
     */
    private String shareStockRecent= "";

    /**
     * Endpoint that both refresh paths POST to.
     */
    private String   url="http://quote.api.example/v3/select";
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 设置主题
         */
        if (Utility.DAYNIGHT_MODE == 1) {
            setTheme(R.style.dayAppTheme);
        } else {
            setTheme(R.style.yjAppTheme);
        }
        super.onCreate(savedInstanceState);
        // The application object is shared state: it holds the cached index rows and the handler
        // other code posts index updates to.
        gs = (GlobalStorage)getApplication();

        setContentView(R.layout.stock_main);

        stockEnter = (RelativeLayout) findViewById(R.id.stock_enter);
        fundEnter = (RelativeLayout) findViewById(R.id.fund_enter);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        stockHzs = (TextView) findViewById(R.id.stock_hzs);
        stockHzd = (TextView) findViewById(R.id.stock_hzd);
        stockSzs = (TextView) findViewById(R.id.stock_szs);
        stockSzd = (TextView) findViewById(R.id.stock_szd);
        searchBtn = (ImageView) findViewById(R.id.search_btn);
        searchTextView = (EditText) findViewById(R.id.search_et);
        stockHzLl = (LinearLayout) findViewById(R.id.stock_hz_ll);
        stockSzLl = (LinearLayout) findViewById(R.id.stock_sz_ll);
        searchCleanBtn = (ImageView) findViewById(R.id.searchCleanBtn);
        ///按钮事件添加
        searchCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTextView.setText("");
            }
        });

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text, so emptying it by any
                // means also hides the button.
                if (s.length() > 0) {
                    searchCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    searchCleanBtn.setVisibility(View.GONE);
                }
            }
        });


        stockEnter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                convertFragment(0);
                // After switching, the tab is asked to redraw its list. The label (child 0) is
                // highlighted and the indicator (child 1) shown, and the other tab gets the day or
                // night inactive color.
                stockFragment.recentView();
                ((TextView) stockEnter.getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
                stockEnter.getChildAt(1).setVisibility(View.VISIBLE);
                if (Utility.DAYNIGHT_MODE == 1) {
                    ((TextView) fundEnter.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                } else {
                    ((TextView) fundEnter.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_night_toptitle));
                }
                fundEnter.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        });

        fundEnter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirror of the stock tab handler with the roles of the two tabs swapped; index 1
                // is the fund fragment.
                convertFragment(1);
                stockFundFragment.recentView();
                ((TextView) fundEnter.getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
                fundEnter.getChildAt(1).setVisibility(View.VISIBLE);
                if (Utility.DAYNIGHT_MODE == 1) {
                    ((TextView) stockEnter.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                } else {
                    ((TextView) stockEnter.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_night_toptitle));
                }
                stockEnter.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(StockAvtivity.this, LocalSearchActivity.class);
                //打开搜索页面
                intent.putExtra("searchString", searchTextView.getText().toString());
                startActivity(intent);
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockAvtivity.this, MyStockEdit.class);
                startActivity(intent);
            }
        });

        stockHzLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockAvtivity.this, DPRTImageActivity.class);
                // Fixed arguments for the index chart. needRefresh is set, and the context travels
                // as a Serializable extra under "initRequest".
                ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS, "2318", "000001", "上证指数", "3");
                contxt.setNeedRefresh(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest", contxt);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        stockSzLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockAvtivity.this, DPRTImageActivity.class);
                // Same as the other index tile, with its own fixed arguments.
                ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS, "2185", "399001", "深证成指", "4");
                contxt.setNeedRefresh(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest", contxt);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Fragments must exist before the timer or handler run, since both call into stockFragment
        // and stockFundFragment.
        initFragment();

        timer = new Timer();
        // First run after ten seconds, then every ten seconds, on the Timer's own thread.
        timer.schedule(stockTimerTask, 10000,10000);

        // Registered so updates posted from elsewhere reach this screen; onDestroy removes it
        // again.
        gs.marketHandler = getServerDataHandler;
        Message msg =getServerDataHandler.obtainMessage();
        msg.obj = gs.stockDetails;
        msg.what = 5;
        // Shows the index values already cached in the application object at once, without waiting
        // for a fetch.
        getServerDataHandler.sendMessage(msg);


    }
    /**
     * Runs on the timer thread, so the blocking POST is allowed here. The result goes to the
     * handler, which draws it on the main thread.
     */
    TimerTask stockTimerTask = new TimerTask() {
        @Override
        public void run() {
            Util.isNetWork = Utility.CheckNetwork(StockAvtivity.this);
            if (Util.isNetWork) {
                Message msg = getServerDataHandler.obtainMessage();
                msg.what = 1;
                // With no codes an empty message 1 is sent, carrying no bytes in obj.
                if (CommonUtils.isNull(shareStockRecent)){
                    getServerDataHandler.sendMessage(msg);
                }else {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("code",shareStockRecent);
                    params.put("sort", "0");
                    params.put("type", "1");
                    byte[] requestString = DataUtil.postJsonContent1(url,params);
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);
                }

            }
        }
    };
    /**
     * Created with no looper argument while the activity is built on the main thread, so
     * handleMessage runs there and may touch views. Message 1 carries the raw list response and
     * message 5 a list of index rows.
     */
    private Handler getServerDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    byte[] requestString = (byte[]) msg.obj;
                    arrayToStockBeanList(requestString);
                    break;
                case 5://大盘指数返回
                    List<List<String>> stockDetails = (List<List<String>>)msg.obj;
                    if (null==stockDetails||stockDetails.size()<=0) return;
                    try {
                        // At least three slots, more when more rows arrive. Only slots 0 and 1 are
                        // shown.
                        String stocks[] = new String[Math.max(3, stockDetails.size())];
                        String stocksRate[] = new String[Math.max(3, stockDetails.size())];
                        for (int i=0 ; i < stockDetails.size(); i++) {
                            List<String> listStirng =  stockDetails.get(i);
                            //每一个分项得到放大的倍数
                            int scale =  Integer.parseInt(listStirng.get(listStirng.size()-1));
                            //得到数值
                            stocks[i] =  Float.parseFloat(listStirng.get(3))/scale +"";
                            //得到涨跌幅
                            if (Float.parseFloat(listStirng.get(4))>0)
                                stocksRate[i] = "+"+(Float.parseFloat(listStirng.get(4))/scale) ;
                            else
                                stocksRate[i] = ""+(Float.parseFloat(listStirng.get(4))/scale) ;
                        }
                        if (stocksRate != null) {
                            stockHzs.setText(stocks[0]);
                            stockHzd.setText(stocksRate[0]);
                            // Color follows the sign: the "+" text gets one color, anything else
                            // the other, for both the value and change views.
                            if (stocksRate[0].contains("+")) {
                                stockHzs.setTextColor(0xff982d26);
                                stockHzd.setTextColor(0xff982d26);
                            } else {
                                stockHzs.setTextColor(0xff1e6a0c);
                                stockHzd.setTextColor(0xff1e6a0c);
                            }
                            // Row 1 feeds the second tile the same way row 0 fed the first.
                            stockSzs.setText(stocks[1]);
                            stockSzd.setText(stocksRate[1]);
                            if (stocksRate[1].contains("+")) {
                                stockSzs.setTextColor(0xff982d26);
                                stockSzd.setTextColor(0xff982d26);
                            } else {
                                stockSzs.setTextColor(0xff1e6a0c);
                                stockSzd.setTextColor(0xff1e6a0c);
                            }
                        }
                    }catch (Exception e){

                    }
                    break;
            }
        }
    };
    /**
     * Only the first fragment is added here. The second is added on the first switch to it in
     * convertFragment.
     */
    private void initFragment() {
        stockFragment = new StockFragment();
        stockFundFragment = new StockFundFragment();
        //添加到数组
        fragments.add(stockFragment);
        fragments.add(stockFundFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.tab_content, fragments.get(0));
        ft.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Codes are re-read on each resume, so edits made on the edit screen are used at once and
        // by later timer runs.
        shareStockRecent = Utility.getStockRecent(Utility.shareStockRecent);
        //判断网络连接情况
        Util.isNetWork = Utility.CheckNetwork(this);
        // With no network nothing is sent here, and the next timer run tries again.
        if (Util.isNetWork) {

            //初始化自选股的信息
            final Message msg = getServerDataHandler.obtainMessage();
            msg.what = 1;
            if (CommonUtils.isNull(shareStockRecent)){
                getServerDataHandler.sendMessage(msg);
            }else {
                // The POST blocks, so it runs on a new thread; only sendMessage comes back to the
                // handler on the main thread. msg is final because the thread captures it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String,String> params = new HashMap<String, String>();
                        params.put("code",shareStockRecent);
                        params.put("sort", "0");
                        params.put("type", "1");
                        byte[] requestString = DataUtil.postJsonContent1(url,params);
                        msg.obj = requestString;
                        getServerDataHandler.sendMessage(msg);
                    }
                }).start();
            }

        }

    }


    /**
     * Fragment切换
     *
     * @param i 对应序号
     */
    public void convertFragment(int i) {
        //取得对应的页面
        Fragment fragment = fragments.get(i);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //停止当前fragment
        fragments.get(currentFragment).onPause();
        //已经load
        if (fragment.isAdded()) {
            // A fragment already added is only resumed, and one never added is added to the
            // container. This keeps the fund fragment from being added twice.
            fragment.onResume();
        } else {
            ft.add(R.id.tab_content, fragment);
        }
        // showTab commits its own show/hide transactions and updates currentFragment before the
        // add transaction above is committed.
        showTab(i);
        ft.commit();
    }

    /**
     * 切换Fragment
     */
    private void showTab(int idx) {
        // One transaction per fragment: the chosen one is shown and all the rest are hidden, so
        // only one tab is visible.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //选择的
            if (idx == i) {
                ft.show(fragment);
            } else {//没有选择的
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentFragment = idx; // 更新目标tab为当前tab
    }

    /**
     * 提示框
     */
    private void showTips() {

        // Confirm dialog reached from the back key. The positive button finishes the activity and
        // the negative one only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("退出程序")
                .setMessage("您是否要退出示例财经？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                StockAvtivity.this.finish();
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 解析byte数据为javaBean数据
     */
    private void arrayToStockBeanList(byte[] requestString) {
        try {
            // The response is split into rows of fields. Empty rows are skipped, and each other
            // row becomes one bean.
            String[][] tempData = StockUtil.requestSplit(requestString);
            ArrayList<StockDataContext> list1 =new ArrayList<StockDataContext>();
            ArrayList<StockDataContext> list2 =new ArrayList<StockDataContext>();
            ArrayList<StockDataContext> list3 =new ArrayList<StockDataContext>();
            if (tempData != null) {
                int size = tempData.length;
                int totalNum = -1; //这个数字不知道是个啥
                int startIndex = 0; //添加到索引开始值默认为0
                // Index is the row's position in the response (startIndex is 0), so a skipped
                // empty row leaves a gap in the indexes.
                for (int ii = 0; ii < size; ii++) {
                    if (!isEmptyArray(tempData[ii])) {
                        StockDataContext stock = StockDataContextParseUtil.arrayToBean(R.string.COMMAND_LAYOUT_ZXG, tempData[ii]);
                        if (stock != null) {
                            stock.setTotal(totalNum);
                            stock.setIndex(startIndex + ii);
                            LogUtils.d(startIndex + ii +"",stock.getAttributeByID(4));
                            //添加到对应的数组
                            if (stock.getAttributeByID(2).equals("7")){
                                list2.add(stock);
                            }else if(stock.getAttributeByID(2).equals("6")){
                                list3.add(stock);
                            }else
                                list1.add(stock);
                        }
                    }
                }
            }
            //更新两个Fragment
            stockFragment.update(list1);
            stockFundFragment.update(list2,list3,null);
            if (currentFragment == 0) {
                stockFragment.recentView();
            }
            if (currentFragment == 1) {
                stockFundFragment.recentView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断一个数组是否为空
     *
     * @return true:为空
     * false:不为空
     */
    private static final boolean isEmptyArray(String[] array) {
        // Null and zero-length count alike as empty; a row of empty strings does not.
        return (array == null || array.length == 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the task and the timer are cancelled, so no fetch is sent to this activity after it
        // is destroyed.
        if (stockTimerTask != null) {
            stockTimerTask.cancel();
            stockTimerTask = null;
        }
        if (timer !=null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // Cleared only if it still points here, so a handler registered by a newer instance of
        // this screen is left in place.
        if (gs != null && gs.marketHandler == getServerDataHandler) {
            gs.marketHandler = null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, and a long press, open the dialog instead of closing the screen.
        // Returning true consumes the key, so the activity finishes only through the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showTips();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isLongPress()) {
            showTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
