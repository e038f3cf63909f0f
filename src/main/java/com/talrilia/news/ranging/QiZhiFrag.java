/*
 * A fragment that inflates a layout with two list views and looks them up. No adapter is attached
 * here, so the lists stay empty unless other code fills them.
 */
package com.talrilia.news.ranging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.news.R;

public class QiZhiFrag extends Fragment {
	private View view;
	private ListView hushenheyue_list, guozhai_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false adds the view to the container only through the fragment manager, not
		// here.
		view = inflater.inflate(R.layout.frag_qizhi, container, false);
		initview();
		return view;
	}

	public void initview() {
		hushenheyue_list = (ListView) view.findViewById(R.id.hushenheyue_list);
		guozhai_list = (ListView) view.findViewById(R.id.guozhai_list);
	}

}
