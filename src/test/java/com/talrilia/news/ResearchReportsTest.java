/*
 * Checks the research-report list and the report screen; both are opened through
 * StockScreensSupport after its shared setUp. The first test pages the list by tapping its "more"
 * row, opens the first report, steps to the next one, and checks that the previous button is
 * disabled and then enabled. The second test switches to the strategy tab and checks that both the
 * list and the report type follow.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockScreensSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Research reports: the list by tab, paged with its "more" row, and a report stepping to the next. */
@RunWith(RobolectricTestRunner.class)
public class ResearchReportsTest {

    @Before
    public void setUp() throws Exception {
        StockScreensSupport.setUp();
    }

    @Test
    public void reportListPagesAndAReportStepsToTheNext() throws Exception {
        ReportActivity reports = launch(open(ReportActivity.class, null));
        ListView list = reports.findViewById(R.id.reportListView);
        // 20 reports and the "more" row, after the list's refresh header
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22, 10000));
        // Position 21 is the "more" row that follows the header at 0 and reports 1 to 20; tapping
        // it must grow the count from 22 to 26.
        list.performItemClick(null, 21, 0);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 26, 10000));
        // Position 1 is the first report, just after the refresh header at 0; the tap must start
        // ReportContentActivity.
        list.performItemClick(null, 1, 0);
        Intent first = nextStarted();
        assertEquals(ReportContentActivity.class.getName(), first.getComponent().getClassName());
        ReportContentActivity report = launch(first);
        TextView title = report.findViewById(R.id.contentTitle);
        assertTrue(waitFor(() -> title.getText().toString().equals("浦发银行 : 业绩稳定增长，估值具备吸引力"), 10000));
        // On the first report there is nothing before it, so the previous button is disabled; once
        // the screen steps forward it becomes enabled.
        assertFalse(report.findViewById(R.id.upPage).isEnabled());
        report.findViewById(R.id.nextPage).performClick();
        assertTrue(waitFor(() -> title.getText().toString().startsWith("招商银行 : "), 10000));
        assertTrue(report.findViewById(R.id.upPage).isEnabled());
    }

    @Test
    public void tabsListTheirOwnReports() throws Exception {
        ReportActivity reports = launch(open(ReportActivity.class, null));
        ListView list = reports.findViewById(R.id.reportListView);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22, 10000));
        reports.findViewById(R.id.strategyReportLayout).performClick();
        assertTrue(waitFor(() -> AppTestSupport.texts(list).contains("策略周报：震荡中把握结构性机会"), 10000));
        // Besides listing its own reports, the strategy tab must set the activity's report type to
        // 4.
        assertEquals(4, reports.getReportType());
    }
}
