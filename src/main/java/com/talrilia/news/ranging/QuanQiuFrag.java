package com.talrilia.news.ranging;

import com.talrilia.news.market.GlobalFragment;

/**
 * 全球页：即行情的全球市场页 GlobalFragment
 */
public class QuanQiuFrag extends GlobalFragment {
}
