/*
 * Holds one securities broker's sid, name, abbreviation and isBrach value as strings, each set on
 * its own through a setter. Brokers compare by abbreviation alone, ignoring case, so an array of
 * them can be sorted for sectioned display. toString yields the name for list rendering.
 */
package com.talrilia.trade.entity;

/**
 * <p>Description:证券商模型类，存储证券商信息</p>
 *
 */
public class Broker implements Comparable<Broker> {

    private String sid;

    /**
     * 证券商名称
     */
    private String brokerName;

    /**
     * 证券商简拼
     */
    private String brokerPY;

    private String isBrach;

    /**
     * sid
     *
     * @return sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * sid
     *
     * @param sid
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * 获取证券商名称
     *
     * @return
     */
    public String getBrokerName() {
        return brokerName;
    }

    /**
     * 设置证券商名称
     *
     * @param brokerName
     */
    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    /**
     * 获取证券商简拼
     *
     * @return
     */
    public String getBrokerPY() {
        return brokerPY;
    }

    /**
     * 设置证券商简拼
     *
     * @param brokerPY
     */
    public void setBrokerPY(String brokerPY) {
        this.brokerPY = brokerPY;
    }

    public String getIsBrach() {
        return isBrach;
    }

    public void setIsBrach(String isBrach) {
        this.isBrach = isBrach;
    }

    /* 按照名字简拼排序，以此为分类进行分栏显示
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Broker another) {

        // A null abbreviation is compared as the empty string, so such brokers sort ahead of all
        // others instead of causing an exception; e.g. null against "ab" compares "" with "ab" and
        // gives a negative result.
        String thisPy = "";
        String anotherPy = "";
        if (this.brokerPY != null) {
            // Lower-casing first makes "ZX" and "zx" compare equal.
            thisPy = this.brokerPY.toLowerCase();
        }
        if (another.brokerPY != null) {
            anotherPy = another.brokerPY.toLowerCase();
        }
        return thisPy.compareTo(anotherPy);
    }

    /* 返回brokerName
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.brokerName;
    }
}
