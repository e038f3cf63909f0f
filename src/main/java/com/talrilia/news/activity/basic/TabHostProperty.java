/*
 * Holds three mutable strings describing one tab (an id, a tab-spec layout name and tag text), set
 * together by the constructor and read or replaced one at a time through plain getters and
 * setters.
 */
package com.talrilia.news.activity.basic;

public class TabHostProperty
{
    private String Id;
    private String tabSpecLayOutName;
    private String tabTagText;

    /**
     * No argument is checked, so any of the three may be null.
     */
    public TabHostProperty(String Id, String tabSpecLayOutName, String tabTagText)
    {
        this.Id = Id;
        this.tabSpecLayOutName = tabSpecLayOutName;
        this.tabTagText = tabTagText;
    }

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public String getTabSpecLayOutName()
    {
        return tabSpecLayOutName;
    }

    public void setTabSpecLayOutName(String tabSpecLayOutName)
    {
        this.tabSpecLayOutName = tabSpecLayOutName;
    }

    public String getTabTagText()
    {
        return tabTagText;
    }

    public void setTabTagText(String tabTagText)
    {
        this.tabTagText = tabTagText;
    }

}
