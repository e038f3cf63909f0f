package com.talrilia.news.event.impl;

import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

/**
 * Adds nothing of its own; all behaviour comes from SystemMenuBasicEventImpl.
 */
public class F10EventImpl extends SystemMenuBasicEventImpl {
 
}
