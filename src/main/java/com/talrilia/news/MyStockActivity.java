/*
 * Shows the user's own stock list as a single tab with sync and login handling. The static
 * mystockdatalist is shared by every instance and backs the MyStockAdapter. Each onResume shows
 * dialog 0, hides the sort arrows and queues a forced-refresh snapshot request for the stored
 * inner codes, unless Utility.isGetGoodsBoo is set, in which case the request is skipped once and
 * the flag is cleared. The sync and login listeners send a user who is absent or not in state 1 to
 * LoginActivity, finishing this screen and setting Utility.loginType to 1.
 */
package com.talrilia.news;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.news.activity.basic.TabHostProperty;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.MyStockEventImpl;
import com.talrilia.news.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockActivity extends SystemTabHostBasicActivity{
    
    /**
     * Static, so every instance of this screen and its adapter see the same list.
     */
    public static ArrayList<StockDataContext> mystockdatalist=new ArrayList<StockDataContext>();
    public MyStockAdapter mystockadapter;
    private ListView mystocklist;
    
    private ImageButton mystocksyn;
    private Button back;
    private TabHost tabHost=null;
    
    public String setLayoutName(){
        
        isshowpmd=1;
        LayoutNameId=3;
        return super.setLayoutName();
    }
    
    @Override
    public void setViewsProperty(){
        
        isneedchangemenubg=true;
        isNeedFling=1;
        isneedgetnewtype=0;
        MyStockEventImpl.initColumn();
        super.setViewsProperty();
       
        TextView view=(TextView)viewHashMapObj.get("toptext");
        view.setText(R.string.mystock);
        
        mystocksyn = (ImageButton)viewHashMapObj.get("mystocksyn");
        
        if(Utility.userinfo!=null) {
            Utility.userinfo.getState();
        }
        
        mystocksyn.setOnClickListener(synListener);
        
        mystocklist=(ListView)listViewHashMap.get("mystocklist");
        mystockadapter=new MyStockAdapter(this, mystockdatalist, mystocklist);
        mystocklist.setAdapter(mystockadapter);   
		
    }
    
    @Override
	public String SetViewOnClickListener() {

		// Comma-separated view ids returned to the base class through this hook.
		return "btnsy,btnzx,btndp,btnpm,btnyyg,btnsec,back,search,mystockedit";
	}
    
    public Object setEventHandlerInterface() throws ApplicationException{ 
        return EventInterfaceFactory.getMyStockInterface();
    }
    
    
    @Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList(){
		
		TabHostProperty temp1 = new TabHostProperty("mystocklist","mystockcontent", "自选");
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);

		return tempArrayList;
	}
    
    public String getListViewLayOutName() {

		return "mystockcontent_layout";
	} 
	
	public void changeTab(int tabId) {

		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) ll.getChildAt(0);
		int tabCount = tw.getChildCount();
		// Each tab's first child text is white, except the tab at tabId, which gets the highlight
		// color; a tabId outside 0 to count-1 leaves all tabs white.
		for (int i = 0; i < tabCount; i++) {
			LinearLayout rl = (LinearLayout) tw.getChildAt(i);
			TextView tv = (TextView) rl.getChildAt(0);

			int color =  R.color.white;

			if (i == tabId) {
				color =  R.color.color_topitem_stockranking;
			}
			tv.setTextColor(getResources().getColor(color));
		}
	}
	
	
	public boolean isRegisterReceiver() {
		return true;
	}
	
    @Override
    public boolean isNeedBindService() {
    	return true;
    }
    
    public boolean isMainActivity(){
    	return false;
    }
	
    /*
     * 设置listview的高度
     */
    public int setListViewheight(){
    	// Height subtracts the tab bar, name bar and top blank strip plus 4 pixels, e.g. 600 - 50
    	// - 40 - 10 - 4 = 496.
    	return Utility.heightmiddlearea-Utility.heightTab-Utility.heightTabHostNameBar-Utility.heightTabHostTopBlackBlank-4;
    }

	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);	
		showDialog(0);
		setArrow();
		// isGetGoodsBoo suppresses exactly one automatic reload: it is cleared here, so the
		// following resume requests data again.
		if(!Utility.isGetGoodsBoo){
		    ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
		            R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0, 1);
		    contxt.setNeedRefresh(true);
		    this.addRequestToRequestCache(contxt);
		}else{
		    Utility.isGetGoodsBoo = false;
		}
	}
	
    public void onPause(){
		
		super.onPause();
		MobclickAgent.onPause(this);
        // The sync toast is cancelled so it does not stay on screen after leaving.
        if(MyStockEventImpl.syntoast!=null){
            MyStockEventImpl.syntoast.cancel();
		}
	}
	
    private void setArrow(){
        
        ImageView arrowzdf=(ImageView)viewHashMapObj.get("arrowzdf");
        ImageView arrowhs=(ImageView)viewHashMapObj.get("arrowhs");
        ImageView arrowprice=(ImageView)viewHashMapObj.get("arrowprice");
        // All three sort arrows are hidden on each resume, whatever sort was shown before.
        arrowzdf.setVisibility(View.INVISIBLE);
        arrowprice.setVisibility(View.INVISIBLE);
        arrowhs.setVisibility(View.INVISIBLE);
       
    }
    public View.OnClickListener loginListener=new View.OnClickListener(){

        public void onClick(View v) {

            // A null user and a user whose state is not 1 are treated alike; a logged-in user's
            // click does nothing.
            if(Utility.userinfo!=null){

                if(Utility.userinfo.getState()!=1){
                    MyStockActivity.this.finish();
                    moveNextActivity(LoginActivity.class,null,Utility.DEFAULT_MOVETYEP);
                    Utility.loginType=1;
                }

            }else{
                MyStockActivity.this.finish();
                moveNextActivity(LoginActivity.class,null,Utility.DEFAULT_MOVETYEP);
                Utility.loginType=1;
            }
        }

    };

    public View.OnClickListener synListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(Utility.userinfo!=null){
                if(Utility.userinfo.getState()==1&&!Utility.isSyn){//会员已登录且未在同步时才执行同步
                    showDialog(1);
                    LogUtils.d("mystocksyn", "innercode="+ Utility.getStockRecent(Utility.shareStockRecent));
                    // isSyn is set here so further taps are ignored while it stays true; it is not
                    // cleared in this class.
                    Utility.isSyn=true;
                }else if(Utility.userinfo.getState()!=1){
                    MyStockActivity.this.finish();
                    moveNextActivity(LoginActivity.class,null,Utility.DEFAULT_MOVETYEP);
                    Utility.loginType=1;
                }
            }else{
                MyStockActivity.this.finish();
                moveNextActivity(LoginActivity.class,null,Utility.DEFAULT_MOVETYEP);
                Utility.loginType=1;
            }
        }
    };
    
}
