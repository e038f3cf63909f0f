package com.talrilia.news.specialnewslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.SpecialNewsAdapter;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * An adapter class for especially listview, called by case: there is a known res name of every item in list
 *
 */
public abstract class  SpecialNewsSectionListAdapter extends BaseAdapter{
	  private Context mContext;  
	  
	  public SpecialNewsSectionListAdapter(Context context){
		  mContext = context;
	  }
	 
  private final List<Section> sections = new ArrayList<Section>();  

  private static int TYPE_SECTION_HEADER = 0;  
  
  /**
   * Sections appear in the order they are added. res is set as a tag on row views created here,
   * and a recycled view is reused only when its tag equals res.
   */
  public void addSection(String caption, SpecialNewsAdapter adapter ,int res) {
    sections.add(new Section(caption, adapter,res));  
  }  
  
  /**
   * Each section takes one header row plus its adapter's rows. With sections of 2 and 3 items,
   * position 3 is the second header and position 4 is its first item.
   */
  public Object getItem(int position) {  
    for (Section section : this.sections) {  
      // A header position returns the Section itself, not an adapter item. A position past the end
      // returns null.
      if (position == 0) return (section);  
      int size = section.adapter.getCount() + 1;  
  
      if (position < size) return (section.adapter.getItem(position - 1));  
  
      // otherwise jump into next section  
      position -= size;  
    }  
    return (null);  
  }  
  
  public int getCount() {  
    int total = 0;  
    try{
    for (Section section : this.sections){
    	total += section.adapter.getCount() + 1; // add one for header
    }
    }catch(ConcurrentModificationException e){
    	// sections changed while counting; return the partial total
    }
    return (total);  
  }  
  
  /**
   * Type 0 is reserved for headers. Every section's types are counted so that no two sections
   * share a type number.
   */
  public int getViewTypeCount() {   
	    int total = 1;  // one type for section headers    
	    for (Section section : this.sections) {    
	      total += section.adapter.getViewTypeCount();    
	    }    
	    return (total);    
  }    

  public int getItemViewType(int position) {   
    // Section types are offset by one plus the type counts of earlier sections. With counts 2 and
    // 1, the second section's type 0 becomes 3.
    int typeOffset = TYPE_SECTION_HEADER + 1;  // section item types start after the header type  
      
    for (Section section : this.sections) {    
      if (position == 0){
    	  //type 0 ,it is header
    	  return (TYPE_SECTION_HEADER);  
      }
      int size = section.adapter.getCount() + 1;    
          
      if (position < size) return (typeOffset + section.adapter.getItemViewType(position - 1));    
          
      // otherwise jump into next section    
      position -= size;    
      typeOffset += section.adapter.getViewTypeCount();    
    }    
    // Reached only for positions past the last row.
    return (-1);    
  }    
  

public boolean areAllItemsSelectable(){   
    return (false);    
  }    

  @Override
  public boolean areAllItemsEnabled() {
    return (false);
  }

  public boolean isEnabled(int position) {   
    // Header rows cannot be clicked or selected.
    return (getItemViewType(position) != TYPE_SECTION_HEADER);    
  }    
  
  public View getView(int position, View convertView, ViewGroup parent) {    
	    int sectionnum = 0;  
	    for (Section section : this.sections) {
	    	View view = null; 
	    	if (position == 0){
	    		return (getHeaderView(section.caption, sectionnum, convertView, parent));  
	    	}else {  
	    		int size = section.adapter.getCount() + 1;
	    		if(position>=size){
	    			position -= size;
	    			sectionnum++;
	    			continue;
	    		} 	    			
	    		//we have only one header view,but more than one res.
				if (convertView != null
						&& convertView.getTag(R.string.specialnewslisttag) != null
						&& convertView.getTag(R.string.specialnewslisttag)
								.equals(section.res)) {
					// the test is to show the res is the same as previous view
					view = section.adapter.getView(position - 1, convertView,
							parent);
				} else {
					view = section.adapter.getView(position - 1, null, parent);
					view.setTag(R.string.specialnewslisttag, section.res);
				}
	    		return (view);    
	    	}  
	    }    
	    return (null);    
	  }   
  
  @Override
public long getItemId(int position) {  
    return (position);    
  }    
  
  /**
   * create header view
   */
  protected abstract View getHeaderView(String caption, int index,   
      View convertView, ViewGroup parent); 
  
  /**
   * A class for containing information of objects in listview
   * 
   *
   */
  class Section {
    String caption;
    SpecialNewsAdapter adapter;
    int res;
    Section(String caption, SpecialNewsAdapter adapter ,int res) {  
      this.caption = caption;  
      this.adapter = adapter;
      this.res = res;
    }  
  }
}
