package com.talrilia.news;

import com.talrilia.news.activity.CommonWebviewActivity;

/**
 * 博客页跳转的网页：即通用网页页面 CommonWebviewActivity
 */
public class WebActivity extends CommonWebviewActivity {
}
