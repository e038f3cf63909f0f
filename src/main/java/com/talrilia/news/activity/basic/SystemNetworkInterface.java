/*
 * Callback that delivers a result list with two integer codes.
 */
package com.talrilia.news.activity.basic;

import java.util.ArrayList;

public interface SystemNetworkInterface {

	public abstract void setReceiverData(int tip,int tip1,ArrayList<?> ls);
}
