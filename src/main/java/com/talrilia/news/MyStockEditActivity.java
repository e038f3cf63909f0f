/*
 * Lets the user reorder the stored stock list by dragging, with sync and add buttons.
 * setViewsProperty collects, in the stored order, the StockDataContext of each inner code from
 * GridActivity.mystockdatalist and binds them through MyStockEditAdapter to an EditStockListView.
 * A drop swaps the two positions both in the stored list and in the adapter so they stay in step.
 * Back returns to GridActivity, and onStop clears the adapter's pending deletions only for a
 * logged-in user.
 */
package com.talrilia.news;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockEditActivity extends SystemMenuBasicActivity {

    public ArrayList<StockDataContext> editdatalist = new ArrayList<StockDataContext>();
    public EditStockListView mystockeditlist;
    public MyStockEditAdapter mystockeditadapter;
    
    private Button back;
    
    private TabHost tabHost=null;
    
    public String setLayoutName(){
        
        isshowpmd=0;
        // The layout name is this screen's layout followed by the base layout, joined with a
        // comma.
        return "mystockedit_layout,"+super.setLayoutName();
    }
    
    @Override
    public void setViewsProperty() {
        
        isneedchangemenubg = true;
        isneedgetnewtype=0;
        super.setViewsProperty();
        TextView view = (TextView) viewHashMapObj.get("toptext");
        view.setText(R.string.mystockmanagement);
        
        Button syncBtn = (Button) viewHashMapObj.get("done");
        syncBtn.setVisibility(View.VISIBLE);
        syncBtn.setText("同 步");
        
        Button addBtn = (Button) viewHashMapObj.get("add");
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setText("添 加");
        
        Button searchBtn = (Button)viewHashMapObj.get("search");
        searchBtn.setVisibility(View.GONE);
        
        // 需要编辑的自选股的所有innerCode
        String innerStr = Utility.getStockRecent(Utility.shareStockRecent);
        String[] innerArray = null;
        
        // A null stored string leaves innerArray null and the list empty; otherwise e.g. "101,205"
        // yields two codes looked up in that order.
        if(innerStr != null){
            innerArray = innerStr.split(",");
        }
        
        if(innerArray != null){
        	for(int i = 0; i < innerArray.length; i++){
	            String innerCode = innerArray[i];
	            
	            if(GridActivity.mystockdatalist != null && GridActivity.mystockdatalist.size() > 0){
	                for(int j = 0; j < GridActivity.mystockdatalist.size(); j ++){
	                    StockDataContext sd = GridActivity.mystockdatalist.get(j);
	                    // Attribute 1 of each row is compared with the code; only the first
	                    // matching row is added, and codes with no match are skipped, so the edit
	                    // list can be shorter than the stored list.
	                    if(sd != null && innerCode.equals(sd.getAttributeByID(1))){
	                        editdatalist.add(sd);
	                        break;
	                    }
	                }
	            }
	        }
        }
        
        mystockeditadapter = new MyStockEditAdapter(this, editdatalist, mystockeditlist);
        
        mystockeditlist = (EditStockListView) viewHashMapObj.get("mystocklist");
        mystockeditlist.setAdapter(mystockeditadapter);
        mystockeditlist.setDropListener(onDrop);
        
        mystockeditlist.getAdapter();
        
        closeDialog(0);
    }

    private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {

        public void drop(int start, int end) {
        	// Same-position drops and negative indices change nothing; otherwise e.g. start 0 and
        	// end 2 swap the first and third items in storage and in the adapter.
        	if(start != end && start >= 0 && end >= 0){
        		Utility.swapStockRecentItem(start, end);
        		mystockeditadapter.changePosition(start, end);
        	}
        }
    };
    
    public Object setEventHandlerInterface() throws ApplicationException {
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getMyStockEditInterface();
    }

    @Override
    public String SetViewOnClickListener() {

        return "btnzx,btnpm,btnzj,btnyb,btnmore,back,add,done";
    }
    
    public boolean isRegisterReceiver() {
        return true;
    }
    
    @Override
    public boolean isNeedBindService() {
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens GridActivity and finishes this screen; the key is still passed to the base
        // handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            moveNextActivity(GridActivity.class, null,
                    Utility.DEFAULT_MOVETYEP);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 已登录时清空待删除的innerCode
     */
    @Override
    public void onStop(){
        // Pending deletions are cleared and the list set to null only for a user with state 1,
        // otherwise they are kept; the null check also covers a list already nulled by an earlier
        // stop.
        if(mystockeditadapter.delInnerCode != null && mystockeditadapter.delInnerCode.size() != 0){
            if(Utility.userinfo!=null&&Utility.userinfo.getState()==1){
                mystockeditadapter.delInnerCode.removeAll(mystockeditadapter.delInnerCode);
                mystockeditadapter.delInnerCode = null;
            }
            super.onStop();
        }else{
            super.onStop();
        }
    }

    public void onResume() {
        super.onResume();
        
        MobclickAgent.onResume(this);
    }
    
    public void onPause(){	
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    public View.OnClickListener loginListener = new View.OnClickListener() {

        public void onClick(View v) {
            // A null user or one whose state is not 1 goes to LoginActivity with loginType 1; a
            // logged-in user's click does nothing.
            if (Utility.userinfo != null) {
                if (Utility.userinfo.getState() != 1) {
                    MyStockEditActivity.this.finish();
                    moveNextActivity(LoginActivity.class, null,
                            Utility.DEFAULT_MOVETYEP);
                    Utility.loginType = 1;
                }
            } else {
                MyStockEditActivity.this.finish();
                moveNextActivity(LoginActivity.class, null,
                        Utility.DEFAULT_MOVETYEP);
                Utility.loginType = 1;
            }
        }
    };
    
}
