package com.talrilia.news.event.impl;

/**
 * 行情排名页的事件：底部菜单、登录与指数播报的刷新
 */
public class StockRankingEventImpl extends SystemMenuBasicActivityEventImpl {
}
