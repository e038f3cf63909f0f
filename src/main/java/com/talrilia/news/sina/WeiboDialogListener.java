package com.talrilia.news.sina;

import android.os.Bundle;

/**
 * A listener interface for dialog request.
 */
public interface WeiboDialogListener {

    /**
     * Called when dialog request completes normally.
     * 
     * @param values Response from the server.
     */
	void onComplete(Bundle values);
	
    /**
     * Called when dialog request fails.
     * 
     * @param e The returned WeiboException instance. 
     */
	void onWeiboException(WeiboException e);
	
    /**
     * Called when dialog request fails.
     * 
     * @param e The returned DialogError instance. 
     */
	void onError(DialogError e);
	
    /**
     * Called when dialog request is cancelled.
     */
	void onCancel();
}
