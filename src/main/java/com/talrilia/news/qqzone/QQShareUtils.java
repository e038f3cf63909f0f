package com.talrilia.news.qqzone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shares to QQ friends or QQ Zone through the QQ SDK: title, summary, link and picture.
 */
public class QQShareUtils {

	public interface ImageCallback {
		void imageLoaded(String imgName);
	}

	/** The view as drawn on screen (its drawing cache). */
	public static Bitmap getActivityBimap(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/** Writes bmp as dir/name.png, then hands the file name to callback. */
	public static void storeBitmapToSdcard(Bitmap bmp, File dir, String name, ImageCallback callback) {
		String imgName = name + ".png";
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, imgName));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			callback.imageLoaded(imgName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isFirends 1 shares to QQ Zone, anything else to a QQ friend. img is a picture URL or a local
	 * file; newsid only names the story that url links to.
	 */
	public static void sendToQQ(Activity activity, String title, String content, String img, String url,
			String newsid, int isFirends) {
		Tencent tencent = Tencent.createInstance(QQZoneUtils.QQZONEAPPID, activity);
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", QQZoneUtils.getContent(content));
		params.putString("targetUrl", url);
		params.putString("appName", activity.getString(R.string.app_name));
		boolean remote = !CommonUtils.isNull(img) && img.startsWith("http");
		if (isFirends == 1) {
			ArrayList<String> images = new ArrayList<String>();
			if (!CommonUtils.isNull(img)) {
				images.add(img);
			}
			params.putStringArrayList("imageUrl", images);
			tencent.shareToQzone(activity, params, null);
		} else {
			if (!CommonUtils.isNull(img)) {
				params.putString(remote ? "imageUrl" : "imageLocalUrl", img);
			}
			tencent.shareToQQ(activity, params, null);
		}
	}
}
