/*
 * Turns the parallel broker arrays of a BrokerListDataContext into Broker objects, sorts them by
 * abbreviation and splits them into sections keyed by the upper-cased first letter. fillData must
 * run first, because it rebuilds the static titles and composerss arrays that every other method
 * only reads. The other methods then present those sections as title pairs, one flat list,
 * five-item pages or abbreviation matches. clear drops both arrays, so later reads return empty
 * results.
 */
package com.talrilia.trade.entity;

import android.os.SystemClock;
import android.util.Pair;

import com.talrilia.trade.data.resolver.impl.BrokerListDataContext;
import com.talrilia.trade.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description:处理证券选择模块数据类</p>
 *
 */
public class BrokerListFillData {

    public static final String TAG = BrokerListFillData.class.getSimpleName();

    public static String[] titles = null;

    /**
     * composerss[i] holds the brokers shown under titles[i]; fillData replaces both arrays
     * together and clear resets them together.
     */
    public static Object[][] composerss = null;

    /**
     * 填充ListViewChinese的数据
     *
     * @param bdc void
     */
    public static void fillData(BrokerListDataContext bdc) {

        //数据准备
        titles = null;
        composerss = null;

        if (bdc == null) {
            return;
        }

        String[] sidStrArr = bdc.getSidArray(); //sid
        String[] brokerNameStrArr = bdc.getBrokerNameArray(); // 证券商名字
        String[] brokerPYStrArr = bdc.getBrokerPYArray(); // 证券商简拼
        String[] isBrachArr = bdc.getIsBranch();

        if (sidStrArr == null || sidStrArr.length == 0) {
            return;
        }
        //封装数据进入broker对象
        Broker[] brokerList = new Broker[sidStrArr.length];

        // The sid array sets the broker count; a shorter name, abbreviation or isBrach array
        // leaves the missing fields null rather than failing.
        for (int i = 0; i < sidStrArr.length; i++) {
            Broker broker = new Broker();
            broker.setSid(sidStrArr[i]);

            if (brokerNameStrArr != null && i < brokerNameStrArr.length) {
                broker.setBrokerName(brokerNameStrArr[i]);
            }

            if (brokerPYStrArr != null && i < brokerPYStrArr.length) {
                broker.setBrokerPY(brokerPYStrArr[i]);
            }

            if (isBrachArr != null && i < isBrachArr.length) {
                broker.setIsBrach(isBrachArr[i]);
            }
            brokerList[i] = broker;
        }
        //对brokerList进行按简拼字母排序，然后根据首字母进行区分获取titles
        Arrays.sort(brokerList);

        char tempChar = ' ';
        //临时list，用于存储各分栏的首字母
        List<String> titleList = new ArrayList<String>();

        for (int i = 0; i < brokerList.length; i++) {
            String brokerPYString = brokerList[i].getBrokerPY();
            // Because the array is sorted, each new first letter turns up once, so titles comes
            // out in order with no duplicates; a null or empty abbreviation adds no title.
            if (brokerPYString != null && brokerPYString.length() > 0 &&
                    Character.toUpperCase(brokerPYString.charAt(0)) != Character.toUpperCase(tempChar)) {
                tempChar = Character.toUpperCase(brokerPYString.charAt(0));
                titleList.add(String.valueOf(tempChar));
            }
        }
        //生成分栏标题
        titles = new String[titleList.size()];
        titleList.toArray(titles);

        composerss = new Broker[titles.length][];
        // When no broker has an abbreviation there are no titles, so composerss stays empty and
        // none of the brokers are exposed.
        if (titles.length == 0) {
            return;
        }
        tempChar = titles[0].charAt(0);
        int sectionNo = 0;
        //临时list，用于存储每个section的所有条目数据
        List<Broker> tempBrokerList = new ArrayList<>();
        for (int i = 0; i < brokerList.length; i++) {
            String brokerPYString = brokerList[i].getBrokerPY();
            // A broker without an abbreviation never opens a section, so it joins the current one,
            // and because such brokers sort first they land in section 0. E.g. abbreviations null,
            // ab, ac and bd give titles A and B; A holds null, ab and ac, and B holds bd.
            if (brokerPYString != null && brokerPYString.length() > 0 && Character.toUpperCase(brokerPYString.charAt(0)) != Character.toUpperCase(tempChar)) {
                //如果遇到分栏 则将tempList数据存入composers[sectionNo]
                composerss[sectionNo] = new Broker[tempBrokerList.size()];
                tempBrokerList.toArray(composerss[sectionNo]);
                //改变分栏
                tempChar = Character.toUpperCase(brokerPYString.charAt(0));
                //重新初始化tempList
                tempBrokerList = new ArrayList<>();
                sectionNo += 1;
            }
            tempBrokerList.add(brokerList[i]);
        }
        //循环结束后保存最后一个分栏数据
        composerss[sectionNo] = new Broker[tempBrokerList.size()];
        tempBrokerList.toArray(composerss[sectionNo]);
    }

    public static List<Pair<String, List<Object>>> getAllData() {
        List<Pair<String, List<Object>>> data = new ArrayList<>();
        if (titles == null || titles.length == 0) {
            return data;
        }
        for (int i = 0; i < titles.length; i++) {
            Pair<String, List<Object>> res = getOneSection(i);
            data.add(res);
        }
        return data;
    }

    public static List<Object> getFlattenedData() {
        List<Object> flattenedData = new ArrayList<Object>();
        if (titles == null || titles.length == 0) {
            return flattenedData;
        }
        for (int i = 0; i < titles.length; i++) {
            Pair<String, List<Object>> res = getOneSection(i);
            flattenedData.addAll(res.second);
        }
        return flattenedData;
    }

    public static Pair<Boolean, List<Object>> getRows(int size) {
        Pair<Boolean, List<Object>> pair;
        List<Object> orignData = getFlattenedData();
        // Pages hold five items and are numbered from 1; the boolean says whether more items
        // follow. Pages after the first block the calling thread for two seconds. E.g. with 12
        // items, page 2 returns items 5 to 9 with true and page 3 returns items 10 and 11 with
        // false. A page that starts past the end makes subList throw.
        if (size == 1) {
            pair = new Pair<Boolean, List<Object>>(5 < orignData.size(), orignData.subList(0, Math.min(5, orignData.size())));
        } else {
            // 模拟加载延时
            SystemClock.sleep(2000L);
            boolean res = size * 5 < orignData.size();
            pair = new Pair<Boolean, List<Object>>(res, orignData.subList((size - 1) * 5, Math.min(size * 5, orignData.size())));
        }
        return pair;
    }

    public static Pair<String, List<Object>> getOneSection(int index) {
        // Requires fillData to have produced this index; after clear, composerss is null and this
        // read fails. A null section is replaced by an empty array and stored back.
        Object[] sectionValue = composerss[index];
        if (sectionValue == null) {
            sectionValue = new Object[0];
            composerss[index] = sectionValue;
        }
        return new Pair<String, List<Object>>(titles[index], Arrays.asList(sectionValue));
    }

    public static int getTitleIndex(String title) {
        if (titles == null || titles.length == 0) {
            return -1;
        }
        int i = 0;
        for (; i < titles.length; i++) {
            String t = titles[i];
            if (t.equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public static int getFirstIndexOfTitle(String title) {
        if (composerss == null || composerss.length == 0) {
            return -1;
        }
        int c = composerss.length;
        int index = 0;

        int tIndex = getTitleIndex(title);

        if (tIndex == -1 || tIndex >= c) {
            return -1;
        }
        for (int i = 0; i < tIndex; i++) {
            if (i >= c) {
                break;
            }
            // Adding up the sizes of all earlier sections gives the title's first position in
            // getFlattenedData; e.g. section sizes 3, 1 and 4 put the third title at 4.
            index += composerss[i].length;
        }
        return index;
    }

    /**
     * originList中找到符合条件的broker列表
     *
     * @param word 简拼
     * @return List<Broker>
     */
    public static List<Broker> searchBrokerList(String word) {

        List<Object> brokerList = getFlattenedData();
        List<Broker> filterList = new ArrayList<Broker>();

        if (brokerList == null || brokerList.isEmpty() || CommonUtils.isNull(word)) {
            return filterList;
        }

        for (int i = 0; i < brokerList.size(); i++) {
            Broker bk = (Broker) brokerList.get(i);

            String py = bk.getBrokerPY();
            // Matching is a case-insensitive substring test, so "zq" finds both "ZQ" and "HZQ", in
            // flattened section order; a broker with no abbreviation never matches.
            if (py != null && py.toUpperCase().contains(word.toUpperCase())) {
                filterList.add(bk);
            }
        }

        return filterList;
    }

    public static void clear() {
        //数据准备
        titles = null;
        composerss = null;
    }
}
