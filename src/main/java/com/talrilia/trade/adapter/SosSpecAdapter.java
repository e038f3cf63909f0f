/*
 * Serves a list grouped into titled sections, each backed by one (title, items) pair in all. Flat
 * list positions are mapped onto sections by walking the sections with a running offset. A
 * per-section expanded flag in the inherited expandStateMap decides whether a row's content is
 * shown. Clicks on a section title or a pinned header flip that flag and rebind the list. setItem
 * must supply the data before the list asks for counts, since all starts null.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.trade.component.SosUniversalAdapter;
import com.talrilia.trade.component.SosUniversalListView;
import com.talrilia.trade.util.GenRUtil;

import java.util.HashMap;
import java.util.List;

public class SosSpecAdapter extends SosUniversalAdapter {
    /**
     * Held by reference from setItem, so removeAll empties the caller's list too.
     */
    List<Pair<String, List<Object>>> all;
    private int content_id, header_id, list_title_bg1_id, list_title_bg_id, divider_id;
    protected Context context;

    public SosSpecAdapter(Context context, SosUniversalListView lv) {
        this.context = context;
        this.listview = lv;
        initID();
    }

    /**
     * Resolves the view and drawable ids once; from a failed lookup onward the remaining ids stay
     * 0.
     */
    private void initID() {
        try {
            content_id = GenRUtil.getResourceId("id", "hexuntrade_content");
            header_id = GenRUtil.getResourceId("id", "hexuntrade_header");
            list_title_bg1_id = GenRUtil.getResourceId("drawable", "hexuntrade_list_title_bg1");
            list_title_bg_id = GenRUtil.getResourceId("drawable", "hexuntrade_list_title_bg");
            divider_id = GenRUtil.getResourceId("id", "hexuntrade_divider");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setItem(List<Pair<String, List<Object>>> data) {
        this.all = data;

    }

    /**
     * Clearing works as expand-all because bindSectionHeader stores true for any section that has
     * no entry.
     */
    public void setAllExpand() {
        if (expandStateMap == null) {
            expandStateMap = new HashMap<Integer, Boolean>();
        } else {
            expandStateMap.clear();
        }

    }


    public int getCount() {
        int res = 0;
        for (int i = 0; i < all.size(); i++) {
            res += all.get(i).second.size();
        }

        return res;
    }

    /**
     * Example with section sizes 2 and 3: position 3 fails section 0 (positions 0 to 1), c becomes
     * 2, and section 1 returns its item at index 1. Positions past the end give null.
     */
    public Object getItem(int position) {
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= c && position < c + all.get(i).second.size()) {
                return all.get(i).second.get(position - c);
            } else {
                c += all.get(i).second.size();
            }
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, final int position, boolean displaySectionHeader) {
        final int section = getSectionForPosition(position);
        // A section bound for the first time is recorded as expanded.
        if (expandStateMap.get(section) == null) {
            expandStateMap.put(section, true);
        }
        boolean tempState = expandStateMap.get(section);
        if (tempState) {
            view.findViewById(content_id).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(content_id).setVisibility(View.GONE);
        }

        if (displaySectionHeader) {
            // A title below an expanded or not-yet-recorded section gets the list_title_bg1
            // background, and one below a collapsed section gets list_title_bg; section 0 keeps
            // whatever background it has.
            if (section != 0) {
                if (!Boolean.FALSE.equals(expandStateMap.get(section - 1))) {
                    view.findViewById(header_id).setBackgroundResource(list_title_bg1_id);
                } else {
                    view.findViewById(header_id).setBackgroundResource(list_title_bg_id);
                }
            }
            view.findViewById(header_id).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView) view.findViewById(header_id);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
            lSectionTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the section captured at bind time, so the click toggles the section the
                    // header belonged to when it was bound.
                    boolean state = expandStateMap.get(section);
                    expandStateMap.put(section, !state);
                    notifyDataSetChanged();
                }
            });
        } else {
            view.findViewById(header_id).setVisibility(View.GONE);
        }


    }

    @Override
    protected void bindSectionHeader(View view, final int position, boolean displaySectionHeader, boolean displaySeparatedLine) {
        // Adds divider handling on top of the three-argument binding.
        bindSectionHeader(view, position, displaySectionHeader);
        if (displaySeparatedLine) {
            view.findViewById(divider_id).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(divider_id).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the supplied view unchanged; no row content is bound here.
     */
    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {

        View res = convertView;

        return res;
    }

    @Override
    public void headerViewClick(int section) {
        boolean state = expandStateMap.get(section);
        expandStateMap.put(section, !state);
        notifyDataSetChanged();
        // Jumps the list to the first flat position of the toggled section.
        listview.setSelection(getPositionForSection(section));
    }

    private int section;

    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = (TextView) header;
        section = getSectionForPosition(position);
        String[] sections = getSections();
        // getSectionForPosition gives -1 for a position past every section, and that case leaves
        // the header text unchanged.
        if (sections != null && sections.length > section && section != -1) {
            lSectionHeader.setText(sections[section]);

        }
    }

    /**
     * Clamps section into range and returns the flat position of its first item; with sizes 2 and
     * 3, section 1 gives 2. With no sections the clamp gives -1, the loop does not run and 0 comes
     * back.
     */
    public int getPositionForSection(int section) {
        if (section < 0) section = 0;
        if (section >= all.size()) section = all.size() - 1;
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (section == i) {
                return c;
            } else {
                c = c + all.get(i).second.size();
            }
        }
        return 0;

    }

    /**
     * Same walk, but returns the position just past the section's last item: with sizes 2 and 3,
     * section 1 gives 5.
     */
    @Override
    public int getLastPositionForSection(int section) {
        if (section < 0) section = 0;
        if (section >= all.size()) section = all.size() - 1;
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (section == i) {
                return c + all.get(i).second.size();
            } else {
                c = c + all.get(i).second.size();
            }
        }
        return 0;
    }

    /**
     * Returns -1 when position lies outside every section, which covers any position when all is
     * empty.
     */
    public int getSectionForPosition(int position) {
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= c && position < c + all.get(i).second.size()) {
                return i;
            } else {
                c = c + all.get(i).second.size();
            }
        }
        return -1;
    }


    public String[] getSections() {
        String[] res = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            res[i] = all.get(i).first;
        }
        return res;
    }

    public void removeAll(){
        if(all != null){
            // Removing all of a list's own elements empties it in place.
            all.removeAll(all);
        }
    }



}
