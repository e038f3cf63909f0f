/*
 * Inflates a share panel from a layout resource and attaches a click listener to each of its three
 * rows, each of which pops a short toast. Callers take the inflated panel from getView and add it
 * to their own view hierarchy.
 */
package com.talrilia.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrilia.news.R;

public class ShareLayout {
	private LinearLayout shareView;
	private LinearLayout talriliaMicroblog,sinaMicroblog,tencentMicroblog;
	private Context context;
	public ShareLayout(Context context){
		// Inflated with a null parent, so the panel is attached nowhere and its root layout_*
		// attributes are ignored until a caller adds it to a parent.
		shareView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.live_share, null);
		this.context = context;
		talriliaMicroblog = (LinearLayout) shareView.findViewById(R.id.share_talrilia_microblog);
		sinaMicroblog = (LinearLayout) shareView.findViewById(R.id.share_sina_microblog);
		tencentMicroblog = (LinearLayout) shareView.findViewById(R.id.share_tencent_microblog);
		talriliaMicroblog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "你是猪！！", Toast.LENGTH_SHORT).show();
			}
		});
		sinaMicroblog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			}
		});
		tencentMicroblog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**
	 * Returns the one panel built in the constructor on every call, so it can sit in only one
	 * parent at a time.
	 */
	public LinearLayout getView(){
		
		return shareView;
	}
}
