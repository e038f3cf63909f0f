/*
 * Plain data holder for one live-broadcast entry: an id, who posted it, its text, an optional
 * picture URL and its time, all strings with getters and setters and no checks.
 */
package com.talrilia.news.live;

/**
 * 直播实体类
 */
public class LiveItem {
    private String id;
    /**
     * LiveAdapter also reads this as a role code, where "1", "2" and "3" select fixed labels and
     * icons.
     */
    private String livePerson;    //直播人
    private String liveText;      //直播内容
    private String livePic;       //直播图片
    private String liveDate;      //直播时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLivePerson() {
        return livePerson;
    }

    public void setLivePerson(String livePerson) {
        this.livePerson = livePerson;
    }

    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public String getLivePic() {
        return livePic;
    }

    public void setLivePic(String livePic) {
        this.livePic = livePic;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

}
