/*
 * Opens the six-tab NewRangking pager after StockScreensSupport.setUp and waits for the 沪深 page's
 * texts. It then checks that the radio tabs and the ViewPager stay in step in both directions. It
 * also checks that the page at index 3 is QuanQiuFrag and that it fills with 道琼斯.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.talrilia.news.ranging.NewRangking;
import com.talrilia.news.ranging.QuanQiuFrag;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The six-tab market pager: its 沪深 and 全球 pages fill, tabs and pages follow each other, and its 全球 page is the global markets page. */
@RunWith(RobolectricTestRunner.class)
public class NewRangkingTest {

    @Test
    public void tabsAndPagesFollowEachOther() throws Exception {
        StockScreensSupport.setUp();
        NewRangking pager = Robolectric.buildActivity(NewRangking.class).setup().get();
        ViewPager pages = pager.findViewById(R.id.analyze_viewpager);
        assertTrue(waitFor(() -> texts(pages).containsAll(Arrays.asList("上证指数", "沪市A股")), 10000));
        ((RadioButton) pager.findViewById(R.id.quanqiu_4)).setChecked(true);
        assertEquals(3, pages.getCurrentItem());
        assertTrue(waitFor(() -> texts(pages).contains("道琼斯"), 10000));
        // Asks the adapter for the object at position 3, which must be the global-markets
        // fragment.
        assertTrue(pages.getAdapter().instantiateItem(pages, 3) instanceof QuanQiuFrag);
        // The other direction: moving the pager to page 5 must check the sixth radio button.
        pages.setCurrentItem(5);
        assertTrue(((RadioButton) pager.findViewById(R.id.zhaiquan_6)).isChecked());
    }
}
