/*
 * Exercises the photo screens: the photos tab inside HomeActivityGroup, the Photo channel opened
 * from VideoHome, the PhotoDetail gallery and the NewsPhotoDetail single picture, all against a
 * server put online in setUp. Tests launch or build an activity, act on its views and follow
 * started Intents with nextStarted. Background loads are awaited with waitFor, and posted UI work
 * is run by idling the main looper. Saved pictures are counted in an album folder under external
 * storage, which setUp marks mounted. Private helpers find the tab's pager fragments by tag, send
 * a comment through the comment popup, and open gallery 5001 once its title has loaded.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.news.activity.NewsPhotoDetail;
import com.talrilia.news.activity.Photo;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.activity.ReplyActivity;
import com.talrilia.news.activity.VideoHome;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.group.PhotoAvtivity;
import com.talrilia.news.photo.basic.CacheManager;
import com.talrilia.news.widget.BottomLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The photos tab, the photo channel and the gallery and picture screens, against the stand-in's galleries. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleriesTest {

    /**
     * The first picture of gallery 5001, used both as the single picture NewsPhotoDetail opens and
     * as the cache key checked before a save.
     */
    private static final String PICTURE = "http://photo.newsportal.example/gallery/5001/1.jpg";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.online();
        Utility.screenWidth = 480; // as Splash measures it
        // Saving writes into external storage, which has to report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void homePhotosTabListsEachCategoryAndAGalleryPagesAndSaves() throws Exception {
        HomeActivityGroup home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivityGroup.class));
        ((BottomLayout) home.findViewById(R.id.bottom)).performClick(1);
        PhotoAvtivity tab = (PhotoAvtivity) home.getLocalActivityManager().getActivity("Photo");
        // Pages 0 and 1 of the tab's pager are separate fragments, each with its own list.
        ListView news = list(tab, 0);
        ListView stocks = list(tab, 1);
        assertTrue(waitFor(() -> texts(news).contains("夜经济点亮城市") && texts(stocks).contains("交易所开市钟声"), 10000));
        // Each list holds only its own category: the second list's title must be absent from the
        // first.
        assertFalse(texts(news).contains("交易所开市钟声"));

        // A null row view is passed, so the click listener has to work from the position, which is
        // 1.
        news.performItemClick(null, 1, 1);
        PhotoDetail gallery = launch(nextStarted());
        TextView index = gallery.findViewById(R.id.photoIndex);
        // The index text reads "current / total", so this is picture one of five.
        assertTrue(index.getText().toString().startsWith("1 / 5"));
        ((ViewPager) gallery.findViewById(R.id.switcher)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(index.getText().toString().startsWith("2 / 5"));
        assertEquals("夜经济点亮城市（2）", ((TextView) gallery.findViewById(R.id.photo_notes)).getText().toString());

        // Saving writes the current picture into the album, and exactly one file is expected
        // there.
        gallery.findViewById(R.id.bottom_save).performClick();
        File album = new File(Environment.getExternalStorageDirectory(), "com.talrilia.news/talrilia_news");
        assertTrue(waitFor(() -> album.list() != null && album.list().length == 1, 10000));
    }

    /** A gallery opened by its id alone (a news-list row) loads through Api_picDetail.cc; its comments go the photo way. */
    @Test
    public void galleryByIdLoadsAndItsCommentsArePhotoComments() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoDetail.class).putExtra("id", "5001").putExtra("from", true);
        // The gallery is fetched by its id, so the title in the index text appears only after that
        // fetch returns; this gallery has two pictures.
        PhotoDetail gallery = launch(open);
        TextView index = gallery.findViewById(R.id.photoIndex);
        assertTrue(waitFor(() -> index.getText().toString().contains("年末金融街掠影"), 10000));
        assertTrue(index.getText().toString().startsWith("1 / 2"));

        // Before signing in, the comments button starts ReplyActivity with the expected currentPoi
        // and articlesource extras.
        gallery.findViewById(R.id.reviewbtnRelativeLayout).performClick();
        Intent reply = nextStarted();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("currentPoi"));
        assertEquals("3", reply.getStringExtra("articlesource"));

        // signed in: comment, read the comment list, come back and comment again
        AppTestSupport.signedIn("viewer-1");
        // replybtn shows the comment count, which rises with each accepted comment: 1 after the
        // first, then 2.
        TextView count = gallery.findViewById(R.id.replybtn);
        comment(gallery, "灯光真美");
        assertTrue(waitFor(() -> "1".equals(count.getText().toString()), 10000));
        gallery.findViewById(R.id.reviewbtnRelativeLayout).performClick();
        ReplyActivity comments = launch(nextStarted());
        assertTrue(waitFor(() -> texts(comments.findViewById(R.id.list)).contains("灯光真美"), 10000));
        // Finishing the comment list returns to the gallery, whose popup and count must keep
        // working for a second comment.
        comments.finish();
        comment(gallery, "再看一遍");
        assertTrue(waitFor(() -> "2".equals(count.getText().toString()), 10000));
    }

    /**
     * Sends text through the comment popup, which is read as the application's latest popup
     * window, so the helper depends on the mask click having just shown it.
     */
    private static void comment(PhotoDetail gallery, String text) {
        gallery.findViewById(R.id.reviewmask_reply).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.comment_edit)).setText(text);
        box.getContentView().findViewById(R.id.comment_send).performClick();
    }

    @Test
    public void photoChannelFromTheMenuShowsTheGalleriesOfTheChosenTab() throws Exception {
        // The menu button on VideoHome starts the Photo channel; its Intent is taken and launched.
        VideoHome videos = Robolectric.buildActivity(VideoHome.class).setup().get();
        videos.findViewById(R.id.btnphoto).performClick();
        Photo channel = launch(nextStarted());
        View grid = channel.findViewById(R.id.grid);
        assertTrue(waitFor(() -> texts(grid).contains("夜经济点亮城市"), 10000));
        // Clicking the tab tagged "photo_1" must replace the grid's galleries instead of adding to
        // them.
        channel.getWindow().getDecorView().findViewWithTag("photo_1").performClick();
        assertTrue(waitFor(() -> texts(grid).contains("交易所开市钟声"), 10000));
        assertFalse(texts(grid).contains("夜经济点亮城市"));
    }

    @Test
    public void newsPictureDownloads() throws Exception {
        // childUrls lists the picture addresses; here there is only one.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsPhotoDetail.class).putExtra("childUrls", new String[] {PICTURE});
        NewsPhotoDetail picture = launch(open);
        // Download writes the picture into the album folder; any file there passes the check.
        picture.findViewById(R.id.download).performClick();
        File album = new File(Environment.getExternalStorageDirectory(), "com.talrilia.news/talrilia_news");
        assertTrue(waitFor(() -> album.list() != null && album.list().length > 0, 10000));
    }

    /**
     * A keyboard and then a screen size change, same orientation both times, each reach the base handler:
     * the system clears mCalled before the change and throws SuperNotCalledException if it stays false.
     */
    @Test
    public void newsPictureHandlesTwoChangesOfTheSameOrientation() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsPhotoDetail.class).putExtra("childUrls", new String[] {PICTURE});
        ActivityController<NewsPhotoDetail> picture = Robolectric.buildActivity(NewsPhotoDetail.class, open).setup();
        // A copy of the current configuration, so only the fields edited below differ.
        Configuration config = new Configuration(picture.get().getResources().getConfiguration());
        config.keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
        ReflectionHelpers.setField(picture.get(), "mCalled", false);
        // Each change gets its own copy of config, so the later edit does not alter what was
        // already passed.
        picture.configurationChange(new Configuration(config));
        assertTrue((Boolean) ReflectionHelpers.getField(picture.get(), "mCalled"));
        // Lowering the screen height by 100 dp is a size change that keeps the same orientation.
        config.screenHeightDp -= 100;
        ReflectionHelpers.setField(picture.get(), "mCalled", false);
        picture.configurationChange(new Configuration(config));
        assertTrue((Boolean) ReflectionHelpers.getField(picture.get(), "mCalled"));
    }

    private static ListView list(PhotoAvtivity tab, int page) {
        // The pager creates its fragments later; waitFor's result is ignored, so if the fragment
        // is still missing the next line fails with a NullPointerException.
        waitFor(() -> fragment(tab, page) != null && fragment(tab, page).getView() != null, 5000);
        return fragment(tab, page).getView().findViewById(R.id.live_listview);
    }

    private static Fragment fragment(PhotoAvtivity tab, int page) {
        // Pager fragments are tagged "android:switcher:<pager id>:<position>", so page 1 of
        // photo_viewpager is found under that id followed by ":1".
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.photo_viewpager + ":" + page);
    }

    /** Saving the picture on screen (already in memory) writes it to the album and says so once. */
    @Test
    public void savingAShownGalleryPictureSaysSavedOnce() throws Exception {
        PhotoDetail gallery = openGallery();
        // Saving a picture already in memory is the case under test, so this waits until the cache
        // holds its drawable.
        assertTrue(waitFor(() -> CacheManager.getInstance().existsDrawable(PICTURE), 10000));
        // Toasts are shown through ToastBasic, which is pointed at this screen first.
        ToastBasic.initToast(gallery);
        // The count is taken before saving, so the last check proves exactly one new toast.
        int shown = ShadowToast.shownToastCount();
        gallery.findViewById(R.id.bottom_save).performClick();
        // Idling is enough here instead of waitFor, because with the drawable cached the save
        // finishes on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        File album = new File(Environment.getExternalStorageDirectory(), "com.talrilia.news/talrilia_news");
        assertTrue(album.list() != null && album.list().length == 1);
        assertEquals(gallery.getString(R.string.photo_down_local_success), ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    /** The share menu's copy-link puts the gallery's page address on the clipboard. */
    @Test
    public void copyingTheLinkOfAGalleryCopiesItsPageAddress() throws Exception {
        PhotoDetail gallery = openGallery();
        // Share opens a popup, and its copy_link entry writes the gallery's page address to the
        // clipboard.
        gallery.findViewById(R.id.bottom_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://iapp.news.example/news/5001/news.html", String.valueOf(clipboard.getText()));
    }

    /** A next page that fails while offline comes on the next pull: none of the first tab's 22 galleries is skipped. */
    @Test
    public void aNextPageThatFailedOfflineIsShownOnTheNextPull() throws Exception {
        Photo.lastTab = 0; // a static, which outlives a test: the channel opens on its first tab
        VideoHome videos = Robolectric.buildActivity(VideoHome.class).setup().get();
        videos.findViewById(R.id.btnphoto).performClick();
        Photo channel = launch(nextStarted());
        assertTrue(waitFor(() -> texts(channel.findViewById(R.id.grid)).contains("夜经济点亮城市"), 10000));
        // The first page holds 20 of the tab's 22 galleries.
        assertEquals(20, channel.photoList.size());
        AppTestSupport.offline();
        // The next page is requested while offline and fails; idling lets that failure be handled.
        channel.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.online();
        // Back online, the next pull must request the same page again, bringing the total to 22
        // instead of moving past it.
        channel.onLoadMore();
        assertTrue(waitFor(() -> channel.photoList.size() == 22, 10000));
    }

    /** Opens gallery 5001 by its id, as a news-list row does, once its title shows. */
    private static PhotoDetail openGallery() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoDetail.class).putExtra("id", "5001").putExtra("from", true);
        PhotoDetail gallery = launch(open);
        TextView index = gallery.findViewById(R.id.photoIndex);
        assertTrue(waitFor(() -> index.getText().toString().contains("年末金融街掠影"), 10000));
        return gallery;
    }
}
