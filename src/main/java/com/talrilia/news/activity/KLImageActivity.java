/*
 * Shows a stock's K-line (candlestick) chart screen, with a pop-up list for choosing the chart
 * period or the technical indicator. exchangeLineType fills the shared strList and records the
 * menu kind in tag. ContentAdapter renders strList and highlights the current periodIndex or
 * targetIndex. itemListener uses the same tag to either queue a new chart request or switch the
 * indicator through onKLineAnalyse. onConfigurationChanged hides the surrounding page chrome in
 * landscape and restores it in portrait, and setViewsProperty calls it once with the current
 * configuration so the layout matches from the start.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class KLImageActivity extends SystemTimeImageBasicActivity {
    
    /**
     * Set by onNewIntent and never cleared, so after the first new intent setViewsProperty no
     * longer reapplies the text sizes in init.
     */
    private boolean isOnNewIntent;
    private RelativeLayout popMenuLayout;
    private TextView contentTitleView;
    private ListView listView;
    private ContentAdapter contentAdapter;
    /**
     * Backing data for ContentAdapter; exchangeLineType refills it with the labels of whichever
     * menu is being opened.
     */
    private List<String> strList = new ArrayList<String>();
    /**
     * Period labels shown in the period menu; index i must line up with commandIds[i], because
     * itemListener maps a clicked position to a command through that index.
     */
    private String[] periodStrs = new String[] { "5分", "15分", "30分", "60分", "日线", "周线",
            "月线" };
    private String[] targetStrs = new String[] { "vol", "kdj", "macd", "rsi", };
    /**
     * Request command per period, aligned with periodStrs; position 4, the daily label, maps to
     * COMMAND_LAYOUT_KLINE, matching dayBtn being highlighted by default in setViewsProperty.
     */
    private int[] commandIds = new int[] {
            R.string.COMMAND_KL_FIVE_MIN, R.string.COMMAND_KL_FIFTEEN_MIN,
            R.string.COMMAND_KL_THIRTY_MIN, R.string.COMMAND_KL_HOUR,
            R.string.COMMAND_LAYOUT_KLINE, R.string.COMMAND_KL_WEEK,
            R.string.COMMAND_KL_MONTH };
    /**
     * Indicator commands aligned with targetStrs, so position 2, "macd", passes COMMAND_KL_MACD to
     * onKLineAnalyse.
     */
    private int[] targetIds = new int[] {
            R.string.COMMAND_KL_VOL, R.string.COMMAND_KL_KDJ,
            R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_RSI};
    private int itemWidth, itemHeight;
    /**
     * Which menu the pop-up currently shows: 0 for periods, 1 for indicators, -1 before any menu
     * has been opened; the adapter and the click listener both branch on it.
     */
    private int tag = -1;
    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // The superclass result is discarded; only the K-line event interface is returned.
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getKLImageInterface();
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

    @Override
    public boolean isNeedMenu() {
        return true;
    }
    
    @Override
    public int setMenuIndex() {
        return 1;
    }
    
    @Override
    public String setLayoutName() {
        // Both fields are set before delegating, so they are already in place when the superclass
        // builds the layout name.
        isshowpmd = 1;
        LayoutNameId = 1;
        return super.setLayoutName();
    }

    @Override
    public void nightModeScene() {
    }

    @Override
    public void dayModeScene() {
    }

    @Override
    public String SetViewOnClickListener() {
        // Comma-separated view names that receive click handling, placed ahead of the superclass's
        // own list.
        return "switchBtn,volBtn,kdjBtn,macdBtn,rsiBtn,m5Btn,m15Btn,m30Btn,"
                + "m60Btn,dayBtn,weekBtn,monthBtn," + super.SetViewOnClickListener();
    }
    
    @Override
    public void setViewsProperty() {
    	classType="stockKL";
        super.setViewsProperty();
        // The first setup applies the info text sizes; a rerun from onNewIntent skips it because
        // the views already have them.
        if (!isOnNewIntent) {
            init(this, viewHashMapObj, infoFontSize);
        }
        // onNewIntent runs this method again, so while the type matches, the same activity can be
        // added to the list more than once.
        if (R.string.COMMAND_LAYOUT_YYG == Utility.yygType) {
            Utility.yygActivityList.add(this);
        }
        // Applies the orientation layout immediately, because the system only calls
        // onConfigurationChanged on later changes.
        onConfigurationChanged(getResources().getConfiguration());
        ((Button)viewHashMapObj.get("dayBtn")).setBackgroundResource(R.drawable.selected);
        ((Button)viewHashMapObj.get("volBtn")).setBackgroundResource(R.drawable.target_h);
        ((Button)viewHashMapObj.get("volBtn")).setTextColor(0xFFCCE1FF);
        // 弹出列表
        listView = (ListView)viewHashMapObj.get("contentListView");
        // The adapter reads the activity's strList, tag and index fields directly, so it needs no
        // data of its own.
        contentAdapter = new ContentAdapter(this);
        listView.setAdapter(contentAdapter);
        listView.setOnItemClickListener(itemListener);
        popMenuLayout = (RelativeLayout)viewHashMapObj.get("popMenuLayout");
        contentTitleView = (TextView)viewHashMapObj.get("contentTitle");
        // Pop-up rows are half the screen width; itemHeight is in dp and is scaled by density
        // where it is used, so 40 becomes 80 px at density 2.0.
        itemWidth = Utility.screenWidth / 2;
        itemHeight = 40;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
        contentTitleView.setMinimumWidth(itemWidth - 2);
        // The title is 2 px narrower than the rows, so it stays inside the list's width.
        contentTitleView.setMinimumHeight((int)(itemHeight*displayMetrics.density));
        
        // Both toasts are created only once and reused; onPause, onDestroy and onKeyUp dereference
        // them, so this method must run before those callbacks.
        if (toast == null) {
        	toast = Toast.makeText(this, "竖屏返回", Toast.LENGTH_SHORT);
        }
        if (verToast == null) {
        	verToast = Toast.makeText(this, "横屏切换大图", Toast.LENGTH_SHORT);
        }
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the old chart and marks the rerun, then reloads the bundle from the new intent
        // before the views are set up again.
        clearDrawState();
        isOnNewIntent = true;
        super.getInitBundle(intent);
        setViewsProperty();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // When screenType is 1, the landscape hint toast is shown only while the shared
        // Ranking.isKLFirst flag is set, and the flag is then cleared, so the hint appears at most
        // once until something sets the flag again.
        if (screenType == 1) {
            verToast.cancel();
            if (Ranking.isKLFirst) {
                verToast.show();
                Ranking.isKLFirst = false;
            }
        }
    }
    
    /**
     * 屏幕方向改变监听
     * 
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
        // The screen type is updated before the views are toggled, so onKeyUp and onResume see the
        // new orientation.
        setScreenType(newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape shows the chart full-screen, so any open pmdalert dialog is dismissed
            // along with the hidden page chrome.
            if(pmdalert!=null){
                if(pmdalert.isShowing()){
                    pmdalert.dismiss();
                }
            }
            findViewById(R.id.topLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.klTopLayout).setVisibility(View.GONE);
            findViewById(R.id.menul).setVisibility(View.GONE);
            findViewById(R.id.pmdcommon).setVisibility(View.GONE);
            findViewById(R.id.submenu).setVisibility(View.GONE);
            findViewById(R.id.topTable).setVisibility(View.VISIBLE);
            isHorizontalBoo = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.topLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.klTopLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.menul).setVisibility(View.VISIBLE);
            findViewById(R.id.pmdcommon).setVisibility(View.VISIBLE);
            // The sub-menu is restored only if it was visible by global state; landscape always
            // hides it.
            if(Utility.isSubMenuVisible){
                findViewById(R.id.submenu).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.topTable).setVisibility(View.GONE);
            isHorizontalBoo = false;
        }
      // Runs after the visibility changes, so it sees the final layout.
      screenChange();
  }
    
    Toast toast,verToast;
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // In landscape, Back is consumed and only shows the return-to-portrait hint; the previous
        // toast is cancelled and replaced so repeated presses restart it instead of queueing.
        if (Configuration.ORIENTATION_LANDSCAPE == screenType) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	toast.cancel();
            	toast = Toast.makeText(this, "竖屏返回", Toast.LENGTH_SHORT);
        		toast.show();
                return ret;
            }
        }
        ret = super.onKeyUp(keyCode, event);
        return ret;
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels both hint toasts so they do not stay on screen after the user leaves.
		toast.cancel();
		verToast.cancel();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		toast.cancel();
		verToast.cancel();
	}

    @Override
    protected void exchangeLineType(int tag) {
        // Stored before the list is filled, because the adapter's colouring and the click listener
        // both read tag.
        this.tag = tag;
        strList.clear();
        // Any tag other than 0 or 1 leaves the list empty and keeps the previous title, but the
        // pop-up is still shown.
        if (tag == 0) {
            contentTitleView.setText("K线周期");
            Collections.addAll(strList, periodStrs);
        } else if (tag == 1) {
            contentTitleView.setText("技术指标");
            Collections.addAll(strList, targetStrs);
        }
        // Passes the field back to itself, so the list reference stays the same and the only
        // effect is to notify the adapter.
        setStrList(strList);
        popMenuLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean isNeedMenuTip() {
        return false;
    }
    @Override
    public boolean isNeedReviewBar() {
        return false;
    }
    @Override
    public boolean isShowMenu() {
        // Reports whether the pop-up is showing, based on actual on-screen visibility.
        return popMenuLayout.isShown();
    }

    @Override
    protected void hideMenu() {
        popMenuLayout.setVisibility(View.GONE);
    }
    
    @Override
    public int getCurCommand() {
        return curCommand;
    }
    
    /**
     * Replaces the list the adapter reads and redraws the rows; the adapter has no copy of its
     * own.
     */
    public void setStrList(List<String> strList) {
        this.strList = strList;
        contentAdapter.notifyDataSetChanged();
    }
    
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (tag == 0) {
                // Clicking the already active period does nothing except close the pop-up.
                if (curCommand != commandIds[position]) {
                    periodIndex = position;
                    // A new period resets the indicator highlight to the first entry, vol; a
                    // refreshing request for the new command is queued and dialog 0 is shown while
                    // it loads.
                    targetIndex = 0;
                    curCommand = commandIds[position];
                    timeImageView.setKlDescription(periodStrs[position]);
                    // 没有切换指标的K线请求
                    ActivityRequestContext context = SystemRequestCommand
                            .getTimeContentRequestContext(curCommand, innerCode,
                                    stockCode, stockName);
                    context.setNeedRefresh(true);
                    addRequestToRequestCache(context);
                    showDialog(0);
                }
            } else if (tag == 1) {
                // Indicator changes only record the highlight and call onKLineAnalyse; no new data
                // request is queued here.
                targetIndex = position;
                onKLineAnalyse(targetIds[position]);
            }
            // The pop-up closes after any click, including a click on the already active period.
            popMenuLayout.setVisibility(View.GONE);
        }
    };
    
    /**
     * K线图指标菜单适配类
     * 
     */
    private class ContentAdapter extends BaseAdapter {
        
        private Context context;
        
        public ContentAdapter(Context context) {
            this.context = context;
        }
        
        /**
         * Row count follows the activity's current strList, so after setStrList the adapter shows
         * the new labels without being rebuilt.
         */
        public int getCount() {
            return strList.size();
        }

        /**
         * No item object or id is exposed; itemListener works only from the clicked position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh TextView is built for every row instead of reusing convertView; this is
            // workable because the menu has at most seven rows.
            TextView textView = new TextView(context);
            // The active period or indicator is drawn in black and the others in grey; with tag -1
            // the text keeps the default colour.
            if (tag == 0) {
                if (periodIndex == position) {
                    textView.setTextColor(0xFF000000);
                } else {
                    textView.setTextColor(0xFF999999);
                }
            } else if (tag == 1) {
                if (targetIndex == position) {
                    textView.setTextColor(0xFF000000);
                } else {
                    textView.setTextColor(0xFF999999);
                }
            }
            textView.setText(strList.get(position));
            textView.setWidth(itemWidth);
            // The row height uses the same dp-to-pixel scaling as the title's minimum height, so
            // title and rows match.
            textView.setHeight((int)(itemHeight*displayMetrics.density));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
        
    }
    
    
    /**
     * Applies infoTextSize to the six value views and the five title views of the chart's info
     * strip; all eleven keys must be present in the map, because each view is dereferenced without
     * a check.
     */
    public void init(Activity context, 
            HashMap<String, Object> viewHashMap, int infoTextSize) {
        TextView sumView 	 	= (TextView)viewHashMap
                .get("sumView");
        TextView timeView 	   	= (TextView)viewHashMap
                .get("timeView");
        TextView openView 		= (TextView)viewHashMap
                .get("openView");
        TextView highView 		= (TextView)viewHashMap
                .get("highView");
        TextView closeView 		= (TextView)viewHashMap
                .get("closeView");
        TextView lowView 		= (TextView)viewHashMap
                .get("lowView");
        sumView.setTextSize(infoTextSize);
        timeView.setTextSize(infoTextSize);
        openView.setTextSize(infoTextSize);
        highView.setTextSize(infoTextSize);
        closeView.setTextSize(infoTextSize);
        lowView.setTextSize(infoTextSize);
        
        TextView sumTitleView    = (TextView)viewHashMap
                .get("sumTitleView");
        TextView openTitleView   = (TextView)viewHashMap
                .get("openTitleView");
        TextView highTitleView   = (TextView)viewHashMap
                .get("highTitleView");
        TextView closeTitleView  = (TextView)viewHashMap
                .get("closeTitleView");
        TextView lowTitleView    = (TextView)viewHashMap
                .get("lowTitleView");
        sumTitleView.setTextSize(infoTextSize);
        openTitleView.setTextSize(infoTextSize);
        highTitleView.setTextSize(infoTextSize);
        closeTitleView.setTextSize(infoTextSize);
        lowTitleView.setTextSize(infoTextSize);
        // The title colour is set here only, so a rerun from onNewIntent, which skips init, keeps
        // the colour from the first setup.
        sumTitleView.setTextColor(0xFF383838);
        openTitleView.setTextColor(0xFF383838);
        highTitleView.setTextColor(0xFF383838);
        closeTitleView.setTextColor(0xFF383838);
        lowTitleView.setTextColor(0xFF383838);
    }

	@Override
	public boolean isNeedAD() {
		return false;
	}
	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	@Override
	public void clearData() {}

	@Override
	public boolean isMainPage() {
		return false;
	}
	
	@Override
    public boolean isNeedRefreashCurrentPage() {
        return false;
    }
	@Override
    public void refreashCurrentPage() {
    }
	@Override
    public void showRefreashPage() {
    }

	@Override
	public boolean isNeedSearch() {
		return false;
	}
}
