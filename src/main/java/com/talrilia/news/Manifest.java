package com.talrilia.news;

/**
 * Holds the app's custom permission name used for JPush messages.
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.talrilia.news.permission.JPUSH_MESSAGE";
    }
}
