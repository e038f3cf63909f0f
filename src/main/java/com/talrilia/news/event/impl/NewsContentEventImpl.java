package com.talrilia.news.event.impl;

/**
 * 新闻正文页的事件：底部菜单、登录与指数播报的刷新
 */
public class NewsContentEventImpl extends SystemMenuBasicActivityEventImpl {
}
