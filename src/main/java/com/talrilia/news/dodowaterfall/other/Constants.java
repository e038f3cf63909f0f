package com.talrilia.news.dodowaterfall.other;

/**
 * 常量类
 */
public class Constants {

    /**
     * 列数
     */
    public static final int COLUMN_COUNT = 2;

    /**
     * 图片数据总量
     */
    public static final int PICTURE_TOTAL_COUNT = 10000;

    /**
     * 每一次加载图片数量
     */
    public static final int PICTURE_COUNT_PER_LOAD = 30;

    /**
     * handler what
     */
    public static final int HANDLER_WHAT = 1;

    /**
     * 消息延迟量
     */
    public static final int MESSAGE_DELAY = 200;

}
