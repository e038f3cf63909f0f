/*
 * Runs a Weibo API request off the calling thread: each request call starts a new thread that
 * calls the wrapped Weibo's request with its access token, then passes the response string or the
 * WeiboException to the listener.
 */
package com.talrilia.news.sina;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {
    private Weibo mWeibo;

    public AsyncWeiboRunner(Weibo weibo){
        mWeibo = weibo;
    }

    public void request(final Context context, final String url,
            final WeiboParameters params, final String httpMethod, final RequestListener listener) {
        // Because a fresh thread is used, the listener's callbacks run on that background thread,
        // not on the caller's thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                }
            }
        }.start();
    }

    public interface RequestListener {
        void onComplete(String response);
        void onIOException(IOException e);
        void onError(WeiboException e);
    }
}
