/*
 * Shows a stock list in a SlidableListView through a GridListAdapter, lets the user re-sort it by
 * tapping column headers held on the adapter, and opens a real-time chart for a tapped row. The
 * host feeds rows through update and then redraws with recentView, which also publishes the list
 * to the application-wide GlobalStorage. Each header click records the active column in sortType,
 * flips or resets the static requestType direction, shows that column's arrow, and sorts
 * stockBeanList in place with StockComparator before handing it back to the adapter. Tapping the
 * name header restores the order kept in defaultBeanList.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class StockFragment extends Fragment {

	private View view;

	private GlobalStorage gs;
	private FragmentActivity activity;

	/**
	 * Drawable IDs set in initView; changeRankingType shows indexHqDown while requestType is 0 and
	 * indexHqUp while it is 1.
	 */
	private int indexHqUp;
	private int indexHqDown;

	/**
	 * Sort direction: 1 makes StockComparator ascending, 0 descending. Being static, it is shared
	 * by every instance of this fragment and read by every StockComparator.
	 */
	private static int requestType = 1;
	/**
	 * Rows as shown; they are sorted in place, so after update it is the caller's own list that
	 * gets reordered.
	 */
	private ArrayList<StockDataContext> stockBeanList = new ArrayList<StockDataContext>();
	/**
	 * Copy of the order passed to update, used by the name header to undo sorting.
	 */
	private ArrayList<StockDataContext> defaultBeanList = new ArrayList<StockDataContext>();

	public SlidableListView mSubList;
	private GridListAdapter mystockadapter;
	/**
	 * Active sort column: -2 to 6 pick a header, -3 means the unsorted default order. inVisibility
	 * reads it to hide the previous column's arrow.
	 */
	private int sortType = -3;
	/**
	 * When true, changeRankingType skips sorting; only the name header sets it, and every other
	 * header clears it.
	 */
	private boolean isFirstRequest;
	/**
	 * Set by setRequestParams just before each use in the row click handler.
	 */
	private int requestCommand;
	private Class<?> requestClass;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.stock_fragment, container, false);

		gs = (GlobalStorage) activity.getApplication();
		initView();
		return view;
	}

	/**
	 * Must run before recentView for the new rows to show; the copy keeps the arrival order even
	 * after stockBeanList is sorted.
	 */
	public void update(ArrayList<StockDataContext> newsBeanList) {
		this.stockBeanList = newsBeanList;
		this.defaultBeanList = new ArrayList<StockDataContext>(newsBeanList);
	}

	/**
	 * Needs onCreateView to have run, since gs and the adapter are created there. With a column
	 * active it re-sorts with arg1 0 and no image, so the current direction and arrow stay as they
	 * are.
	 */
	public void recentView() {
		gs.stockBeanList = stockBeanList;
		if (sortType != -3) {
			changeRankingType(sortType, 0, null);
		} else {
			mystockadapter.setitems(stockBeanList);
			mystockadapter.notifyDataSetChanged();
		}

	}

	private void initView() {
		indexHqDown = R.drawable.arrow_rfall;
		indexHqUp = R.drawable.arrow_grise;

		mSubList = (SlidableListView) view.findViewById(R.id.sublist);
		// Reads the row at the clicked position from stockBeanList, picks the target screen from
		// its category via setRequestParams, and starts it with the request context under the
		// "initRequest" extra.
		mSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String innerCode = stockBeanList.get(position).getAttributeByID(1);// InnerCode
				String name = stockBeanList.get(position).getAttributeByID(4);// ChiName
				String stockCode = stockBeanList.get(position).getAttributeByID(3);// StockNumber
				String stockMark = stockBeanList.get(position).getAttributeByID(2);// CategoryID

				setRequestParams(stockMark);

				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(requestCommand, innerCode, stockCode, name, stockMark);
				contxt.setNeedRefresh(true);

				// Every activity in both Utility lists is finished and the lists emptied, so none
				// of the previously opened real-time screens stays behind the new one.
				for (int i = 0; i < Utility.stockRtActivityList.size(); i++) {
					Utility.stockRtActivityList.get(i).finish();
				}
				for (int i = 0; i < Utility.dpRtActivityList.size(); i++) {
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

		// The header views and arrows are fields of the adapter, so the listeners below can only
		// be wired after it is created.
		mystockadapter = new GridListAdapter(activity, stockBeanList);
		mSubList.setAdapter(mystockadapter);
		mystockadapter.setSlidableListView(mSubList);
		mystockadapter.name.setText("默认自选");

		// The eight numeric headers share one pattern. Tapping a new column hides the old arrow,
		// shows this one, sets requestType to 0 and passes arg1 0, giving a descending sort with
		// no toggle. Tapping the same column again passes arg1 1, which flips requestType: first
		// tap 0 (down arrow, descending), second tap 1 (up arrow, ascending), third tap 0 again.
		mystockadapter.price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != -2) {
					inVisibility();
					mystockadapter.arrowprice.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = -2;
				}
				changeRankingType(-2, arg1, mystockadapter.arrowprice);
			}
		});

		mystockadapter.zdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != -1) {
					inVisibility();
					mystockadapter.arrowzdf.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = -1;
				}
				changeRankingType(-1, arg1, mystockadapter.arrowzdf);
			}
		});

		mystockadapter.zd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != 0) {
					inVisibility();
					mystockadapter.arrowzd.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = 0;
				}
				changeRankingType(0, arg1, mystockadapter.arrowzd);
			}
		});

		mystockadapter.hs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != 1) {
					inVisibility();
					mystockadapter.arrowhs.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = 1;
				}
				changeRankingType(1, arg1, mystockadapter.arrowhs);
			}
		});

		mystockadapter.cjl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != 2) {
					inVisibility();
					mystockadapter.arrowcjl.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = 2;
				}
				changeRankingType(2, arg1, mystockadapter.arrowcjl);
			}
		});

		mystockadapter.cje.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != 3) {
					inVisibility();
					mystockadapter.arrowcje.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = 3;
				}
				changeRankingType(3, arg1, mystockadapter.arrowcje);
			}
		});

		mystockadapter.lb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != 4) {
					inVisibility();
					mystockadapter.arrowlb.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = 4;
				}
				changeRankingType(4, arg1, mystockadapter.arrowlb);
			}
		});

		mystockadapter.zhangs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != 5) {
					inVisibility();
					mystockadapter.arrowzhangs.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = 5;
				}
				changeRankingType(5, arg1, mystockadapter.arrowzhangs);
			}
		});

		mystockadapter.zf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstRequest = false;
				int arg1 = 1;
				if (sortType != 6) {
					inVisibility();
					mystockadapter.arrowzf.setVisibility(View.VISIBLE);
					arg1 = 0;
					requestType = 0;
					sortType = 6;
				}
				changeRankingType(6, arg1, mystockadapter.arrowzf);
			}
		});

		// Does nothing when already in default order. Otherwise it refills stockBeanList from
		// defaultBeanList, and isFirstRequest stops changeRankingType from sorting it again; arg1
		// 1 still flips requestType.
		mystockadapter.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			if (sortType != -3) {
				inVisibility();
				sortType = -3;
			isFirstRequest=true;
				stockBeanList.clear();
				stockBeanList.addAll(defaultBeanList);
				changeRankingType(sortType, 1, mystockadapter.arrowzf);
			}
			}
		});
	}

	/**
	 * Hides the arrow of the column held in sortType, so it has to run before sortType is
	 * overwritten; -3 matches no case and hides nothing.
	 */
	private void inVisibility() {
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
	 * stockMark must be non-null, as equals is called on it. Only "3", "4" and "5" open
	 * DPRTImageActivity; every other value, unknown ones included, opens StockRTImageActivity, so
	 * "12" gives COMMAND_HK_RT and "9" falls to COMMAND_LAYOUT_RT.
	 */
	public void setRequestParams(String stockMark) {
		if (stockMark.equals("3") || stockMark.equals("4") || stockMark.equals("5")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		}
		// 期货
		else if (stockMark.equals("11")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("14")) {
			requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
			requestClass = StockRTImageActivity.class;
		}
		// 港股
		else if (stockMark.equals("12")) {
			requestCommand = R.string.COMMAND_HK_RT;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("13")) {
			requestCommand = R.string.COMMAND_HK_RT_ZS;
			requestClass = StockRTImageActivity.class;
		}
		// 股票
		else if (stockMark.equals("1") || stockMark.equals("2")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("6") || stockMark.equals("7") || stockMark.equals("8")) {
			requestCommand = R.string.COMMAND_FUND_RT;
			requestClass = StockRTImageActivity.class;
		} else {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		}
	}

	/**
	 * arg1:0 切换图标使用 arg1:1 停留
	 */
	public void changeRankingType(final int sortTypeTemp, int arg1, ImageView imageView) {
		// 切换asc desc

		if (arg1 == 1) {

			// arg1 1 flips the direction between 1 and 0; arg1 0 keeps the value the caller set.
			if (requestType == 0) {
				requestType = 1;
			} else {
				requestType = 0;
			}
		}

		// recentView passes null, leaving the arrow image untouched.
		if (imageView != null) {
			if (requestType == 0) {
				imageView.setImageResource(indexHqDown);
			} else {
				imageView.setImageResource(indexHqUp);
			}
		}

		// Collections.sort reorders stockBeanList itself, which is the same list the adapter is
		// then given.
		if (!isFirstRequest) {
			Collections.sort(stockBeanList, new StockComparator(sortTypeTemp));
		}

		onMyDataRefesh();

	}

	private void onMyDataRefesh() {

		mystockadapter.setitems(stockBeanList);
		mystockadapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Orders rows by one attribute chosen from the column code. Codes 2 and 3 hold text values
	 * with unit suffixes and go through calculateCj; the rest are parsed as floats. The direction
	 * is read from the static requestType at each comparison, not fixed at construction.
	 */
	class StockComparator implements Comparator<StockDataContext> {

		private int sortType;

		StockComparator(int sortType) {

			this.sortType = sortType;
		}

		@Override
		public int compare(StockDataContext o1, StockDataContext o2) {

			// A null on either side returns 1.
			if (o1 == null || o2 == null) {
				return 1;
			}
			int index = 0;
			// Codes -2 to 7, except 2 and 3, map to an attribute ID; an unlisted code leaves index
			// at 0.
			if (sortType != 2 && sortType != 3) {
				switch (sortType) {
				// 现价
				case -2:
					index = 5;

					break;
				case -1:
					index = 7;
					break;
				case 0:
					index = 6;
					break;

				case 1:
					index = 8;
					break;
				case 4:
					index = 17;
					break;
				case 5:
					index = 18;
					break;
				case 6:
					index = 19;
					break;
				case 7:
					index = 40;
					break;
				}

				// An empty attribute counts as 0; any other text must parse as a float, or the
				// NumberFormatException escapes Collections.sort.
				float price = 0F;
				float todyPrice = 0F;
				String priceTemp1 = o1.getAttributeByID(index);
				String priceTemp2 = o2.getAttributeByID(index);
				if (!"".equals(priceTemp1)) {
					price = Float.parseFloat(priceTemp1);
				}
				if (!"".equals(priceTemp2)) {
					todyPrice = Float.parseFloat(priceTemp2);
				}

				// For code -2 signs are dropped, so -5.0 and 5.0 compare equal.
				if (sortType == -2) {
					price = Math.abs(price);
					todyPrice = Math.abs(todyPrice);
				}

				// Any requestType other than 0 or 1 falls through and returns 0.
				if (requestType == 1) {
					return Float.compare(price, todyPrice);
				} else if (requestType == 0) {
					return Float.compare(todyPrice, price);
				}
			} else {
				String price = null;
				String todyPrice = null;
				switch (sortType) {
				case 2:
					index = 9;
					price = o1.getAttributeByID(index);
					todyPrice = o2.getAttributeByID(index);
					break;
				case 3:
					index = 16;
					price = o1.getAttributeByID(index);
					todyPrice = o2.getAttributeByID(index);
					break;
				}

				return calculateCj(price, todyPrice, requestType);

			}

			return 0;
		}

		private int calculateCj(String data1, String data2, int reuqestType) {
			// An empty value sorts below every non-empty one when ascending and above it when
			// descending; two empty values return 0.
			if ("".equals(data1) && !"".equals(data2)) {
				if (requestType == 1) {
					return -1;
				} else {
					return 1;
				}
			} else if ("".equals(data1) && "".equals(data2)) {
				return (0);
			} else if (!"".equals(data1) && "".equals(data2)) {
				if (requestType == 1) {
					return 1;
				} else {
					return -1;
				}
			} else {
				// Both values are non-empty here, so taking the last character is in range. A 亿
				// suffix ranks above a 万 suffix, and a plain number below either: ascending,
				// "3.5万" comes before "1.2亿".
				String data1s1 = data1.substring(data1.length() - 1);
				String data2s1 = data2.substring(data2.length() - 1);
				if ("万".equals(data1s1) && "亿".equals(data2s1)) {
					if (requestType == 1) {
						return -1;
					} else {
						return 1;
					}
				} else if ("亿".equals(data1s1) && "万".equals(data2s1)) {
					if (requestType == 1) {
						return 1;
					} else {
						return -1;
					}
				} else if ("万".equals(data1s1) && "万".equals(data2s1)) {
					// With equal suffixes the suffix is cut off and the numbers compared: "12万"
					// against "8万" compares 12 with 8.
					String data1s2 = data1.substring(0, data1.length() - 1);
					String data2s2 = data2.substring(0, data2.length() - 1);
					return handleChinese(data1s2, data2s2, reuqestType);
				} else if ("亿".equals(data1s1) && "亿".equals(data2s1)) {
					String data1s2 = data1.substring(0, data1.length() - 1);
					String data2s2 = data2.substring(0, data2.length() - 1);
					return handleChinese(data1s2, data2s2, reuqestType);
				} else if (isNum(data1) && "万".equals(data2s1)) {
					if (requestType == 1) {
						return -1;
					} else {
						return 1;
					}
				} else if (isNum(data1s1) && "亿".equals(data2s1)) {
					if (requestType == 1) {
						return -1;
					} else {
						return 1;
					}
				} else if ("万".equals(data1s1) && isNum(data2s1)) {
					if (requestType == 1) {
						return 1;
					} else {
						return -1;
					}
				} else if ("亿".equals(data1s1) && isNum(data2s1)) {
					if (requestType == 1) {
						return 1;
					} else {
						return -1;
					}
				}
			}
			// Reached when neither value carries one of the two suffixes, or when a suffix is
			// paired with text isNum rejects; both values are then parsed whole by handleChinese.
			return handleChinese(data1, data2, reuqestType);
		}

		/**
		 * Accepts an optional sign followed by digits with an optional fraction, or by an optional
		 * fraction alone: "7", "-2.5" and ".5" pass, "万" does not, and the empty string also
		 * passes.
		 */
		private boolean isNum(String data1s1) {
			return data1s1.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		}

		/**
		 * Float.valueOf throws NumberFormatException on text it cannot parse. A requestType other
		 * than 0 or 1 returns 0.
		 */
		private int handleChinese(String data1, String data2, int reuqestType) {
			float v1 = Float.valueOf(data1);
			float v2 = Float.valueOf(data2);

			if (requestType == 1) {
				return Float.compare(v1, v2);
			} else if (requestType == 0) {
				return Float.compare(v2, v1);
			} else {
				return 0;
			}
		}
	}
}
