/*
 * Holds one process-wide group id, with the holder created lazily on the first getInstance call.
 */
package com.talrilia.news.activity.basic;

public class MyStockUser {
    private String groupid;
    private static MyStockUser user;

    private MyStockUser() {
    }

    public static MyStockUser getInstance() {
        if(user==null) {
            user = new MyStockUser();
        }
        return user;
    }

    public String getGroupid() {
        // A null or empty id yields "0", so callers never get null.
        if(groupid==null||"".equals(groupid)) {
            return "0";
        } else {
            return groupid;
        }
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
