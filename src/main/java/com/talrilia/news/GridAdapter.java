/*
 * Fills a GridView with one cell per GridViewList item, showing its image and caption. Each cell
 * is inflated from a layout whose child views are found by the names listed in a string resource.
 * Resource ids are resolved by reflection over R's nested classes. Cells are reused through a
 * tag-held ViewHolder, colors follow Utility.DAYNIGHT_MODE, and sizes come from Utility.
 */
package com.talrilia.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.GridViewList;
import com.talrilia.news.util.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected List<?> items;
    protected HashMap<String, View> viewHashMapObj = null;

    /**
     * Shared field reassigned in each getView; setViewsProperty reads it, so it must run after
     * holder is set for that position.
     */
    ViewHolder holder = null;
    private Context context;
    private GridView gridView;

    public GridAdapter(Context context, List<?> it, GridView gv) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        items = it;
        gridView = gv;
    }

    /**
     * The name serves both as the string resource that lists the view names and, through
     * getLayoutRoot, as the source of the layout name.
     */
    public String setLayoutName() {
        return "griditem_layout";
    }

    public void setitems(List<?> it) {
        items = it;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView gridimage;
        TextView gridword;
        RelativeLayout griditem_layout;
    }

    public void setViewsProperty() {

        // 动态设置
        RelativeLayout.LayoutParams gridImageParams = (RelativeLayout.LayoutParams) holder.gridimage.getLayoutParams();
        gridImageParams.height = Utility.heightAndWidthGridViewImageView;
        gridImageParams.width = Utility.heightAndWidthGridViewImageView;
        holder.gridimage.setLayoutParams(gridImageParams);
        holder.gridword.setTextSize(Utility.fontSizeGridViewWord);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // getLayoutRoot ignores its argument: "griditem_layout" split on "_" gives "griditem".
            // Exceptions are only printed, so holder may still point to an earlier cell.
            int layoutid = this.getResourceId("layout", getLayoutRoot(setLayoutName()));
            if (convertView == null) {
                convertView = mInflater.inflate(layoutid, null);
                viewHashMapObj = getViewInLayout(convertView);
                holder = new ViewHolder();
                holder.gridimage = ((ImageView) viewHashMapObj.get("imageView"));
                holder.gridword = ((TextView) viewHashMapObj.get("textView"));
                holder.griditem_layout = (RelativeLayout) viewHashMapObj.get("griditem_layout");
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every item must be a GridViewList, or the cast throws.
        GridViewList tmpGrid = (GridViewList) items.get(position);

        // Mode -1 paints the cell black; otherwise -1 as a color int is opaque white.
        if (Utility.DAYNIGHT_MODE == -1) {
            holder.griditem_layout.setBackgroundColor(Color.BLACK);
            holder.gridword.setBackgroundColor(Color.BLACK);
            holder.gridimage.setBackgroundColor(Color.BLACK);
        } else {
            holder.griditem_layout.setBackgroundColor(-1);
            holder.gridword.setBackgroundColor(-1);
            holder.gridimage.setBackgroundColor(-1);
        }
        holder.gridimage.setImageResource(tmpGrid.getTitleImage());
        holder.gridword.setText(tmpGrid.getTitleName());
        setViewsProperty();
        return convertView;
    }

    protected String getLayoutRoot(String layoutname) {

        return setLayoutName().split("_")[0];
    }

    protected final HashMap<String, View> getViewInLayout(View convertView) throws Exception {
        HashMap<String, View> tmpobjmap = null;
        // The string resource "griditem_layout" holds comma-separated view names. Each found view
        // is tagged with its name and stored under it. A name with no id field throws from
        // getResourceId; tmpKey > 0 skips only the -1 returned when R$id is missing.
        int stringkey = this.getResourceId("string", setLayoutName());
        String viewNames = context.getString(stringkey);
        String[] viewNameArr = viewNames.split(",");
        if (viewNameArr != null && viewNameArr.length > 0) {
            tmpobjmap = new HashMap<String, View>();
            int viewNum = viewNameArr.length;
            for (int i = 0; i < viewNum; i++) {
                String currentViewName = viewNameArr[i];
                int tmpKey = this.getResourceId("id", viewNameArr[i]);
                if (tmpKey > 0) {
                    View tmpObj = convertView.findViewById(tmpKey);
                    tmpObj.setTag(currentViewName);
                    tmpobjmap.put(currentViewName, tmpObj);
                    LogUtils.d(setLayoutName(), currentViewName);
                }
            }
        }
        return tmpobjmap;
    }

    /**
     * Scans R's nested classes for one whose binary name matches and reads the named static int
     * field; the argument to getInt is ignored for static fields. Example: ("layout", "griditem")
     * reads R$layout.griditem. Returns -1 when no class matches, and turns a missing field into
     * "not find R.layout.griditem".
     */
    protected final int getResourceId(String classname, String fileName) throws Exception {
        int resourceid = -1;
        Class[] rInClasses = R.class.getClasses();
        // Nested classes use '$' in their binary names, for example "com.talrilia.news.R$layout".
        String rClassName = R.class.getPackage().getName() + ".R$" + classname;
        int rClassLen = rInClasses.length;
        for (int i = 0; i < rClassLen; i++) {
            final Class<?> rClass = rInClasses[i];
            if (rClass.getName().equals(rClassName)) {
                try {
                    final Field field = rClass.getField(fileName);
                    resourceid = field.getInt(fileName);
                } catch (Exception e) {
                    throw new Exception("not find R." + classname + "." + fileName);
                }
            }
        }
        return resourceid;
    }

}
