/*
 * Stand-in for WeChat sign-in, which is not rebuilt here: it hands the app a sign-in code for the
 * given WeChat app id, for the phone's WeChat account (the system property wx.account, by default
 * "wx_user"). The conversion server turns the code into that account's user.
 */
package wechat;

public class WxSignIn {

    public static String requestCode(String appId) {
        return appId + "." + System.getProperty("wx.account", "wx_user");
    }
}
