/*
 * Shows a paged list of reports of one type and opens either the report detail or a stock quote
 * screen for a tapped row. setViewsProperty queues the first page request. setReportList replaces
 * the shown entries, and addRepeortList appends a further page. The adapter, the click listeners
 * and the pull-to-refresh task all share reportList, curPage, pageNum and reportType. A next-page
 * tap raises curPage before its request is queued, a refresh resets it to 1, and while curPage
 * differs from pageNum the adapter adds a trailing row that loads the next page when tapped.
 */
package com.talrilia.news;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.ReportDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.util.ListViewBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends SystemMenuBasicActivity {
	private ListViewBasic listView;
	private ReportAdapter reportAdapter;
	/**
	 * Reports shown by the adapter, in display order; adapter row i is entry i, while click
	 * positions are one higher (see itemListener).
	 */
	private List<ReportDataContext> reportList = new ArrayList<ReportDataContext>();
	/**
	 * Ids of every loaded report, rebuilt just before a detail screen is opened so that screen can
	 * step to neighbouring reports.
	 */
	private List<Integer> idList = new ArrayList<Integer>();
	/**
	 * Report kind sent with every list request; for type 1 a tap on the name opens a stock quote,
	 * and types 3 and 4 show the institution in place of the stock name and hide the grades.
	 */
	private int reportType = 1;
	/**
	 * curPage is the last page requested, count is the page size sent with each request, and
	 * pageNum is the total page count read from the loaded entries; the adapter compares curPage
	 * with pageNum to decide whether to add the more row.
	 */
	private int curPage = 1;
	private int count = 20;
	private int pageNum;
	/**
	 * Set when a next-page request is queued, cleared in onResume and read through isMoreBoo.
	 */
	private boolean moreBoo = false;

	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		// The report layout is listed before the base class layouts, comma separated.
		String layoutfile = "report_layout";
		return layoutfile + "," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.report);
		// Dialog 0 is shown and the list stays GONE until showListView is called.
		showDialog(0);
		// The first request always asks for type 1, page 1, with count entries, matching the field
		// defaults.
		ActivityRequestContext contxt = SystemRequestCommand
				.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT,
						1, 1, count);
		this.addRequestToRequestCache(contxt);
		listView = (ListViewBasic) viewHashMapObj.get("reportListView");
		reportAdapter = new ReportAdapter(this);
		listView.setAdapter(reportAdapter);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(itemListener);
		// Pull-to-refresh reloads page 1 through GetListDataTask.
		listView.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
			public void onRefresh() {
				new GetListDataTask().execute();
			}
		});
	}

	/**
	 * doInBackground returns null at once, so the task only serves to run onPostExecute on the UI
	 * thread, where curPage is reset to 1 and the page-1 request for the current reportType is
	 * queued.
	 */
	private class GetListDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			curPage = 1;
			ActivityRequestContext contxt = SystemRequestCommand
					.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT,
							reportType, curPage, count);
			addRequestToRequestCache(contxt);
			super.onPostExecute(result);
		}
	}

	/**
	 * Click positions are shifted by one: positions 1 to reportList.size() map to entries 0 to
	 * size-1, and size+1 is the trailing more row. With 20 loaded reports, position 21 requests
	 * the next page, position 5 opens entry 4, and position 0 does nothing.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position != (reportList.size() + 1)) {
				// The id list is rebuilt on every tap so it matches reportList after appends or
				// reloads.
				idList.clear();
				for (ReportDataContext rdc : reportList) {
					idList.add(Integer.valueOf(rdc.getId()));
				}
				if (position <= reportList.size() && position >= 1) {
					ReportDataContext rdc = reportList.get(position - 1);
					int reportId = Integer.valueOf(rdc.getId());
					ActivityRequestContext context = SystemRequestCommand
							.getReportRequestContext(
									R.string.COMMAND_LAYOUT_REPORTCONTENT,
									reportId);
					// The detail screen receives every loaded id so it can page back and forth
					// from the tapped report.
					context.setIdList(idList);
					moveNextActivity(ReportContentActivity.class, context,
							Utility.IMAGE_MOVETYPE);
				}
			} else {
				// curPage is raised before the request, so getCount drops the more row once
				// curPage reaches pageNum.
				curPage++;
				moreBoo = true;
				showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand
						.getReportRequestContext(
								R.string.COMMAND_LAYOUT_REPORT, reportType,
								curPage, count);
				addRequestToRequestCache(contxt);
			}

		}
	};

	public String SetViewOnClickListener() {
		// Comma-separated names of the views whose clicks are handled; each name ends with a comma
		// so the base class list can be appended directly.
		String btnids = "stockReportLayout,tradeReportLayout,institutionMeetingLayout,strategyReportLayout,";
		btnids += super.SetViewOnClickListener();
		return btnids;
	}

	/**
	 * Handles taps on a row's name text, using the entry that getView stored as its tag. For
	 * reportType 1 it opens a quote screen for the stock; for other types it opens the report
	 * detail in the same way as a row tap.
	 */
	private View.OnClickListener nameListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ReportDataContext rdc = (ReportDataContext) view.getTag();

			if (rdc != null) {
				if (reportType != 1) {
					idList.clear();
					for (ReportDataContext report : reportList) {
						idList.add(Integer.valueOf(report.getId()));
					}
					int reportId = Integer.valueOf(rdc.getId());
					ActivityRequestContext context = SystemRequestCommand
							.getReportRequestContext(
									R.string.COMMAND_LAYOUT_REPORTCONTENT,
									reportId);
					context.setIdList(idList);
					moveNextActivity(ReportContentActivity.class, context,
							Utility.IMAGE_MOVETYPE);
				} else {
					String innerCode = rdc.getInnerCode();
					String stockCode = rdc.getStockCode();
					String stockName = rdc.getStockName();
					// An empty innerCode only shows a toast; the navigation below also needs a
					// non-empty stock code and name.
					if (innerCode == null || "".equals(innerCode)) {
						Toast.makeText(ReportActivity.this, "本股票暂无行情交易",
								Toast.LENGTH_SHORT).show();
					}
					if (innerCode != null && !"".equals(innerCode)
							&& stockCode != null && !"".equals(stockCode)
							&& stockName != null && !"".equals(stockName)) {
						setRequestParams(stockCode, stockName, innerCode);
						ActivityRequestContext context = SystemRequestCommand
								.getTimeContentRequestContext(
										getRequestCommand(), innerCode,
										stockCode, stockName);
						context.setNeedRefresh(true);
						moveNextActivity(getRequestClass(), context,
								Utility.IMAGE_MOVETYPE);
					}
				}
			}
		}
	};

	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getReportInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A resumed screen starts with no next-page load pending.
		moreBoo = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Holds the child views of one row so that getView looks them up only when the row is first
	 * inflated.
	 */
	public final class ViewHolder {
		RelativeLayout itemLayout;
		TextView nameView;
		TextView titleView;
		LinearLayout gradeLayout;
		TextView gradetypeView;
		TextView gradechangeView;
		TextView institutionView;
		TextView gradetimeView;
		TextView itemMoreView;
	}

	/**
	 * Besides showing the list, tells ListViewBasic that the refresh has finished.
	 */
	public void showListView() {
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
	}

	public void hideListView() {
		listView.setVisibility(View.GONE);
	}

	public void setReportList(List<ReportDataContext> reportList) {
		// Expects a non-empty list, because pageNum is read from entry 0; selection moves to
		// position 1, the first report in click positions.
		listView.setSelection(1);
		this.reportList = reportList;
		// the page count decides the "more" row, so it is taken before the list is redrawn
		pageNum = Integer.valueOf(reportList.get(0).getPageCount());
		reportAdapter.notifyDataSetChanged();
		reportAdapter.notifyDataSetInvalidated();
	}

	public void addRepeortList(List<ReportDataContext> reportList) {
		// Appends a further page; pageNum is refreshed from each entry as getView binds its row.
		this.reportList.addAll(reportList);
		reportAdapter.notifyDataSetChanged();
	}

	private class ReportAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ReportAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra row is added while curPage differs from pageNum. With pageNum 3 and
			// curPage 1, 20 entries give 21 rows, row 20 being the more row; on page 3 with 60
			// entries there are exactly 60 rows.
			return (curPage == pageNum) ? reportList.size() : reportList
					.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			String gradetype;
			String gradechange;
			// New rows are inflated and their views cached in a ViewHolder, while recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.reportitme, null);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.itemLayout);
				holder.gradeLayout = (LinearLayout) convertView
						.findViewById(R.id.gradeLayout);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.reportStockName);
				holder.nameView.setTextColor(-13092808);
				// The listener is attached once per inflated row; the entry it acts on comes from
				// the tag set on each bind.
				holder.nameView.setOnClickListener(nameListener);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.reportTitle);
				holder.titleView.setTextColor(-13092808);
				holder.gradetypeView = (TextView) convertView
						.findViewById(R.id.reportGradetype);
				holder.gradechangeView = (TextView) convertView
						.findViewById(R.id.reportGradechange);
				holder.institutionView = (TextView) convertView
						.findViewById(R.id.reportInstitution);
				holder.gradetimeView = (TextView) convertView
						.findViewById(R.id.reportGradetime);
				holder.itemMoreView = (TextView) convertView
						.findViewById(R.id.itemMore);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position < reportList.size()) {
				ReportDataContext rdc = reportList.get(position);
				gradetype = rdc.getGradetype();
				gradechange = rdc.getGradechange();
				// pageNum is refreshed from every bound entry, so appended pages also update the
				// total.
				pageNum = Integer.valueOf(rdc.getPageCount());
				holder.nameView.getPaint().setFakeBoldText(true);
				holder.nameView.setTag(rdc);
				holder.nameView.setText(rdc.getStockName());
				holder.titleView.setText(rdc.getTitle());
				holder.gradetypeView.setText(ImageUtil
						.utilFuncGetValue(gradetype));
				holder.gradechangeView.setText(ImageUtil
						.utilFuncGetValue(gradechange));
				holder.institutionView.setText(rdc.getInstitution());
				holder.gradetimeView.setText(rdc.getGradetime());
				// Types 3 and 4 put the institution into the name slot and hide the grade and
				// institution views.
				if (reportType == 3 || reportType == 4) {
					holder.nameView.setText(rdc.getInstitution());
					holder.gradeLayout.setVisibility(View.GONE);
					holder.institutionView.setVisibility(View.GONE);
				} else {
					holder.institutionView.setVisibility(View.VISIBLE);
					holder.gradeLayout.setVisibility(View.VISIBLE);
					// Empty grades and the four listed grade words share the plain text color, and
					// any other grade gets the highlight color.
					if (gradetype == null || "".equals(gradetype)) {
						holder.gradetypeView.setTextColor(-13092808);
					} else if ("持有".equals(gradetype)
							|| "同步大市".equals(gradetype)
							|| "中性".equals(gradetype) || "无".equals(gradetype)) {
						holder.gradetypeView
								.setTextColor(-13092808);

					} else {
						holder.gradetypeView
								.setTextColor(-6804186);

					}
					// The first two listed change words take the grade highlight color, the next
					// two the plain color and the last a third color; any other value keeps the
					// color set on the row's previous bind.
					if (gradechange == null || "".equals(gradechange)) {
						holder.gradechangeView.setTextColor(-13092808);
					} else if ("首次".equals(gradechange)
							|| "上调".equals(gradechange)) {
						holder.gradechangeView
								.setTextColor(-6804186);
					} else if ("维持".equals(gradechange)
							|| "无".equals(gradechange)) {
						holder.gradechangeView
								.setTextColor(-13092808);
					} else if ("下调".equals(gradechange)) {
						holder.gradechangeView
								.setTextColor(-14783988);
					}
				}
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			} else {
				holder.itemLayout.setVisibility(View.GONE);

				holder.itemMoreView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	/**
	 * Page size sent as the count of each list request; it is unrelated to the adapter's row
	 * count.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setUpdateTime(long updateTime) {
	}

	public boolean isMoreBoo() {
		return moreBoo;
	}

	public void setMoreBoo(boolean moreBoo) {
		this.moreBoo = moreBoo;
	}

}
