/*
 * Shows one news photo full size. setViewsProperty binds the views, loads the slide animations,
 * then loads the first URL from the "childUrls" intent extra through the shared big-image
 * downloader. That downloader may hand back a cached bitmap at once or report later through a
 * callback; on failure the code tries a local copy before showing the refresh icon and a timeout
 * toast. The toolbar's back button closes the page and its download button saves the current URL
 * to external storage. The image view posts error and close requests to mHandler, which reacts to
 * them on the UI thread.
 */
package com.talrilia.news.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.photo.basic.ImageBigDownloadThread;
import com.talrilia.news.photo.basic.NewsBigImageDownThread;
import com.talrilia.news.photo.basic.PhotoImageUtil;
import com.talrilia.ui.photo.MyNewsScaleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片大图 功能
 */
public class NewsPhotoDetail extends NewsMenuBasicActivity implements View.OnClickListener, View.OnTouchListener
{
    // 主要界面控件
    private MyNewsScaleImageView imageView;
    private ImageView refreshView;
    private ProgressBar bar;
    private String[] urls = null;
    private NewsBigImageDownThread downThread;
    private RelativeLayout switcherContainer;
    private ImageBigDownloadThread downBigThread;
    private ProgressBar mBar;
    /**
     * Static, so every instance of this page shares it; initImageViewData sets it, and both the
     * download callback and downloadToLocal read it.
     */
    private static String currentDownUrl;
    // 屏幕状态
    private int screenState = -1;
    private RelativeLayout mTopBarLayout;
    public static int currentPoi = 1;
    private Animation leftOut;
    private Animation leftIn;
    private Animation rightIn;
    private Animation rightOut;
    private static final int MOVE_ANIM = 1;
    /**
     * Code handled by mHandler; codes 2 and 4 are matched there as literals.
     */
    private static final int LOAD_BITMAP_ERROR = 3;

    @Override
    public String setLayoutName() {
        // The layout names form a comma-joined list, with this page's layout ahead of those from
        // the base class.
        return "newsphotodetail_layout," + super.setLayoutName();
    }

    @Override
    public String SetViewOnClickListener() {
        return super.SetViewOnClickListener();
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return super.setEventHandlerInterface();
    }

    @Override
    public void setViewsProperty() {
        super.setViewsProperty();

        // initView must run before initImageViewData, because loading uses bar, imageView and
        // refreshView, which are looked up there.
        initView();
        initData();
        initImageViewData();
    }

    public void initImageViewData()
    {
        // 获取单例实例
        downThread = NewsBigImageDownThread.getInstance(this);
        // Only the first URL is shown; a missing extra gives an empty URL string instead of null.
        currentDownUrl = urls != null ? urls[0] : "";
        // The spinner stays up until either a cached bitmap below or the callback hides it.
        bar.setVisibility(View.VISIBLE);
        try
        {
            NewsBigImageDownThread.ImageDownloadItem item = new NewsBigImageDownThread.ImageDownloadItem();
            item.imageUrl = currentDownUrl;
            // Runs when the downloader finishes this item, possibly after this method has
            // returned.
            item.callback = new NewsBigImageDownThread.ImageDownloadCallback() {
                @Override
                public void update(NewsBigImageDownThread.Res res) {
                    Bitmap bm = res.getBitmap();
                    bar.setVisibility(View.GONE);
                    if (bm == null)
                    {
                    	// 下载失败时尝试从本地缓存读取
                    	bm = PhotoImageUtil.getBitmapFromIMGSDK(currentDownUrl);
                    	if (bm != null) {
                    		imageView.setImageBitmap(bm);
                            imageView.setVisibility(View.VISIBLE);
                		} else {
                			// The refresh icon and timeout toast appear only when both the
                			// download and the local lookup fail.
                			refreshView.setVisibility(View.VISIBLE);
                			ToastBasic.showToast(R.string.load_time_out);
                		}
                    }
                    else
                    {
                        imageView.setImageBitmap(res.getBitmap());
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            };
            // A non-null, non-recycled bitmap returned here is shown immediately; otherwise the
            // image view stays as it was until the callback runs.
            Bitmap bitmap = downThread.downloadWithCache(item);
            if (bitmap != null && !bitmap.isRecycled())
            {
                bar.setVisibility(View.GONE);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void initView() {
        // viewHashMapObj maps view names from the layout to the inflated views; each cast assumes
        // the layout's view type.
        imageView = (MyNewsScaleImageView) viewHashMapObj.get("newsimageview");
        imageView.setHandler(mHandler);
        refreshView = (ImageView) viewHashMapObj.get("refresh_view");
        bar = (ProgressBar) viewHashMapObj.get("pbar");
        switcherContainer = (RelativeLayout) viewHashMapObj.get("switcher_container");
        switcherContainer.setOnTouchListener(this);
        mBar = (ProgressBar) viewHashMapObj.get("bar");
        // back, download, share, reply and toptext are toolbar views supplied by the base
        // activity.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        download.setOnClickListener(this);
        download.setVisibility(View.VISIBLE);
        // With alignWithParent set, download is positioned against the parent when a sibling it is
        // anchored to is GONE, as share and reply become just below.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) download.getLayoutParams();
        param.alignWithParent = true;
        download.setLayoutParams(param);
        share.setVisibility(View.GONE);
        reply.setVisibility(View.GONE);
        mTopBarLayout = (RelativeLayout) viewHashMapObj.get("topbar");
        mTopBarLayout.setVisibility(View.VISIBLE);
    }

    private void initData()
    {
        // The title text is set but kept invisible, so it still takes up space in the bar.
        toptext.setText("新闻");
        toptext.setVisibility(View.INVISIBLE);
        leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
        leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
        rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
        rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
    }

    @Override
    public void getInitBundle() {
        // getStringArrayExtra returns null when the extra is absent; initImageViewData handles
        // that case.
        urls = getIntent().getStringArrayExtra("childUrls");
    }

    @Override
    public void clearData() {

    }

    @Override
    public boolean isNeedMenu()
    {
        return false;
    }

    @Override
    public int setMenuIndex() {

        return 0;
    }

    @Override
    public boolean isMainPage() {

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.download:
            downloadToLocal();
            break;
        default:
            break;
        }
    }

    private void downloadToLocal()
    {
        // Saving goes ahead only when external storage reports MEDIA_MOUNTED; any other state
        // shows the no-sdcard toast.
        String sdcard_status = Environment.getExternalStorageState();
        if (sdcard_status.equals(Environment.MEDIA_MOUNTED))
        {
            // Saves whatever URL is currently loaded, even if its bitmap has not arrived yet.
            PhotoImageUtil.downloadToLocal(getApplicationContext(), currentDownUrl);
        }
        else
        {
            ToastBasic.showToast(getResources().getString(R.string.no_sdcard));
        }
    }
    @Override
    public boolean isNeedRefreashCurrentPage() {

        return false;
    }

    @Override
    public void refreashCurrentPage() {

    }

    @Override
    public void showRefreashPage() {

    }

    @Override
    public boolean isNeedAD() {

        return false;
    }

    @Override
    public boolean is_show_menu_toggle() {

        return false;
    }

    @Override
    public boolean isNeedMenuTip() {

        return false;
    }

    @Override
    public boolean isNeedReviewBar() {

        return false;
    }

    @Override
    public void nightModeScene() {

    }

    @Override
    public void dayModeScene() {

    }


    public static class HandlerUtil
    {
        /**
         * obtainMessage takes a message bound to this handler; obj is set only when non-null, so
         * passing null leaves msg.obj null.
         */
        public static void sendMyMessage(final Handler handler,
                final int eventBack, final Object obj) {
            Message msg = handler.obtainMessage();
            msg.what = eventBack;
            if (null != obj)
            {
                msg.obj = obj;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Given to the image view in initView; code 2 is a network error, LOAD_BITMAP_ERROR a decode
     * failure, and 4 a tap that closes the page.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // 网络错误
            case 2:
                // Hides mBar, a different progress bar from the download spinner bar, while
                // keeping its layout space; the bitmap-error case removes it instead.
                mBar.setVisibility(View.INVISIBLE);
                ToastBasic.showToast(getResources().getString(R.string.net_error));
                break;
            case LOAD_BITMAP_ERROR:
                mBar.setVisibility(View.GONE);
                ToastBasic.showToast(getResources().getString(R.string.load_bitmap_error));
                break;
            // 点击图片关闭页面
            case 4:
                finish();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // screenState starts at -1, so the first change always passes. The base handler runs on
        // every change, whether or not the orientation differs from the last one seen.
        if (screenState != newConfig.orientation)
        {
            screenState = newConfig.orientation;
            if (screenState != Configuration.ORIENTATION_LANDSCAPE)
            {
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// The base handler still sees the event, but false is always returned, so the activity
    	// never reports it as consumed.
    	super.onTouchEvent(event);
    	return false;
    }

    @Override
    public boolean isNeedSearch() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Umeng analytics pause and resume calls come in pairs here, which keeps each visit to
        // this page recorded as one session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
