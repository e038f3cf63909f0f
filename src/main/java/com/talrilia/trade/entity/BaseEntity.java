/*
 * Abstract base that gives subclasses an int id, which is zero until setId is called.
 */
package com.talrilia.trade.entity;

/**
 * <p>Description:基础实体类</p>
 *
 */
abstract public class BaseEntity {
    protected int _id;

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }
}
