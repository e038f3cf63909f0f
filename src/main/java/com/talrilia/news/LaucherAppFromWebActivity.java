/*
 * Handles a deep-link Intent. When the URI's scheme and host match the expected pair, it reads the
 * "type" and "id" query parameters and starts the matching news, photo, live or home screen. In
 * every case it shows the full URI text in tvShow.
 */
package com.talrilia.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.live.LiveActivity;

public class LaucherAppFromWebActivity extends Activity {
	private TextView tvShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laucher_app_from_web);
		
		tvShow = (TextView) findViewById(R.id.tvShow);
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		
		//判断是否是我们自己的协议，如果是，就让后面带的参数发挥作用
		if (uri.getScheme().equals("information") && uri.getHost().equals("news.example")) {
			String type = uri.getQueryParameter("type");
			// A missing type becomes "" so the comparisons below can run, and an unrecognized type
			// starts no screen.
			if (type == null) type = "";
			String id = uri.getQueryParameter("id");
			
			Intent nintent = new Intent();
			Bundle bundle = new Bundle();
			
			
			if (type.equals("1")) {//新闻详情
				// Only this branch passes its data in a Bundle, placing the same id under both
				// "id" and "push".
				bundle.putString("id", id);
				bundle.putString("push", id);
				bundle.putBoolean("wapi", true);
				bundle.putBoolean("fromweb", true);
				nintent.putExtras(bundle);
				
				nintent.setClass(this, NewsDetail.class);
			
				this.startActivity(nintent);
			}else if (type.equals("4")) {//图片详情
				nintent.putExtra("id", id);
				nintent.putExtra("from", true);
				nintent.putExtra("fromweb", true);
				nintent.setClass(this, PhotoDetail.class);
				this.startActivity(nintent);
			}else if (type.equals("2")) {//直播详情
				nintent.putExtra("id", id);
				nintent.putExtra("fromweb", true);
				nintent.setClass(LaucherAppFromWebActivity.this, LiveActivity.class);
				this.startActivity(nintent);
			}else if (type.equals("3")) {//首页
				// This branch passes no id and no "fromweb" flag.
				nintent.setClass(LaucherAppFromWebActivity.this, HomeActivityGroup.class);
				this.startActivity(nintent);
			}
		}

		// This runs whether or not a screen was started, and the activity is not finished here.
		tvShow.setText(uri.toString());
		
	}
}
