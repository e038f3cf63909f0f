/*
 * Adds to a caller-supplied list the entries of a source list whose middle field contains the
 * typed text, ignoring case, and returns that same list.
 */
package com.talrilia.news.activity.basic;

import android.text.Editable;

import java.util.List;

public class LocalSearchFilter {
    public static List<String> filter(List<String> stockBaseInfoList,
            List<String> tempStockBaseInfoList,
            Editable text) {
        String key = text.toString().trim().toUpperCase();
        int lengthOfStockBaseInfoList = stockBaseInfoList.size(); 
        for(int index = 0;index<lengthOfStockBaseInfoList;index++) {
            // The check runs before each entry, so a list starting with 20 or fewer ends with at
            // most 21 entries.
            if(tempStockBaseInfoList.size()>20) {
                break;
            } else {
                // Example: "xx600000,ABC,SH" is stored as "600000,ABC,SH" and matched on ",ABC".
                // An empty key matches every entry.
                String stockBaseInfo = stockBaseInfoList.get(index).toString().
                        substring(2);
                String tempstockBaseInfo = stockBaseInfo.substring(
                        stockBaseInfo.indexOf(","),
                        stockBaseInfo.lastIndexOf(",")).toUpperCase();
                if(tempstockBaseInfo.contains(key)) {
                    tempStockBaseInfoList.add(stockBaseInfo);
                } 
            }
        }
        return tempStockBaseInfoList;
    }
}
