/*
 * Runs a broker-management screen with pages chosen by changeToptext. Page -1 lists the saved
 * brokers for editing, page 0 picks a broker from a lettered list or from search results, and page
 * 1 picks one of that broker's branches. Requests go through addRequestToRequestCache with a
 * progress dialog. mHandler's messages 0 and 1 fill the broker and branch lists. Picking a broker
 * without branches, or picking a branch, adds a MyBroker to TradeUtility.myBrokerList unless it is
 * already there, and then moves to TradeActivity or finishes. The saved list is written out on
 * every pause.
 */
package com.talrilia.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.trade.activity.basic.SystemBasicActivity;
import com.talrilia.trade.adapter.BrokenListAdapter;
import com.talrilia.trade.adapter.MyBrokerEditListAdapter;
import com.talrilia.trade.component.LetterListView;
import com.talrilia.trade.component.SosUniversalListView;
import com.talrilia.trade.data.resolver.impl.BrokerListDataContext;
import com.talrilia.trade.entity.Branch;
import com.talrilia.trade.entity.Broker;
import com.talrilia.trade.entity.BrokerListFillData;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.ArrayList;
import java.util.List;

public class TradeBrokerActivity extends SystemBasicActivity implements
		LetterListView.OnTouchingLetterChangedListener {
	/**
	 * The current page, changed only through changeToptext. back reads it to decide whether to
	 * step back one page or leave the screen.
	 */
	private int page;
	private TextView topText;
	private LinearLayout editBranch_layout;
	private Button addBtn;
	private ListView mlist;
	private LinearLayout selectBranch_layout;
	private LinearLayout selectBroken_layout;
	private RelativeLayout brokerlist_layout;
	private ListView search_list;
	private EditText search_ed;
	/**
	 * The backing list for searchListAdapter. It is cleared and refilled in place, so the adapter
	 * keeps pointing at the same list object.
	 */
	private List<Broker> searchListData = new ArrayList<Broker>();
	private SosUniversalListView brokerList;
	private BrokenListAdapter brokenListAdapter;
	private ListView branchList;
	private LetterListView myLetterList;
	private ArrayAdapter<Branch> branchAdapter;
	private ArrayAdapter<Broker> searchListAdapter;
	/**
	 * The broker from the last item click. The branch click handler and message 2 read it to build
	 * the MyBroker.
	 */
	private Broker selectBroker;
	private Branch selectBranch;
	/**
	 * The branches from the last message 1, indexed by position in branchList.
	 */
	private Branch[] branchData;

	/**
	 * The layout and text view ids used for branch rows. They are looked up in initBranchView and
	 * used when message 1 builds branchAdapter.
	 */
	private int menuListLayout_id;
	private int text_id;
	/**
	 * Message 0 carries a BrokerListDataContext that refills the shared BrokerListFillData and the
	 * lettered adapter. Message 1 carries a Branch array and switches to page 1. Message 2 saves
	 * selectBroker as a MyBroker. Each case closes progress dialog 0, even when obj is null.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					BrokerListDataContext bdc = (BrokerListDataContext) msg.obj;
					BrokerListFillData.fillData(bdc);
					brokenListAdapter.setItem(BrokerListFillData.getAllData());
					brokenListAdapter.notifyDataSetChanged();
				}
				closeDialog(0);
				break;
			case 1:
				if (msg.obj != null) {
					branchData = (Branch[]) msg.obj;
					
					String [] bData=new String[branchData.length];
					for (int i = 0; i < branchData.length; i++) {
						bData[i]=branchData[i].getBranchName();
					}
					
					branchAdapter = new ArrayAdapter<Branch>(
							TradeBrokerActivity.this, menuListLayout_id, text_id,
							branchData);
					branchList.setAdapter(branchAdapter);
					changeToptext(1);
				}
				closeDialog(0);
				break;
			case 2:
				closeDialog(0);
				MyBroker myBroker = new MyBroker();
				myBroker.setSid(selectBroker.getSid());
				myBroker.setBrokerName(selectBroker.getBrokerName());
				// If the broker is already saved, only a toast is shown and the screen stays on
				// the current page.
				if (TradeUtility.isHaveBroker(myBroker)) {
					ToastBasic.showToast(TradeBrokerActivity.this, CommonUtils.getTalriliaTradeString(TradeBrokerActivity.this,"hexuntrade_have_my_broker"));
					return;
				}
				TradeUtility.myBrokerList.add(myBroker);
				// Inside a parent activity the screen moves to TradeActivity; when it stands alone
				// it finishes. The click handlers below make the same choice.
				if (getParent() != null) {
					moveNextActivity(TradeActivity.class, null, 0);
				} else {
					finish();
				}
				break;
			}

		}
	};

	/**
	 * Writes myBrokerList on every pause, so entries added on this screen are written out when the
	 * user leaves it.
	 */
	public void onPause() {
		super.onPause();
		TradeUtility.writeMyBroker(this, TradeUtility.myBrokerList);
	}

	@Override
	public String setLayoutName() {
		return "hexuntradebroken_layout,hexuntradetopbarcommon_layout";
	}

	@Override
	public void setViewsProperty() {
		// With no extras the page defaults to -1, the saved list. With extras but no "page" key,
		// getInt returns 0 and the broker choice page opens.
		page = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			page = bundle.getInt("page");
		}
		topText = (TextView) viewHashMapObj.get("hexuntrade_toptext");
		addBtn = (Button) viewHashMapObj.get("hexuntrade_add");
		// All three view groups are set up before changeToptext, because it touches views from
		// each of them.
		initEditBrokerView();
		initBrokenView();
		initBranchView();
		changeToptext(page);
	}

	/**
	 * Each case shows only that page's layout. Page 0 also clears the search box and requests the
	 * broker list. Page 1 relies on branchList having already been filled by message 1. Any value
	 * other than -1, 0 or 1 only updates page.
	 */
	public void changeToptext(int tagArg) {
		page = tagArg;
		switch (page) {
		case -1:
			topText.setText("券商管理");
			editBranch_layout.setVisibility(View.VISIBLE);
			selectBroken_layout.setVisibility(View.GONE);
			selectBranch_layout.setVisibility(View.GONE);
			addBtn.setVisibility(View.VISIBLE);
			// A new adapter is built on each visit, so the list shows myBrokerList as it stands
			// now.
			MyBrokerEditListAdapter mAdapter = new MyBrokerEditListAdapter(
					this, TradeUtility.myBrokerList, mlist);
			mlist.setAdapter(mAdapter);

			break;
		case 0:
			topText.setText("选择添加券商");
			editBranch_layout.setVisibility(View.GONE);
			selectBroken_layout.setVisibility(View.VISIBLE);
			selectBranch_layout.setVisibility(View.GONE);
			// Each visit to page 0 starts on the lettered list rather than on earlier search
			// results.
			search_ed.setText("");
			search_list.setVisibility(View.GONE);
			brokerlist_layout.setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.GONE);
			ActivityRequestContext ac = SystemRequestCommand
					.getBrokerListRequestContext(102, "1033", TradeUtility.phone_num);
			addRequestToRequestCache(ac);
			showProgressDialog(0);
			
			break;
		case 1:
			topText.setText("选择添加营业部");
			editBranch_layout.setVisibility(View.GONE);
			selectBroken_layout.setVisibility(View.GONE);
			selectBranch_layout.setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.GONE);
			break;
		}
	}

	private void initEditBrokerView() {
		editBranch_layout = (LinearLayout) viewHashMapObj
				.get("hexuntrade_editBranch_layout");
		mlist = (ListView) viewHashMapObj.get("hexuntrade_mlist");
	}

	private void initBrokenView() {
		selectBroken_layout = (LinearLayout) viewHashMapObj
				.get("hexuntrade_selectBroken_layout");
		brokerlist_layout = (RelativeLayout) viewHashMapObj
				.get("hexuntrade_brokerlist_layout");
		brokerList = (SosUniversalListView) viewHashMapObj
				.get("hexuntrade_broken_list");
		// These ids default to -1 and keep that value if a lookup throws.
		int header_layout_id = -1;
		int listview_item_id = -1;
		int text01_id = -1;
		try {
			header_layout_id = GenRUtil.getResourceId("layout",
					"hexuntrade_broken_item_header");
			listview_item_id = GenRUtil.getResourceId("layout",
					"hexuntradelistviewitem");
			text01_id = GenRUtil.getResourceId("id", "hexuntrade_text01");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header is inflated with the list as parent but is not attached, so it gets layout
		// params suited to the list.
		brokerList.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				header_layout_id, brokerList, false));
		brokerList.setAdapter(brokenListAdapter = new BrokenListAdapter(this,
				brokerList));
		brokerList.setOnItemClickListener(brokerListItemClick);
		brokerList.setDivider(null);
		brokerList.setDividerHeight(0);
		// Clears the shared broker data, so a new visit shows an empty list until message 0
		// refills it.
		BrokerListFillData.clear();
		brokenListAdapter.setItem(BrokerListFillData.getAllData());
		brokenListAdapter.notifyDataSetChanged();

		myLetterList = (LetterListView) viewHashMapObj
				.get("hexuntrade_letter_list");
		// Touching a letter calls onTouchingLetterChanged, which scrolls brokerList.
		myLetterList.setOnTouchingLetterChangedListener(this);

		search_ed = (EditText) viewHashMapObj.get("hexuntrade_search_ed");
		search_ed.addTextChangedListener(searchTextWatcher);
		search_list = (ListView) viewHashMapObj.get("hexuntrade_search_list");
		searchListAdapter = new ArrayAdapter<Broker>(this, listview_item_id,
				text01_id, searchListData);
		search_list.setAdapter(searchListAdapter);
		search_list.setOnItemClickListener(searchBrokerListItemClick);
	}

	private void initBranchView() {
		menuListLayout_id = -1;
		text_id = -1;
		try {
			menuListLayout_id = GenRUtil.getResourceId("layout",
					"hexuntrademenulistitem");
			text_id = GenRUtil.getResourceId("id", "hexuntrade_text01");
		} catch (Exception e) {
		}
		selectBranch_layout = (LinearLayout) viewHashMapObj
				.get("hexuntrade_selectBranch_layout");
		branchList = (ListView) viewHashMapObj.get("hexuntrade_branchlist");
		branchList.setOnItemClickListener(branchListItemClick);
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text shows the lettered list; any other text hides it and shows search_list.
			// Both branches refill searchListData from BrokerListFillData.searchBrokerList. For
			// example, typing one letter swaps to search_list showing that letter's matches.
			if (s.length() == 0) {
				brokerlist_layout.setVisibility(View.VISIBLE);
				search_list.setVisibility(View.GONE);
				searchListData.clear();
				searchListData.addAll(BrokerListFillData
						.searchBrokerList(s.toString()));
				searchListAdapter.notifyDataSetChanged();
			} else {
				brokerlist_layout.setVisibility(View.GONE);
				search_list.setVisibility(View.VISIBLE);
				searchListData.clear();
				searchListData.addAll(BrokerListFillData
						.searchBrokerList(s.toString()));
				searchListAdapter.notifyDataSetChanged();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private AdapterView.OnItemClickListener searchBrokerListItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
			// Ignores a position past the end of the data, for example if the results changed
			// before the tap landed.
			if (searchListData == null || searchListData.size() <= pos) {
				return;
			}
			Broker broker = searchListData.get(pos);
			selectBroker = broker;
			// When getIsBrach is "1", the branch list is requested and the choice waits for
			// message 1. Otherwise the broker itself is saved straight away.
			if ("1".equals(selectBroker.getIsBrach())) {
				ActivityRequestContext ac = SystemRequestCommand
						.getBranchListRequestContext(104, "1033", broker.getSid(),
								TradeUtility.phone_num);
				TradeBrokerActivity.this.addRequestToRequestCache(ac);
				TradeBrokerActivity.this.showProgressDialog(0);
			} else {
				MyBroker myBroker = new MyBroker();
				myBroker.setSid(selectBroker.getSid());
				myBroker.setBrokerName(selectBroker.getBrokerName());
				if (TradeUtility.isHaveBroker(myBroker)) {
					ToastBasic.showToast(TradeBrokerActivity.this,CommonUtils.getTalriliaTradeString(TradeBrokerActivity.this,"hexuntrade_have_my_broker"));
					return;
				} else {
					TradeUtility.myBrokerList.add(myBroker);
					if (getParent() != null) {
						moveNextActivity(TradeActivity.class, null, 0);
					} else {
						finish();
					}
				}
			}
		}
	};

	private AdapterView.OnItemClickListener brokerListItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int pos,
				long id) {
			// The tapped position is looked up in BrokerListFillData.getFlattenedData, and a
			// position past its end is ignored.
			List<Object> list = BrokerListFillData.getFlattenedData();
			if (list == null || list.size() <= pos) {
				return;
			}
			Object obj = list.get(pos);
			Broker broker = (Broker) obj;
			selectBroker = broker;
			if ("1".equals(selectBroker.getIsBrach())) {
				ActivityRequestContext ac = SystemRequestCommand
						.getBranchListRequestContext(104, "1033", broker.getSid(),
								TradeUtility.phone_num);
				TradeBrokerActivity.this.addRequestToRequestCache(ac);
				TradeBrokerActivity.this.showProgressDialog(0);
			} else {
				MyBroker myBroker = new MyBroker();
				myBroker.setSid(selectBroker.getSid());
				myBroker.setBrokerName(selectBroker.getBrokerName());
				if (TradeUtility.isHaveBroker(myBroker)) {
					ToastBasic.showToast(TradeBrokerActivity.this,CommonUtils.getTalriliaTradeString(TradeBrokerActivity.this,"hexuntrade_have_my_broker"));
					return;
				} else {
					TradeUtility.myBrokerList.add(myBroker);
					if (getParent() != null) {
						moveNextActivity(TradeActivity.class, null, 0);
					} else {
						finish();
					}
				}
			}
		}
	};

	private AdapterView.OnItemClickListener branchListItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
			
			// The position indexes branchData, the array branchAdapter was built from. The new
			// MyBroker combines this branch with selectBroker.
			selectBranch = branchData[pos];
			MyBroker myBroker = new MyBroker();
			myBroker.setBid(selectBranch.getBid());
			myBroker.setBranchName(selectBranch.getBranchName());
			myBroker.setSid(selectBroker.getSid());
			myBroker.setBrokerName(selectBroker.getBrokerName());
			if (TradeUtility.isHaveBroker(myBroker)) {
				ToastBasic.showToast(TradeBrokerActivity.this,CommonUtils.getTalriliaTradeString(TradeBrokerActivity.this,"hexuntrade_have_my_broker"));
				return;
			} else {
				TradeUtility.myBrokerList.add(myBroker);
				if (getParent() != null) {
					moveNextActivity(TradeActivity.class, null, 0);
				} else {
					finish();
				}
			}
		}
	};

	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_add,hexuntrade_back";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeBrokerInterface();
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
	public void onTouchingLetterChanged(String s) {
		// Scrolls the lettered list to the first row under the touched letter's title.
		int selectIndex = BrokerListFillData.getFirstIndexOfTitle(s);
		brokerList.setSelection(selectIndex);
	}

	/**
	 * A first back-key press is consumed and sent to back; repeats and other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol=false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			bol=true;
		} else {
			bol=super.onKeyDown(keyCode, event);
		}
		return bol;
	}

	/**
	 * Pages -1 and 0 leave the screen: to TradeActivity inside a parent, or by finishing when
	 * standing alone. Page 1 returns to the broker choice, which also sends the broker list
	 * request again. Page 2 goes to page 1.
	 */
	public void back() {
		LogUtils.d("TalriliaTrade","TradeBrokerActivity.................back................");
		if (getParent() != null) {
			if (page == -1) {
				moveNextActivity(TradeActivity.class, null, 0);
			} else if (page == 0) {
				moveNextActivity(TradeActivity.class, null, 0);
			} else if (page == 1) {
				changeToptext(0);
			} else if (page == 2) {
				changeToptext(1);
			}
		} else {
			if (page == -1) {
				finish();
			} else if (page == 0) {
				finish();
			} else if (page == 1) {
				changeToptext(0);
			} else if (page == 2) {
				changeToptext(1);
			}
		}
	}

}
