/*
 * Holds a site's id, name, net type and net address as strings. They are set either all at once by
 * the four-argument constructor or one by one through setters after the empty constructor. Nothing
 * is checked, so any field that was never set reads back null.
 */
package com.talrilia.trade.entity;

/**
 * <p>Description:行情站点信息类</p>
 *
 */
public class SiteInfo {
    private String site_id;
    private String site_name;
    private String net_type;
    private String net_addr;

    public SiteInfo() {
    }

    public SiteInfo(String site_id, String site_name, String net_type,
                    String net_addr) {
        // The explicit super() only calls Object's constructor.
        super();
        this.site_id = site_id;
        this.site_name = site_name;
        this.net_type = net_type;
        this.net_addr = net_addr;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public String getNet_addr() {
        return net_addr;
    }

    public void setNet_addr(String net_addr) {
        this.net_addr = net_addr;
    }

}
