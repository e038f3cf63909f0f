/*
 * Tests the share paths under Robolectric. Own-weibo sharing is checked on the AccountArea server
 * by comparing its posts list before and after the share. WeChat and QQ shares are caught in the
 * handed lists of WXAPIFactory and Tencent, which are cleared before use. Binding feeds a redirect
 * URL straight into the bind page's WebViewClient. storyShareWithWeChat installs a WeChat package
 * with a chosen version name and opens a story page's share menu; setUp puts the app online
 * through LoginTest.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talrilia.news.activity.CommonWebviewActivity;
import com.talrilia.news.activity.WeiboShareActivity;
import com.talrilia.news.activity.WeiboShareLoginActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.net.Authenticator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountArea;
import standin.StandIn;

/** Sharing: to the own weibo, to WeChat and QQ through their SDKs, and binding another weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LoginTest.online();
    }

    @Test
    public void aShareToTheOwnWeiboLandsOnTheServerWithItsText() throws Exception {
        // a user registered on the form, so its name and password are saved
        RegisterTest.register(app, "zhaoliu", "pw9999", "13700000001", "zl@mail.example");
        // The account server's posts list; its size is taken first, so that only a post made by
        // this share is counted.
        AccountArea server = StandIn.start().area(AccountArea.class);
        int before = server.posts.size();

        CommonWebviewActivity page = launch(new Intent(app, CommonWebviewActivity.class).putExtra("title", "央行降准")
                .putExtra("url", "http://m.news.example/content.php?id=1001"));
        page.findViewById(R.id.bottom_share).performClick();
        // The share menu opens as a popup window, and the latest popup is that menu.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_talrilia_microblog).performClick();
        // The own-weibo option starts WeiboShareActivity, which is launched from the recorded
        // intent.
        WeiboShareActivity share = launch(AppTestSupport.nextStarted());
        share.findViewById(R.id.shareBtn).performClick();
        assertTrue(waitFor(() -> server.posts.size() > before, 10000));
        // The new post sits at index before, the first position past the old size.
        AccountArea.Post post = server.posts.get(before);
        assertEquals("zhaoliu", post.user);
        // The post text starts with the share prefix, the title in brackets and the story URL.
        assertTrue(post.content.startsWith("分享示例新闻：[央行降准]http://m.news.example/content.php?id=1001"));
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("微博分享成功"), 10000));
        // a later connection (an image fetch) that another server challenges gets no user name or password
        assertNull(Authenticator.requestPasswordAuthentication("img.news.example", null, 80, "http", "img", "basic"));
    }

    /** Installs WeChat under the given version name and opens the share menu of a story page. */
    private CommonWebviewActivity storyShareWithWeChat(String versionName) throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.versionName = versionName;
        weixin.versionCode = 0x21020001;
        // Registers a package under WeChat's package name with the shadow package manager, so the
        // app finds WeChat installed with this version name.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        // Cleared so that index 0 is this test's request.
        WXAPIFactory.handed.clear();

        CommonWebviewActivity page = launch(new Intent(app, CommonWebviewActivity.class).putExtra("title", "央行降准")
                .putExtra("url", "http://m.news.example/content.php?id=1001"));
        page.findViewById(R.id.bottom_share).performClick();
        return page;
    }

    @Test
    public void weChatAndQqSharesHandTheStoryToTheirSdks() throws Exception {
        // Cleared so that the first bundle is this share's.
        Tencent.handed.clear();
        CommonWebviewActivity page = storyShareWithWeChat("6.0.2.58");
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.share_weixin).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.handed.get(0);
        assertEquals("央行降准", req.message.title);
        // The WeChat option is expected to share to the timeline scene, with the story's title and
        // URL.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://m.news.example/content.php?id=1001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        page.findViewById(R.id.bottom_share).performClick();
        // menu still refers to the content view of the first popup, which must serve the reopened
        // menu's QQ option.
        menu.findViewById(R.id.share_qq_friend).performClick();
        Bundle qq = Tencent.handed.get(0);
        // The bundle records the SDK call as shareToQQ along with the title and target URL.
        assertEquals("shareToQQ", qq.getString("call"));
        assertEquals("央行降准", qq.getString("title"));
        assertEquals("http://m.news.example/content.php?id=1001", qq.getString("targetUrl"));
    }

    @Test
    public void bindingStoresTheTokenThePageHandsBackAndQqSignsNobodyIn() throws Exception {
        WeiboShareLoginActivity bind = launch(new Intent(app, WeiboShareLoginActivity.class).putExtra("type", 1));
        WebView web = bind.findViewById(R.id.webview);
        // Calls the page's WebViewClient directly with the redirect URI plus a fragment carrying
        // the token; the page must store the token for type 1 and finish.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WeiboShareLoginActivity.redirectUri
                + "#access_token=t0k&expires_in=3600&openid=OPEN1&openkey=k");
        assertTrue(bind.isFinishing());
        assertTrue(SharedPreferencesManager.isHaveToken(app, 1));
        assertEquals("t0k", WeiboShareLoginActivity.oAuth.getAccessToken());

        // Type 3 must fail: a failure toast appears, the page finishes and no token is stored for
        // it.
        WeiboShareLoginActivity qq = launch(new Intent(app, WeiboShareLoginActivity.class).putExtra("type", 3));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(qq.isFinishing());
        assertTrue(!SharedPreferencesManager.isHaveToken(app, 3));
    }

    @Test
    public void aWeChatShareWithAThreePartVersionNameShowsNoOutdatedNotice() throws Exception {
        // A three-part version name, unlike the four-part one in the test above.
        storyShareWithWeChat("6.5.3");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_weixin).performClick();
        assertEquals("央行降准", ((SendMessageToWX.Req) WXAPIFactory.handed.get(0)).message.title);
        // a 6.5.3 client is new enough: no notice that the function needs WeChat 4.0 or later
        assertFalse(ShadowToast.showedToast("该功能需要微信4.0或以上版本"));
    }
}
