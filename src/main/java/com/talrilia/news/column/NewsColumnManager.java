/*
 * Keeps the user's choice of news columns. A fixed catalogue is built from two pairs of parallel
 * id/title tables. The selected list is read from a comma-separated preference string, and every
 * catalogue column not selected forms the unselected list. Both lists are cached in static fields
 * on first request. save writes the new id order and clears both caches, so the next request
 * rebuilds them from the stored string.
 */
package com.talrilia.news.column;

import android.content.Context;

import com.talrilia.news.activity.basic.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 栏目设置管理
 */
public class NewsColumnManager {

    /**
     * Lazily built caches: null means "rebuild on next request", which is what save relies on.
     */
    private static List<Column> selected;
    private static List<Column> unSelected;
    /**
     * 桌面头条
     */
    private static String[] titles = {"头条", "股票", "基金", "宏观", "时事", "视频", "杂志", "评论", "期货", "外汇", "黄金", "互金", "房产"};
    /**
     * 桌面头条tid
     */
    private static int[] ids = {100234721, 100228599, 101767368, 108511056, 100018987, 177753710, 200000000, 100012296, 101032758, 100098426, 101710857, 158207539, 100092115};

    /**
     * 更多频道
     */
    private static String[] moreTitles = {"理财", "港股", "美股", "期指", "债券", "银行", "保险", "信托", "汽车", "科技", "博客", "读书", "商旅", "P2P", "海外", "智库", "现货", "公司", "众筹"};
    /**
     * Each id pairs with the title at the same index in moreTitles, as ids does with titles. The
     * static block assumes both arrays in each pair have equal length.
     */
    private static int[] moreIds = {101002114, 100235854, 108532727, 101155325, 101032723, 101710894, 101710721, 125750171, 101931837, 100052214, 125780307, 103147590, 101931845, 169428882, 173398673, 175341988, 133118987, 100235849, 180293249};
    /**
     * The full catalogue: the default columns first, then the extra ones, 32 entries in total.
     */
    private static List<Column> columns = new ArrayList<Column>();

    static {
        for (int i = 0; i < ids.length; i++) {
            columns.add(new Column(ids[i], titles[i]));
        }
        for (int i = 0; i < moreIds.length; i++) {
            columns.add(new Column(moreIds[i], moreTitles[i]));
        }
    }

    /**
     * 获取选中栏目
     *
     * @return
     */
    public static List<Column> getSelected(Context context) {
        if (selected == null) {
            selected = new ArrayList<Column>();
            String strSelected = SharedPreferencesManager.readTitlePreference(context);
            // With nothing stored, the 13 default ids and titles become the selection, as new
            // Column objects rather than the catalogue instances.
            if (strSelected == null || strSelected.length() == 0) {
                for (int i = 0; i < ids.length; i++) {
                    selected.add(new Column(ids[i], titles[i]));
                }
            } else {
                // Stored ids keep their stored order; e.g. "100228599,100234721" puts the stock
                // column before the headline column.
                String[] idStr = strSelected.split(",");
                int id;
                for (String aIdStr : idStr) {
                    try {
                        id = Integer.parseInt(aIdStr);
                        // An id of -1 ends parsing, so any ids after it are ignored. An id not in
                        // the catalogue adds nothing, and a non-numeric entry is logged and
                        // skipped.
                        if (id != -1) {
                            for (Column column : columns) {
                                if (column.getId() == id) {
                                    // A duplicated id in the stored string adds the same catalogue
                                    // Column twice.
                                    selected.add(column);
                                }
                            }
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return selected;
    }

    /**
     * 获取选中栏目ID
     *
     * @param context
     * @return
     */
    public static List<Integer> getSelectedIds(Context context) {
        List<Integer> selectedIds = new ArrayList<Integer>();
        List<Column> selected = getSelected(context);
        for (Column column : selected) {
            selectedIds.add(column.getId());
        }
        return selectedIds;
    }

    /**
     * 获取未选中栏目
     *
     * @return
     */
    public static List<Column> getUnSelected(Context context) {
        if (unSelected == null) {
            unSelected = new ArrayList<Column>();
            // Selected ids go into a set so each catalogue entry is tested cheaply; the result
            // keeps catalogue order.
            HashSet<Integer> set = new HashSet<Integer>();
            List<Column> selected = getSelected(context);
            for (Column column : selected) {
                set.add(column.getId());
            }
            for (Column column : columns) {
                if (!set.contains(column.getId()))
                    unSelected.add(column);
            }
        }
        return unSelected;
    }

    /**
     * 栏目设置保存
     *
     * @param context
     * @param selectedIds
     * @return
     */
    public static boolean save(Context context, List<Integer> selectedIds) {
        // Turns e.g. [100234721, 100228599] into "100234721,100228599". A null or empty list
        // stores an empty string, which getSelected treats as "use the defaults".
        StringBuilder sb = new StringBuilder();
        if (selectedIds != null) {
            for (int i = 0; i < selectedIds.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(selectedIds.get(i));
            }
        }
        SharedPreferencesManager.writeTitlePreference(context, sb.toString());
        // Dropping both caches forces getSelected and getUnSelected to re-read the preference
        // written just above.
        selected = null;
        unSelected = null;
        // The result is always true, whatever the write did.
        return true;
    }

}
