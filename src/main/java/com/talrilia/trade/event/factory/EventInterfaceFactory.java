/*
 * Hands out event handler objects for the trade screens. Each getter names one implementation
 * class and asks ComClassFactory to create it by reflection. Results are typed as Object, so
 * callers cast them to the type they expect. Every call makes a new instance, with no caching or
 * shared state, and a construction failure surfaces as ApplicationException. The system menu
 * getter is the one case that creates nothing.
 */
package com.talrilia.trade.event.factory;

import com.talrilia.trade.event.impl.AmountQueryEventImpl;
import com.talrilia.trade.event.impl.BanktrasferAccountsEventImpl;
import com.talrilia.trade.event.impl.BusinessApplyEventImpl;
import com.talrilia.trade.event.impl.BusinessQueryEventImpl;
import com.talrilia.trade.event.impl.CancelOrderEventImpl;
import com.talrilia.trade.event.impl.EntrustEventImpl;
import com.talrilia.trade.event.impl.EntrustQueryEventImpl;
import com.talrilia.trade.event.impl.ModifyPasswordEventImpl;
import com.talrilia.trade.event.impl.MyStockQueryEventImpl;
import com.talrilia.trade.event.impl.OtherQueryEventImpl;
import com.talrilia.trade.event.impl.RegisterEventImpl;
import com.talrilia.trade.event.impl.TradeBrokerEventImpl;
import com.talrilia.trade.event.impl.TradeEventImpl;
import com.talrilia.trade.event.impl.TradeMainEventImpl;
import com.talrilia.trade.exception.ApplicationException;

public class EventInterfaceFactory {

    /**
     * 功能介绍
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getSystemMenuBasicActivityInterface() throws ApplicationException {
        // Always returns null, so callers must check the result before using it.
        return null;
    }

    /**
     * 交易首页   TradeMainEventImpl
     *
     * @return Object
     * @throws ApplicationException
     */

    public static Object getTradeMainInterface() throws ApplicationException {
        // A fresh TradeMainEventImpl is built on every call; nothing is cached, so state set on
        // one returned object is not seen by the next caller.
        Class model = TradeMainEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 交易   TradeEventImpl
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getTradeInterface() throws ApplicationException {
        Class model = TradeEventImpl.class;
        // Callers cast the Object result, so casting to a type TradeEventImpl does not implement
        // fails with ClassCastException at the call site rather than here.
        return ComClassFactory.getInstance(model);
    }


    /**
     * 注册交易账户 RegisterEventImpl
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getTradeRegisterInterface() throws ApplicationException {
        // If RegisterEventImpl has no accessible no-argument constructor, this throws
        // ApplicationException instead of returning null; every getter below behaves the same way.
        Class model = RegisterEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 委托  EntrustEventImpl
     *
     * @return Object
     * @throws ApplicationException
     */

    public static Object getEntrustInterface() throws ApplicationException {
        Class model = EntrustEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    public static Object getMystockQueryInterface() throws ApplicationException {
        Class model = MyStockQueryEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    public static Object getCancelOrderInterface() throws ApplicationException {
        Class model = CancelOrderEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 资金查询
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getAmountQueryInterface() throws ApplicationException {
        // ComClassFactory writes a debug log entry naming AmountQueryEventImpl before it throws,
        // so a failed creation leaves a log trace.
        Class model = AmountQueryEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 委托查询
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getEntrustQueryInterface() throws ApplicationException {
        Class model = EntrustQueryEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 流水查询
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getBusinessQueryInterface() throws ApplicationException {
        Class model = BusinessQueryEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 其他查询
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getOtherQueryInterface() throws ApplicationException {
        Class model = OtherQueryEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 银证转账
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getBantrasferAccountsInterface() throws ApplicationException {
        Class model = BanktrasferAccountsEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 修改交易密码  ModifyPasswordEventImpl
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getModifyPasswordInterface() throws ApplicationException {
        Class model = ModifyPasswordEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 业务申请类  BusinessApplyEventImpl
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getBusinessApplyInterface() throws ApplicationException {
        Class model = BusinessApplyEventImpl.class;
        return ComClassFactory.getInstance(model);
    }

    /**
     * 证券选择
     *
     * @return Object
     * @throws ApplicationException
     */
    public static Object getTradeBrokerInterface() throws ApplicationException {
        Class model = TradeBrokerEventImpl.class;
        return ComClassFactory.getInstance(model);
    }
}
