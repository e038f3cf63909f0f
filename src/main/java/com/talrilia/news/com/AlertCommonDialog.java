/*
 * Builds and shows a non-cancelable AlertDialog from an AlertCommonDialogConfig, adding the title,
 * message, icon and each button only when configured. Button clicks are routed by reflection. The
 * configured method name is looked up on the config's handler object and called with the dialog
 * and the configured HashMap.
 */
package com.talrilia.news.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrilia.news.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 通用AlertDialog
 *
 */
public class AlertCommonDialog {

    /**
     * 弹出对话框的配置类
     */
    private AlertCommonDialogConfig objConfig = null;

    /**
     * 构造方法
     *
     * @param obj 弹出对话框的配置类
     */
    public AlertCommonDialog(AlertCommonDialogConfig obj) {
        // Button clicks read objConfig at click time, so changes made to the config after
        // construction affect which handler method runs.
        objConfig = obj;
    }

    /**
     * 显示AlertDialog
     *
     * @param context 上下文Activity
     */
    public void showAlertDialog(Context context) {
        try {
            // context为Activity
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            // 配置Dialog参数
            dialog = (AlertDialog.Builder) configDialog(objConfig, dialog);
            // Any exception while building or showing is printed and swallowed, so the caller gets
            // neither a dialog nor an error.
            dialog.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 配置Dialog参数
     *
     * @param config 弹出对话框的配置类
     * @param dialog Builder
     */
    private Object configDialog(AlertCommonDialogConfig config, AlertDialog.Builder dialog) {
        // 标题
        String title = config.getTitle();
        // isNull treats both null and "" as absent, so an empty title is simply not set.
        if (!CommonUtils.isNull(title)) {
            dialog.setTitle(title);
        }
        // 内容
        String message = config.getMessage();
        if (!CommonUtils.isNull(message)) {
            dialog.setMessage(message);
        }
        // 不可取消
        dialog.setCancelable(false);
        // 标题前面的图标
        int icon = config.getIcon();
        // Only positive ids count as an icon; the config default of 0 means none. Because the
        // dialog is not cancelable, the back key and outside taps do not dismiss it.
        if (icon > 0) {
            dialog.setIcon(icon);
        }
        // 确定按钮文字
        String _yesButton = config.getYesButton();
        if (!CommonUtils.isNull(_yesButton)) {
            dialog.setPositiveButton(_yesButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The handler must declare a public method with the configured name taking
                    // (DialogInterface, HashMap), because getMethod finds only public methods.
                    eventHandlerProxy(objConfig.getYesButtonClickName(), dialog, objConfig.getYesButtonClickMethodParam(), objConfig.getEventClickobj());
                }
            });
        }
        // 取消按钮文字
        String _noButton = config.getNoButton();
        if (!CommonUtils.isNull(_noButton)) {
            dialog.setNegativeButton(_noButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    eventHandlerProxy(objConfig.getNoButtonClickName(), dialog, objConfig.getNoButtonClickMethodParam(), objConfig.getEventClickobj());
                }
            });
        }
        return dialog;
    }

    /**
     * 事件处理代理方法
     *
     * @param methodName       事件方法
     * @param dialog           对话框
     * @param hashMapObj       事件参数
     * @param eventHandlerObj  事件处理的类
     */
    private void eventHandlerProxy(String methodName, DialogInterface dialog, HashMap hashMapObj, Object eventHandlerObj) {
        try {
            @SuppressWarnings("rawtypes")
            Class c = eventHandlerObj.getClass();
            // Lookup failures, including a null handler or method name, are only logged, as are
            // exceptions thrown by the handler. A wrong name therefore makes the click run no
            // handler.
            Method objMethod = c.getMethod(methodName, new Class[]{DialogInterface.class, HashMap.class});
            try {
                objMethod.invoke(eventHandlerObj, new Object[]{dialog, hashMapObj});
            } catch (Exception ex) {
                LogUtils.e("AlertCommonDialog",ex.getMessage());
            }
        } catch (Exception ex) {
            LogUtils.e("AlertCommonDialog",ex.getMessage());
        }
    }
}
