/*
 * Builds WeChat share requests through the SDK's shared IWXAPI handle. There are entry points for
 * news links, plain text, local images, image-set news and stock quotes. regToWeiXin must run
 * first and fill the static api; until then the install checks report false and every share only
 * shows a toast. Each send follows the same path. It checks the install, refuses a timeline share
 * when the reported SDK level is below TIMELINE_SUPPORTED_VERSION, and fills a WXMediaMessage with
 * a PNG thumbnail from bmpToByteArray. It then tags the request with a time-based transaction and
 * hands it to api.sendReq.
 */
package com.talrilia.news.weixin;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.Filter;
import com.talrilia.news.util.LogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeiXinUtils {
	/**
	 * The one shared handle for every send method. It stays null until regToWeiXin runs, and every
	 * method here reads it without locking.
	 */
	public  static IWXAPI api = null; // 第三方App和微信通信的openapi接口
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID"; // 换成你自己的appId

	/**
	 * Compared with api.getWXAppSupportAPI() only when isshareToFrends is 1. Sends to a single
	 * friend skip this check.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private static final String isNotInstalled = "您的手机还未安装微信";
	private static final String noInstallStr = "您还没有安装微信";
	private static final String WeiXinVersionCheck = "该功能需要微信4.0或以上版本";
	private static final String ImgIsNotDownload = "抱歉，图片尚未加载完成，请稍后进行微信分享";
	
	/**
	 * 注册微信
	 * @param activity
	 */
	public static void regToWeiXin(Activity activity) {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		if (api == null) {
			// Creates and registers the handle only on the first call, so later calls with another
			// activity keep the first instance.
			LogUtils.d(APP_ID,"微信获取IWXAPI的实例");
			api = WXAPIFactory.createWXAPI(activity, APP_ID, true);

			// 将该app注册到微信
			api.registerApp(APP_ID);
		}		
	}
	
	/**
	 * 是否安装微信
	 */
	private static boolean isWeiXinInstalled(){
		// Reports false while api is null, which makes the send methods show the not-installed
		// toast instead of throwing.
		boolean result=false;
		if(api!=null){
			boolean installed= api.isWXAppInstalled(); //判断是否有安装微信  
			if(installed){
				result=true;
			}else{
				result=false;
			}
		}

		return result;
	}
	/**
	 * 共享新闻和视频新闻
	 * @param activity 页面
	 * @param isshareToFrends 为1时分享到朋友圈，否则分享给好友
	 */
	public static void sendToWeiXin(Activity activity,String title,String content,String img,String weburl,String newsid,int  isshareToFrends) { 
		// Checks run in this order: install, timeline SDK level, then the package version check. A
		// failed version check only shows a toast and the share still goes on. An empty title then
		// stops the send silently inside the try block.
		if(!isWeiXinInstalled()){
			LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}

		int wxSdkVersion = api.getWXAppSupportAPI();
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(activity,"微信版本低于4.2,不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			return;
		}

		if(!isSupport(activity)){
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try
		{
			if(title==null||title.length()==0)
			{
				LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享,新闻异常");
				return;				
			}else{
				LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享");
			}
			WXWebpageObject webpage = new WXWebpageObject();
			// URLs of five characters or fewer are left unset on the webpage object.
			if(weburl!=null&&weburl.length()>5){
				webpage.webpageUrl=weburl;
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			String desc="";
			desc=getContent(content);
			msg.description=desc;
			Bitmap srcImag;
			//获取图片，如果没有图片则显示应用图标
			if(img!=null&&img.length()>=3){
				// Maps the image URL to a cached file under external storage. When getPath gives
				// an empty string or the file does not decode, the app icon is used as the
				// thumbnail.
				String newsimg=getPath(img);
				srcImag = FileUtils.getBitmapFileFromPath(newsimg,50);
				if(srcImag==null){
					srcImag= BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
				}
			}else{
				srcImag= BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			}
			
			// The icon decode can also give null. In that case the message goes out with no
			// thumbData rather than failing in bmpToByteArray.
			if(srcImag != null)
				msg.thumbData = bmpToByteArray(srcImag, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;

			// Only the value 1 selects the timeline; any other number, including 0 or 2, sends to
			// a single chat.
			if (isshareToFrends == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}

			api.sendReq(req);
		
		}catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}
	
	/**
	 * Shares plain text through the same install and version checks as the news share. The full
	 * text becomes both the text object and the description, without the 30-character trimming
	 * that getContent applies.
	 */
	public static void sendTextToWeiXin(Activity activity,String content,int  isshareToFrends) {
		if(!isWeiXinInstalled()){
			LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}		

		int wxSdkVersion = api.getWXAppSupportAPI();
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(activity,"微信版本低于4.2,不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			return;
		}

		if(!isSupport(activity)){
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try
		{
			if(content==null||content.length()==0)
			{
				LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享,新闻异常");
				return;				
			}
			
			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = content;

			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = content;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text"); // transaction字段用于
			// 唯一标识一个请求
			req.message = msg;

			if (isshareToFrends == 1)
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
			else
				req.scene = SendMessageToWX.Req.WXSceneSession;// 好友

			api.sendReq(req);
			
		}catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}	
	
	/**
	 * Shares a local image file. A missing file or one that will not decode stops the share with
	 * the not-loaded notice. The SDK gets the file path, and the message carries only a small
	 * thumbnail made from it.
	 */
	public static void sendToWeiXin(Activity activity,String imgpath,int  isshareToFrends) {
		if(!isWeiXinInstalled()){
			LogUtils.d(APP_ID,"发送图片微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}		

		int wxSdkVersion = api.getWXAppSupportAPI();
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(activity,"微信版本低于4.2,不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			return;
		}

		if(!isSupport(activity)){
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try
		{
			File file=new File(imgpath);
			if(!file.exists())
			{
				LogUtils.d(APP_ID,"发送图片微信分享,图片尚未加载");
				ToastBasic.showToast(ImgIsNotDownload);
				return;				
			}else{
				LogUtils.d(APP_ID,"发送图片微信分享");
			}

			// 初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(imgpath);

			// 用WXImageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// 设置缩略图
			Bitmap bmp = FileUtils.getBitmapFileFromPath(imgpath,50);
			
			
			// A file that cannot be decoded into a bitmap stops the share with a notice.
			if (bmp == null) {
				ToastBasic.showToast(ImgIsNotDownload);
				return;
			}
			// Scales to a 100 by 100 square whatever the source aspect, then frees the decoded
			// original; bmpToByteArray frees the scaled copy.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);  

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img"); // transaction字段用于
			// 唯一标识一个请求
			req.message = msg;

			if (isshareToFrends == 1)
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
			else
				req.scene = SendMessageToWX.Req.WXSceneSession;// 好友

			api.sendReq(req);
			
		}catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}
	
	
	
	
	
	/**
	 * 共享多图新闻
	 * @param activity 页面
	 * @param isshareToFrends 为1时分享到朋友圈，否则分享给好友
	 */
	public static void sendAtlasToWeiXin(Activity activity,String title,String content,String img,String weburl,String newsid,int  isshareToFrends) { 
		// Matches the news share, except that img is taken as a local file path directly instead
		// of being resolved through getPath.
		if(!isWeiXinInstalled()){
			LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享,未安装微信");
			ToastBasic.showToast(isNotInstalled);
			return;
		}

		int wxSdkVersion = api.getWXAppSupportAPI();
		if (isshareToFrends == 1 && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(activity,"微信版本低于4.2,不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			return;
		}

		if(!isSupport(activity)){
			ToastBasic.showToast(WeiXinVersionCheck);
		}

		try
		{
			if(title==null||title.length()==0)
			{
				LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享,新闻异常");
				return;				
			}else{
				LogUtils.d(APP_ID,"发送新闻、视频新闻微信分享");
			}
			WXWebpageObject webpage = new WXWebpageObject();
			if(weburl!=null&&weburl.length()>5){
				webpage.webpageUrl=weburl;
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			String desc=title;
			desc=getContent(content);
			msg.description=desc;
			Bitmap srcImag;
			//获取图片，如果没有图片则显示应用图标
			if(img!=null&&img.length()>=3){
				// No cache lookup here, so a remote URL passed as img will usually fail to decode
				// and fall back to the icon.
				String newsimg=img;
				srcImag = FileUtils.getBitmapFileFromPath(newsimg,50);
				if(srcImag==null){
					srcImag= BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
				}
			}else{
				srcImag= BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			}

			if(srcImag != null)
				msg.thumbData = bmpToByteArray(srcImag, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;

			if (isshareToFrends == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}

			api.sendReq(req);

		}catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}
	
	
	/**
	 * Joins four fields with commas, for example "A,600000,1,M". A null field is appended as the
	 * text "null".
	 */
	public static String getExtInfo(String stockName,String stockCode,String innerCode,String  stockMark) {
		StringBuffer sbuf=new StringBuffer();
		sbuf.append(stockName);sbuf.append((","));
		sbuf.append(stockCode);sbuf.append((","));
		sbuf.append(innerCode);sbuf.append((","));
		sbuf.append(stockMark);
		return sbuf.toString();
	}
	
	public static String getTitle(String stockName,String stockCode) {
		StringBuffer sbuf=new StringBuffer();
		sbuf.append(stockName);sbuf.append(" ");
		sbuf.append(stockCode);
		return sbuf.toString();
	}
	
	/**
	 * Builds three labelled lines for a quote, with "--" in place of any value CommonUtils.isNull
	 * rejects.
	 */
	public static String getContent(String newPrice,String  rise,String markup) {
		StringBuffer sbuf=new StringBuffer();
		sbuf.append("最新价 : ");
		sbuf.append(getValue(newPrice));
		sbuf.append("\n");
		sbuf.append("涨跌额 : ");
		sbuf.append(getValue(rise));
		sbuf.append("\n");
		sbuf.append("涨跌幅 : ");
		sbuf.append(getValue(markup));	
		return sbuf.toString();
	}
	
	private static String getValue(String value) {
		if(CommonUtils.isNull(value)) {
			return "--";
		}else {
			return value;
		}
		
	}
	/**
	 * 分享的内容
	 */
	private static String getContent(String newscontent){
		// Strips HTML first so the length limit counts visible text. Null or empty input yields an
		// empty description.
		String content="";
		if(!CommonUtils.isNull(newscontent))
		{
			//去掉html，超过30个字符时只保留前29个字符
			String s=Filter.htmlFilter(newscontent);
			// A 40-character text keeps its first 29 characters plus "...", while a text of
			// exactly 30 characters is kept whole. WeiXinFilter runs only on the kept part.
			if(s.length()>30)
			{
				content= Filter.WeiXinFilter(s.substring(0, 29))+"...";
			}
			else
			{
				content= 	Filter.WeiXinFilter(s);
			}
		}
		
		return content;
	}
	
	/**
	 * 新闻图片在本地缓存中的路径，找不到时返回空字符串
	 */
	private static String  getPath(String newsImg){
		String picPath="";
		// Returns an empty string unless the URL is longer than five characters and external
		// storage is mounted. It tries the offline news image folder first, then the temporary
		// picture folder.
		if(newsImg != null&&newsImg.length()>5&&Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
			String path=Environment.getExternalStorageDirectory()+"/.com.talrilia.news/offline/newsimg/";
			File imageDir=new File(path+FileUtils.getOfflinefileNameFromUrl(newsImg));
			if(imageDir.exists()) {
				picPath=path+FileUtils.getOfflinefileNameFromUrl(newsImg);
			}else {
				String apath=Environment.getExternalStorageDirectory()+"/.com.talrilia.news/offline/temp_pic/";
				File imageDira=new File(apath+FileUtils.getOfflinefileNameFromUrl(newsImg));
				if(imageDira.exists()) {
					picPath=apath+FileUtils.getOfflinefileNameFromUrl(newsImg);
				}
			}
		}
		return picPath;
	}
	
	public static String buildTransaction(final String type) {
		// Appends the current millisecond count to the type, so two sends of one type within the
		// same millisecond get the same transaction.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect. Compressing before the recycle
		// matters, since a recycled bitmap can no longer be compressed.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Edge length in pixels of the square thumbnails made for image and stock shares.
	 */
	private static final int THUMB_SIZE = 100;
	 
	/**
	 * 检查已安装的微信版本是否为4.0或以上
	 */
	private static boolean isSupport(Activity activity){
		boolean isSupport=false;
		try {
			PackageInfo  packageInfo=activity.getPackageManager().getPackageInfo("com.tencent.mm",0);
			if(packageInfo!=null){
				String temp=packageInfo.versionName;
				int firstDot=temp.indexOf(".");
				int secondDot=temp.indexOf(".",firstDot+1);
				int thirdDot=temp.indexOf(".",secondDot+1);
				// Keeps at most the first three version parts with dots removed. "3.9.1" becomes
				// 39 and fails the check, while "6.7.3" becomes 67 and passes. A missing package
				// or unparsable name leaves the result false.
				int version=Integer.parseInt(temp.substring(0, thirdDot<0?secondDot:thirdDot).replace(".", ""));
				
				
				
				LogUtils.d("weixint", "version:"+version);
				if(version>39){
					isSupport=true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return isSupport;
		
	}

	private static boolean isInstallWeiXin()
	{
		if(api!=null)
			return api.isWXAppInstalled(); //判断是否有安装微信  

		return false;
	}
	
	/**
	 * Both overloads turn on the view's drawing cache and return its bitmap. Callers only scale it
	 * and recycle the scaled copy.
	 */
	private static Bitmap getActivityBimap(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	private static Bitmap getActivityBimap(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	/**
	 * Sends a stock card to a single chat with extInfo, for example from getExtInfo, as app data.
	 * This path skips the SDK-level and package version checks. A null cached bitmap makes
	 * createScaledBitmap throw, which the catch swallows.
	 */
	public static void sendToWx(Activity activity,View view,String extInfo,String title,String content) {
		try {
			if(!isInstallWeiXin())
			{
				showToast(activity, noInstallStr); 
				return;
			}
			Bitmap bmp = getActivityBimap(view);
			WXAppExtendObject appdata = new WXAppExtendObject(); 
			appdata.extInfo = extInfo;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = appdata;
			msg.title = title;
			msg.description = content;
			// The snapshot of the view is scaled to THUMB_SIZE square and that copy is recycled
			// after encoding.
			msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true), true);  
			final SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("appData");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends a stock page to the timeline as a webpage whose URL ends with innerCode, using a
	 * snapshot of the view as the thumbnail.
	 */
	public static void sendToPYQ(Activity activity,View view,String innerCode,String title,String content) {
		try {
			if(!isInstallWeiXin())
			{
				showToast(activity, noInstallStr); 
				return;
			}
			Bitmap bmp = getActivityBimap(view);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://m.news.example/stock.php?code=" + innerCode;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			msg.title = title;
			msg.description = content;
			msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true), true);  

			final SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("web");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private static Toast shareToast = null;

	/**
	 * Reuses one Toast built on the application context, so it does not hold the calling activity.
	 * Cancelling before setting new text makes quick repeated calls replace the notice instead of
	 * queueing.
	 */
	private static void showToast(Activity activity, String txt) {
		try {
			if (null == shareToast) {
				shareToast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
			}
			shareToast.cancel();
			shareToast.setText(txt);
			shareToast.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
