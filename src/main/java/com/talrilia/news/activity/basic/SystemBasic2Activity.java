package com.talrilia.news.activity.basic;

/**
 * 菜单类页面的基类，与SystemBasicActivity相同
 */
public abstract class SystemBasic2Activity extends SystemBasicActivity {
}
