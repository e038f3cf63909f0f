/*
 * Plain holder of everything AlertCommonDialog needs: texts, an icon resource id, and the object
 * that owns the button handlers. For each button it also holds a label, the handler method's name
 * and the HashMap passed to that method. Fields left null or empty are skipped when the dialog is
 * built.
 */
package com.talrilia.news.com;

import java.util.HashMap;

/**
 * 弹出对话框的配置类
 *
 */
public class AlertCommonDialogConfig {
    /**
     * 标题
     */
    private String title;

    /**
     * 标题前面的图标
     */
    private int icon = 0;

    /**
     * 内容
     */
    private String message;

    /**
     * 确定按钮文字
     */
    private String yesButton;

    /**
     * 确定按钮回调方法名
     */
    private String yesButtonClickName;

    /**
     * 确定按钮回调方法参数
     */
    @SuppressWarnings("rawtypes")
    private HashMap yesButtonClickMethodParam;

    /**
     * 取消按钮文字
     */
    private String noButton;

    /**
     * 取消按钮回调方法名
     */
    private String noButtonClickName;

    /**
     * 取消按钮回调方法参数
     */
    @SuppressWarnings("rawtypes")
    private HashMap noButtonClickMethodParam;

    /**
     * 事件方法所属的类
     */
    private Object eventClickobj;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * A value of 0 or below means the dialog shows no icon.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getYesButton() {
        return yesButton;
    }

    public void setYesButton(String yesButton) {
        this.yesButton = yesButton;
    }

    public String getYesButtonClickName() {
        return yesButtonClickName;
    }

    /**
     * Names a public method on eventClickobj with parameters (DialogInterface, HashMap). The yes
     * button appears only if yesButton is non-empty, whatever this name is.
     */
    public void setYesButtonClickName(String yesButtonClickName) {
        this.yesButtonClickName = yesButtonClickName;
    }

    public String getNoButton() {
        return noButton;
    }

    public void setNoButton(String noButton) {
        this.noButton = noButton;
    }

    public String getNoButtonClickName() {
        return noButtonClickName;
    }

    public void setNoButtonClickName(String noButtonClickName) {
        this.noButtonClickName = noButtonClickName;
    }

    public Object getEventClickobj() {
        return eventClickobj;
    }

    /**
     * Object searched by reflection for both handlers; the yes and no buttons share it.
     */
    public void setEventClickobj(Object eventClickobj) {
        this.eventClickobj = eventClickobj;
    }

    @SuppressWarnings("rawtypes")
    public HashMap getYesButtonClickMethodParam() {
        return yesButtonClickMethodParam;
    }

    @SuppressWarnings("rawtypes")
    public void setYesButtonClickMethodParam(HashMap yesButtonClickMethodParam) {
        this.yesButtonClickMethodParam = yesButtonClickMethodParam;
    }

    @SuppressWarnings("rawtypes")
    public HashMap getNoButtonClickMethodParam() {
        return noButtonClickMethodParam;
    }

    @SuppressWarnings("rawtypes")
    public void setNoButtonClickMethodParam(HashMap noButtonClickMethodParam) {
        this.noButtonClickMethodParam = noButtonClickMethodParam;
    }

}
