/*
 * Shows the user's brokers in an editable list. Each row has an icon that turns a per-broker
 * delete mode on or off, and a delete button that appears only in that mode. The mode flags live
 * in a map keyed by broker ID rather than by row view, so they outlast view recycling, and each
 * toggle rebinds the whole list. Pressing the visible delete button records the row position and
 * opens a confirm dialog. Confirming removes that position from both TradeUtility.myBrokerList and
 * the adapter's own copy of the items.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.util.AlertCommonDialogConfig;
import com.talrilia.trade.util.ApplicationDialogUtils;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBrokerEditListAdapter extends SystemBasicAdapter {

    /**
     * Kept here because the base class keeps its context private; it owns the dialog and is passed
     * to the dialog handlers under the key "activity".
     */
    private Context myContext;

    public MyBrokerEditListAdapter(Context context,
                                   List<?> it, ListView lv) {
        super(context, it, lv);
        // Field initializers run after super(...) and before this body, so the drawable ids
        // resolved here are not reset afterwards; a failed lookup leaves them at 0.
        setViewsProperty();
        myContext = context;
    }

    @Override
    public String setLayoutName() {
        return "hexuntrademybrokeredititem_layout";
    }

    /**
     * Per-broker delete-mode flag. A missing entry counts as off, so a broker without an entry
     * starts without the delete button.
     */
    private Map<String, Boolean> isFocusedMap = new HashMap<String, Boolean>();
    /**
     * Shared across getView calls and reassigned on every bind. The click listeners capture the
     * broker and position instead of this holder.
     */
    private ViewHolder holder = null;
    private int predelete_id;
    private int delete_id;

    @Override
    public void setViewsProperty() {
        try {
            predelete_id = GenRUtil.getResourceId("drawable", "hexuntrade_predelete");
            delete_id = GenRUtil.getResourceId("drawable", "hexuntrade_delete");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup par) {
        try {
            // getLayoutRoot drops everything from the first underscore, so
            // "hexuntrademybrokeredititem_layout" inflates the layout
            // "hexuntrademybrokeredititem".
            int item_id = GenRUtil.getResourceId("layout", this.getLayoutRoot(setLayoutName()));
            if (convertView == null) {
                convertView = mInflater.inflate(item_id,null);
                // The keys come from the comma list in the string resource named after the full
                // layout name, so that list must include the three names read below.
                viewHashMapObj = this.getViewInLayout(convertView);
                holder = new ViewHolder();
                holder.edit_icon = (ImageButton)viewHashMapObj.get("hexuntrade_edit_icon");
                holder.broken_name = (TextView) viewHashMapObj.get("hexuntrade_broken_name");
                holder.delbtn = (Button) viewHashMapObj.get("hexuntrade_delbtn");
                setViewsProperty();
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        catch (Exception e) {
        }

        final MyBroker myBroker = (MyBroker) items.get(position);
        holder.broken_name.setText(myBroker.toString());
        String id = myBroker.getID();
        boolean focused = false;
        Object objB = isFocusedMap.get(id);
        if (objB != null)
            focused = (Boolean)objB;

        if (focused) {
            holder.edit_icon.setBackgroundResource(predelete_id);
            holder.delbtn.setVisibility(View.VISIBLE);
        } else {
            holder.edit_icon.setBackgroundResource(delete_id);
            holder.delbtn.setVisibility(View.GONE);
        }

        holder.edit_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String id = myBroker.getID();
                boolean focused = false;
                Object objB = isFocusedMap.get(id);
                if (objB != null)
                    focused = (Boolean)objB;

                if (focused) {
                    isFocusedMap.put(id, false);
                    v.setBackgroundResource(delete_id);
                }
                else {
                    isFocusedMap.put(id, true);
                    v.setBackgroundResource(predelete_id);
                }

                // Rebinding all rows makes the delete button's visibility follow the new flag,
                // since only the icon background was changed directly here.
                notifyDataSetChanged();
            }
        });

        holder.delbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String id = myBroker.getID();
                boolean focused = false;
                Object objB = isFocusedMap.get(id);
                if (objB != null)
                    focused = (Boolean)objB;

                if (focused) {
                    // positionthis carries the row to dialog() and onClickOK; a later delete press
                    // on another row overwrites it.
                    positionthis = position;
                    dialog();
                }
            }
        });

        return convertView;
    }

    private int positionthis;

    /**
     * Builds a yes/no confirm that names the broker. The handlers are given as method names plus
     * this adapter as the event object, and onClickOK below carries the yes-button name.
     */
    protected void dialog() {
        ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
        AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();

        alertConfig.setMessage("确认删除 "
                + items.get(positionthis).toString() + " 吗？");
        alertConfig.setYesButton("确认");
        alertConfig.setYesButtonClickName("onClickOK");
        alertConfig.setNoButton("取消");
        alertConfig.setNoButtonClickName("onClickNo");
        HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
        viewHashMapObj.put("activity", myContext);
        alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
        alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
        alertConfig.setEventClickobj(this);

        dialogUtils.createCustomDialog(alertConfig, myContext);
    }

    /**
     * Removes the same index from TradeUtility.myBrokerList and from items, so it relies on both
     * lists holding the brokers in the same order. Both are updated because the base class keeps
     * its own copy. The flag is dropped by ID, so a broker added again with that ID starts out of
     * delete mode.
     */
    public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
        dialog.dismiss();

        MyBroker delBroker = TradeUtility.myBrokerList.get(positionthis);
        String del_id = delBroker.getID();

        TradeUtility.myBrokerList.remove(positionthis);
        isFocusedMap.remove(del_id);
        remove(positionthis);
    }

    class ViewHolder {
        ImageButton edit_icon;
        TextView broken_name;
        Button delbtn;
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
}
