/*
 * Shows quote rows in a list whose source is chosen by two tab buttons among lists handed in
 * through update, and sorts the shown list in place when a column header is tapped. The first tap
 * on a header sorts descending and a repeat tap flips direction, with an arrow image showing the
 * direction. Tapping a row finishes every open real-time chart activity tracked in Utility and
 * starts a new one chosen by the row's market mark. The active column lives in sortType and the
 * direction in the static requestType, which StockComparator reads during each compare. initView
 * must run before recentView because recentView uses the adapter.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.GridListAdapter;
import com.talrilia.news.R;
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.ui.component.SlidableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockFundFragment extends Fragment {

	/**
	 * Target activity for a row tap; setRequestParams assigns it just before the Intent is built.
	 */
	private Class<?> requestClass;
	private GridListAdapter mystockadapter;
	public SlidableListView mSubList;
	private ArrayList<StockDataContext> stockBeanList = new ArrayList<StockDataContext>();
	private ArrayList<StockDataContext> stockBeanList1 = new ArrayList<StockDataContext>();
	private ArrayList<StockDataContext> stockBeanList2 = new ArrayList<StockDataContext>();
	private ArrayList<StockDataContext> stockBeanList3 = new ArrayList<StockDataContext>();
    private View view;
    private FragmentActivity activity;
    private GlobalStorage gs;
    /**
     * Resource id of the string command passed to the chart request context, also assigned by
     * setRequestParams.
     */
    private int requestCommand;//请求命令
    /**
     * When true, changeRankingType skips the comparator sort; only the name header sets it true,
     * and every other header sets it false.
     */
    private boolean isFirstRequest;
    /**
     * -3 means unsorted, -2 is price, and -1 to 6 are the column codes that StockComparator maps
     * to attribute ids.
     */
    private int sortType = -3;//排序方式
    /**
     * Static, so the direction is shared by every instance of this fragment and read by
     * StockComparator while sorting.
     */
    private static int requestType = 1;//1：升序，0：降序
    
    private Button fundKfs;
    private Button fundFbs;
    /**
     * The two buttons set 0 or 1; recentView maps 0, 1 and 2 to stockBeanList1, stockBeanList2 and
     * stockBeanList3.
     */
    private int current = 0;//当前选中的列表序号
    /**
     * Drawable ids for the arrow, where up means ascending and down means descending, set in
     * initView.
     */
    private int indexHqUp;
	private int indexHqDown;
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fund_fragment, container, false);
		// recentView does nothing until gs is set here, so calls made before onCreateView have no
		// effect.
		gs = (GlobalStorage) activity.getApplication();
		initView();
		recentView();
		return view;
	}
	
	/**
	 * 更新数据列表
	 */
	public void update(ArrayList<StockDataContext> newsBeanList1,ArrayList<StockDataContext> newsBeanList2,
			ArrayList<StockDataContext> newsBeanList3) {
		stockBeanList1 = newsBeanList1;
		stockBeanList2 = newsBeanList2;
	}
	/**
     * 刷新数据adapter
     */
	public void recentView() {
		if(gs != null) {
			switch(current) {
			case 0:
				stockBeanList = stockBeanList1;
				break;
			case 1:
				stockBeanList = stockBeanList2;
				break;
			case 2:
				stockBeanList = stockBeanList3;
				break;
			}
			// This is the same list object, so later in-place sorts are also seen through
			// gs.stockBeanList.
			gs.stockBeanList = stockBeanList;
			if (sortType != -3) {
				this.changeRankingType(sortType, 0, null);
			} else {
				mystockadapter.setitems(stockBeanList);
				mystockadapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
      * 获取当前选中的列表序号
      */
	public int getCurrent() {
		return current;
	}
	
	/**
	 * 初始化ui,包括按钮设置
	 */
	private void initView() {
		indexHqDown = R.drawable.arrow_rfall;
		indexHqUp = R.drawable.arrow_grise;
		mSubList = (SlidableListView) view.findViewById(R.id.sublist);
		fundKfs = (Button) view.findViewById(R.id.fund_kfs);
		fundFbs = (Button) view.findViewById(R.id.fund_fbs);
		
		fundKfs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing, so no refresh runs.
				if (current!= 0) {
					current = 0;
					fundKfs.setTextColor(Color.parseColor("#FFFFFF"));
					fundKfs.setBackgroundResource(R.drawable.nbtnbg_pressed);
					fundFbs.setTextColor(Color.parseColor("#000000"));
					fundFbs.setBackgroundResource(R.drawable.nbtnbg_none);
					recentView();
				}
			}
		});
		
		fundFbs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (current!= 1) {
					current = 1;
					fundFbs.setTextColor(Color.parseColor("#FFFFFF"));
					fundFbs.setBackgroundResource(R.drawable.nbtnbg_pressed);
					fundKfs.setTextColor(Color.parseColor("#000000"));
					fundKfs.setBackgroundResource(R.drawable.nbtnbg_none);
					recentView();
				}
			}
		});
		
        mSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position is used directly as an index into stockBeanList; attributes 1 to 4
				// supply the inner code, mark, code and name.
				String innerCode = stockBeanList.get(position).getAttributeByID(1);
				String name = stockBeanList.get(position).getAttributeByID(4);
				String stockCode = stockBeanList.get(position).getAttributeByID(3);
				String stockMark = stockBeanList.get(position).getAttributeByID(2);
				// Must run before the request context is built, because it sets requestCommand and
				// requestClass.
				setRequestParams(stockMark);
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(requestCommand, innerCode, stockCode, name, stockMark);
				contxt.setNeedRefresh(true);
				//关闭之前的activity
				for(int i = 0; i < Utility.stockRtActivityList.size(); i ++) {
					Utility.stockRtActivityList.get(i).finish();
				}
				for(int i = 0; i < Utility.dpRtActivityList.size(); i ++) {
					Utility.dpRtActivityList.get(i).finish();
				}
				Utility.stockRtActivityList.clear();
				Utility.dpRtActivityList.clear();
				Intent intent = new Intent(activity, requestClass);
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", contxt);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
        
		// The adapter starts with the initial empty list; recentView later swaps in the real one
		// through setitems.
		mystockadapter = new GridListAdapter(activity, stockBeanList);
		mSubList.setAdapter(mystockadapter);
		mystockadapter.setSlidableListView(mSubList);
		mystockadapter.name.setText("基金简称");
		mystockadapter.price.setText("最新净值");
		mystockadapter.zdf.setText("日收益率");

		// Header pattern: on a new column, hide the old arrow, show this one and force descending
		// with type 0 (no toggle). A repeat tap passes type 1, which flips direction. Example:
		// first price tap gives requestType 0 and a down arrow; a second tap gives 1 and an up
		// arrow.
		mystockadapter.price.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != -2) {//如果不是同一个排序方式，则将上一个排序的箭头隐藏
					inVisibility();
					mystockadapter.arrowprice.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;//设置默认是降序排列
					sortType = -2;
				}
				changeRankingType(-2, type, mystockadapter.arrowprice);
			}
		});
		mystockadapter.zdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != -1) {
					inVisibility();
					mystockadapter.arrowzdf.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = -1;
				}
				changeRankingType(-1, type, mystockadapter.arrowzdf);
			}
		});
		mystockadapter.zd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != 0) {
					inVisibility();
					mystockadapter.arrowzd.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = 0;
				}
				changeRankingType(0, type, mystockadapter.arrowzd);
			}
		});
		mystockadapter.hs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != 1) {
					inVisibility();
					mystockadapter.arrowhs.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = 1;
				}
				changeRankingType(1, type, mystockadapter.arrowhs);
			}
		});
		// Volume (2) and amount (3) hold text with unit suffixes, so StockComparator routes them
		// through calculateCj.
		mystockadapter.cjl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != 2) {
					inVisibility();
					mystockadapter.arrowcjl.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = 2;
				}
				changeRankingType(2, type, mystockadapter.arrowcjl);
			}
		});
		mystockadapter.cje.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != 3) {
					inVisibility();
					mystockadapter.arrowcje.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = 3;
				}
				changeRankingType(3, type, mystockadapter.arrowcje);
			}
		});
		mystockadapter.lb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != 4) {
					inVisibility();
					mystockadapter.arrowlb.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = 4;
				}
				changeRankingType(4, type, mystockadapter.arrowlb);
			}
		});
		mystockadapter.zhangs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != 5) {
					inVisibility();
					mystockadapter.arrowzhangs.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = 5;
				}
				changeRankingType(5, type, mystockadapter.arrowzhangs);
			}
		});
		mystockadapter.zf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstRequest = false;
				int type = 1;
				if (sortType != 6) {
					inVisibility();
					mystockadapter.arrowzf.setVisibility(View.VISIBLE);
					type = 0;
					requestType = 0;
					sortType = 6;
				}
				changeRankingType(6, type, mystockadapter.arrowzf);
			}
		});
		mystockadapter.name.setOnClickListener(new View.OnClickListener() {
			// Returns to the unsorted mode: rows go back to the order they arrived in (their
			// index).
			public void onClick(View v) {
				if (sortType != -3) {
					inVisibility();
					sortType = -3;
					// Setting this makes changeRankingType skip the comparator, so the index sort
					// below is what stays.
					isFirstRequest = true;
					Collections.sort(stockBeanList, new Comparator<StockDataContext>() {
						public int compare(StockDataContext s1, StockDataContext s2) {
							return Integer.compare(s1.getIndex(), s2.getIndex());
						}
					});
					// Passing 1 flips requestType, but the next header tap forces descending
					// again, so this flip affects no later sort.
					changeRankingType(-3, 1, mystockadapter.arrowzf);
				}
			}
		});
	}
	
	/**
	 * 箭头不可见
	 */
	private void inVisibility() {
		// Reads the old sortType, so callers must hide arrows before assigning the new value; -3
		// matches no case and hides nothing.
		switch (sortType) {
		case -2:
			mystockadapter.arrowprice.setVisibility(View.INVISIBLE);
			break;
		case -1:
			mystockadapter.arrowzdf.setVisibility(View.INVISIBLE);
			break;
		case 0:
			mystockadapter.arrowzd.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mystockadapter.arrowhs.setVisibility(View.INVISIBLE);
			break;
		case 2:
			mystockadapter.arrowcjl.setVisibility(View.INVISIBLE);
			break;
		case 3:
			mystockadapter.arrowcje.setVisibility(View.INVISIBLE);
			break;
		case 4:
			mystockadapter.arrowlb.setVisibility(View.INVISIBLE);
			break;
		case 5:
			mystockadapter.arrowzhangs.setVisibility(View.INVISIBLE);
			break;
		case 6:
			mystockadapter.arrowzf.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * 设置请求参数命令
	 * @param stockMark
	 */
	public void setRequestParams(String stockMark) {
		// Marks are compared as strings. Example: "4" opens DPRTImageActivity with the index
		// command, "7" opens StockRTImageActivity with the fund command, and any unlisted mark
		// uses the default layout command.
		if(stockMark.equals("3") || stockMark.equals("4") || stockMark.equals("5")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else if(stockMark.equals("11")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if(stockMark.equals("14")) {
			requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
			requestClass = StockRTImageActivity.class;
		} else if(stockMark.equals("12")) {
			requestCommand = R.string.COMMAND_HK_RT;
			requestClass = StockRTImageActivity.class;
		} else if(stockMark.equals("13")) {
			requestCommand = R.string.COMMAND_HK_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if(stockMark.equals("1") || stockMark.equals("2")){
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		} else if(stockMark.equals("6") || stockMark.equals("7") || stockMark.equals("8")) {
			requestCommand = R.string.COMMAND_FUND_RT;
			requestClass = StockRTImageActivity.class;
		} else {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		}
	}
	
	/**
	 * 按照对应的排序方式进行升降序
	 * @param type 排序方式
	 * @param zhenfu 为1时切换升降序
	 * @param view 排序箭头，可为null
	 */
	public void changeRankingType(int type, int zhenfu ,ImageView view) {
		// zhenfu 1 flips the direction: 0 becomes 1, and any other value becomes 0.
		if (zhenfu == 1) {
			if (requestType == 0) {
				requestType = 1;
			} else {
				requestType = 0;
			}
		}
		// The arrow follows the direction after any flip: down for 0 (descending), up otherwise.
		if (view != null) {
			if (requestType == 0) {
				view.setImageResource(indexHqDown);
			} else {
				view.setImageResource(indexHqUp);
			}
		}
		if (!isFirstRequest) {
			// Sorts the shared list in place, which reorders the list that update handed in.
			Collections.sort(stockBeanList, new StockComparator(type));
		}
		onMyDataRefesh();
	}
	
	/**
	 * 刷新listview
	 */
	private void onMyDataRefesh() {
		mystockadapter.setitems(stockBeanList);
		mystockadapter.notifyDataSetChanged();
	}
	
	/**
	 * Holds the column code; the direction is not captured here but read from the static
	 * requestType each time compare runs.
	 */
	class StockComparator implements Comparator<StockDataContext> {
		private int sortType;
		StockComparator(int type) {
			this.sortType = type;
		}
		public int compare(StockDataContext stockCox1, StockDataContext stockCox2) {
			// If either row is null, the first argument is reported as greater.
			if ((stockCox1 == null) || (stockCox2 == null)) {
				return 1;
			}
			if (sortType == 2 || sortType == 3) {
				String cj1 = null;
				String cj2 = null;
				switch (sortType) {
				case 2:
					//成交量
					cj1 = stockCox1.getAttributeByID(9);
					cj2 = stockCox2.getAttributeByID(9);
					break;
				case 3:
					//成交额
					cj1 = stockCox1.getAttributeByID(16);
					cj2 = stockCox2.getAttributeByID(16);
					break;
				}
				return calculateCj(cj1, cj2, requestType);
			}
			// Unmatched codes keep attribute id 0; code 7 maps to id 40.
			int idType = 0;
			switch (sortType) {
			case -1:
				//涨跌幅
				idType = 7;
				break;
			case 0:
				//涨跌
				idType = 6;
				break;
			case 1:
				//换手率
				idType = 8;
				break;
			case 4:
				//量比
				idType = 17;
				break;
			case 5:
				idType = 18;
				break;
			case 6:
				idType = 19;
				break;
			case 7:
				idType = 40;
				break;
			case -2://价格
				idType = 5;
				break;
			}

			float f1 = 0;
			float f2 = 0;

			String s1 = stockCox1.getAttributeByID(idType);
			String s2 = stockCox2.getAttributeByID(idType);

			// An empty attribute counts as 0, so empty rows sort with zero values.
			if (!"".equals(s1)) {
				f1 = Float.parseFloat(s1);
			}
			if (!"".equals(s2)) {
				f2 = Float.parseFloat(s2);
			}
			
			// Price compares magnitudes: -1.5 and 1.2 become 1.5 and 1.2, so the first ranks
			// higher in descending order.
			if (sortType == -2) {
				f1 = Math.abs(f1);
				f2 = Math.abs(f2);
			}

			// If requestType is neither 0 nor 1, every pair compares equal.
			int result = 0;			
			if (requestType == 1) {//升序
				result = Float.compare(f1, f2);
			} else if (requestType == 0) {//降序
				result = Float.compare(f2, f1);
			}
			return result;
		
		}
		
		/**
		 * 计算成交量，成交额
		 * @param cj1
		 * @param cj2
		 * @param requestType 1:升序，0：降序
		 * @return 负数cj1在前，正数cj2在前
		 */
		private int calculateCj(String cj1, String cj2, int requestType) {
			// Empty values sort first ascending and last descending. Otherwise the last character
			// is treated as a unit, ranked plain number < 万 < 亿. Example ascending: "3.2万" vs
			// "1.1亿" gives -1; "5万" vs "12万" compares 5 with 12 and gives -1.
			int result = -1;
			if ("".equals(cj1) && !"".equals(cj2)) {
				if (requestType == 1) {
					result = -1;
				} else {
					result = 1;
				}
			} else if ("".equals(cj1) && "".equals(cj2)) {
				result = 0;
			} else if (!"".equals(cj1) && "".equals(cj2)) {
				if (requestType == 1) {
					result = 1;
				} else {
					result = -1;
				}
			} else {
				// Both strings are non-empty here, so taking the last character cannot fail.
				String tag1 = cj1.substring(cj1.length() - 1);
				String tag2 = cj2.substring(cj2.length() - 1);
				String str1 = null;
				String str2 = null;
				if ("万".equals(tag1) && "亿".equals(tag2)) {
					if (requestType == 1) {
						result = -1;
					} else {
						result = 1;
					}
				} else if ("亿".equals(tag1) && "万".equals(tag2)) {
					if (requestType == 1) {
						result = 1;
					} else {
						result = -1;
					}
				} else if ("万".equals(tag1) && "万".equals(tag2)) {
					str1 = cj1.substring(0, cj1.length() -1);
					str2 = cj2.substring(0, cj2.length() -1);
					result = handleChinese(str1, str2, requestType);
				} else if ("亿".equals(tag1) && "亿".equals(tag2)) {
					str1 = cj1.substring(0, cj1.length() -1);
					str2 = cj2.substring(0, cj2.length() -1);
					result = handleChinese(str1, str2, requestType);
				} else if (isNum(cj1) && "万".equals(tag2)) {//纯数字
					if (requestType == 1) {
						result = -1;
					} else {
						result = 1;
					}
				}  else if (isNum(tag1) && "亿".equals(tag2)) {//纯数字
					if (requestType == 1) {
						result = -1;
					} else {
						result = 1;
					}
				}  else if ("万".equals(tag1) && isNum(tag2)) {//纯数字
					if (requestType == 1) {
						result = 1;
					} else {
						result = -1;
					}
				}  else if ("亿".equals(tag1) && isNum(tag2)) {//纯数字
					if (requestType == 1) {
						result = 1;
					} else {
						result = -1;
					}
				} else {
					// Remaining pairs, such as two plain numbers, are parsed whole; an unknown
					// suffix makes Float.valueOf throw.
					result = handleChinese(cj1, cj2, requestType);
				}
			}
			return result;
		}
		
		/**
		 * 正则表达式判断字符串是否是数字
		 */
		private boolean isNum(String str) {
			// Accepts an optional sign followed by digits with an optional fraction, or a bare
			// fraction such as ".5"; the empty string also matches because that second form is
			// optional.
			return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		}
		
		/**
		 * Non-numeric input makes Float.valueOf throw NumberFormatException out of the sort. Equal
		 * values return 0.
		 */
		private int handleChinese(String cj1, String cj2, int reuqestType) {
			int result = 0;
			float f1 = Float.valueOf(cj1);
			float f2 = Float.valueOf(cj2);
			// The direction comes from the fragment's static requestType, the same field the
			// comparator reads.
			if (requestType == 1) {
				result = Float.compare(f1, f2);
			} else if (requestType == 0) {
				result = Float.compare(f2, f1);
			}
			return result;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

}
