/*
 * Restores a saved login at startup and refreshes it from the server. checkLogin queues a task
 * that first fills the shared Utility.userinfo from the "user_info" preferences via initUserInfo.
 * If the device is online and a user was found, the task sends the saved token and cookies to the
 * check-login page. It then rebuilds userinfo and the preferences from the reply through
 * saveLoginMessage and downloads the avatar. getLogo reads an avatar file named by the same rule
 * from external storage.
 */
package com.talrilia.news.autologin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.network.HttpClient;
import com.talrilia.news.network.Network;
import com.talrilia.news.util.ExecutorServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 重新进入应用程序后进行自动登录（读取本地保存的登录信息；联网时向服务器校验登录状态并重新加载头像信息）
 *
 */
public class HxAutoLogin {
    /**
     * Suffix appended to a user id to name that user's avatar file, so user "123" maps to
     * "123logo.jpg". Both the download in checkLogin and the lookup in getLogo build the name this
     * way.
     */
    static String logo_path = "logo.jpg";

    /**
     * 检测是否已经登录
     *
     * @param context
     */
    public static void checkLogin(final Context context) {
        ExecutorServiceUtil.enqueue(new Runnable() {

            @Override
            public void run() {
                // Loads the stored login first, so the null check below reflects what
                // saveLoginMessage saved earlier, even in a fresh process.
                initUserInfo();
                if (!Utility.CheckNetwork(context)) {
                    return;
                }
                if (Utility.userinfo == null) {
                    return;
                }

                try {
                    // The three saved session values travel as cookies. Jsoup parses the reply as
                    // markup, and each field is read from the first element whose tag name
                    // matches.
                    Document doc = Jsoup.connect("https://" + Network.CHECKLOGIN_URL + "/wapreg/checklogin.aspx").cookie("userToken", Utility.userinfo.getUsertoken()).cookie("SnapCookie", Utility.userinfo.getSnapCookie()).cookie("LoginStateCookie", Utility.userinfo.getLoginStateCookie()).get();
                    if (doc != null) {
                        String islogin = doc.select("islogin").get(0).text();
                        String userid_new = doc.select("userid").get(0).text();
                        // Username and nickname arrive URL-encoded in GBK, so they are decoded
                        // with that charset rather than UTF-8.
                        String username_new = URLDecoder.decode(doc.select("username").get(0).text(), "gbk");
                        String nickname_new = URLDecoder.decode(doc.select("nickname").get(0).text(), "gbk");
                        String photo_new = doc.select("photo").get(0).text();
                        String token_new = doc.select("token").get(0).text();
                        String loginStateCookie_new = doc.select("loginStateCookie").get(0).text();
                        String snapCookie_new = doc.select("snapCookie").get(0).text();
                        // Replaces the in-memory user and the stored preferences with the server's
                        // view, so a reply whose islogin is not "True" leaves the user with state
                        // -1.
                        saveLoginMessage(context, islogin, userid_new, username_new, nickname_new, token_new, loginStateCookie_new, snapCookie_new);
                        // 下载大尺寸头像并保存到本地
                        InputStream stream = HttpClient.getDataStream(photo_new.replace("-40", "-240"));
                        // replace swaps every "-40" in the photo URL, e.g. ".../u-40.jpg" becomes
                        // ".../u-240.jpg". The stream is stored under the new user id plus
                        // logo_path.
                        FileUtils.writeFile(userid_new + logo_path, stream);
                    }
                } catch (IOException e) {
                    // Only IOException is caught here, so a failure ends the task after whatever
                    // steps already ran, and an earlier saveLoginMessage call is not undone.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 根据userId获取用户logo
     *
     * @param userId
     * @return
     */
    public static Bitmap getLogo(String userId) {
        Bitmap logo = null;
        // Returns null without touching the file system when external storage is not mounted.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            // The path is the external storage root, then a hidden app folder, then for example
            // "123logo.jpg" for user "123".
            String full_path = Environment.getExternalStorageDirectory() + "/.com.talrilia.news/" + userId + logo_path;
            logo = FileUtils.getBitmapFileFromPath(full_path);
        }
        return logo;
    }

    /**
     * 保存登录信息
     *
     * @param state
     * @param userid
     * @param username
     * @param nickname
     */
    public static void saveLoginMessage(Context context, String state, String userid, String username, String nickname, String token, String loginStateCookie, String snapCookie) {
        // A new User object replaces Utility.userinfo outright rather than updating the old one.
        Utility.userinfo = new User(R.string.COMMAND_LOGIN);

        // Only a case-insensitive "True" counts as logged in (1); any other text, including an
        // empty string, gives -1.
        Utility.userinfo.setState("True".equalsIgnoreCase(state) ? 1 : -1);
        Utility.userinfo.setUserid(userid);
        Utility.userinfo.setUsername(username);
        Utility.userinfo.setNickName(nickname);
        Utility.userinfo.setUsertoken(token);
        Utility.userinfo.setLoginStateCookie(loginStateCookie);
        Utility.userinfo.setSnapCookie(snapCookie);
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
        sharedPreferencesManager.setUserName(username);
        // The password is stored empty and automatic login is turned off. Later sessions rely on
        // the token and cookies saved below.
        sharedPreferencesManager.setPassword("");
        sharedPreferencesManager.setNickName(nickname);
        // userid must be a decimal number, since Long.parseLong throws NumberFormatException
        // otherwise. initUserInfo only restores a user whose stored id is above zero.
        sharedPreferencesManager.setAutoLogin(false);
        // 设置用户ID
        sharedPreferencesManager.setUserID(Long.parseLong(userid));
        //设置用户的Token
        sharedPreferencesManager.setUserToken(token);
        // 设置SnapCookie
        sharedPreferencesManager.setSnapCookie(snapCookie);
        // 设置LoginStateCookie
        sharedPreferencesManager.setLoginStateCookie(loginStateCookie);
        // 写入SharedPreference文件
        sharedPreferencesManager.writeSharedPreferences("user_info");
    }

    public static void initUserInfo() {
        try {
            SharedPreferencesManager spm = new SharedPreferencesManager();
            // Reads the same "user_info" preferences that saveLoginMessage writes.
            spm.readSharedPreferences("user_info");
            // An id of zero or below means nothing was saved, and Utility.userinfo is then left
            // unchanged.
            if (spm.getUserID() > 0) {
                Utility.userinfo = new User(R.string.COMMAND_LOGIN);
                // State is set to 1 without consulting the server; checkLogin later replaces it
                // with the server's answer when online.
                Utility.userinfo.setState(1);
                Utility.userinfo.setUserid(spm.getUserID() + "");
                Utility.userinfo.setUsername(spm.getUserName());
                Utility.userinfo.setNickName(spm.getNickName());
                Utility.userinfo.setUsertoken(spm.getUserToken());
                Utility.userinfo.setLoginStateCookie(spm.getLoginStateCookie());
                Utility.userinfo.setSnapCookie(spm.getSnapCookie());
            }
        } catch (Exception e) {
            // Any failure is logged. Utility.userinfo then stays as it was, or is partly filled if
            // the failure came after the new User was assigned.
            e.printStackTrace();
        }
    }
}
