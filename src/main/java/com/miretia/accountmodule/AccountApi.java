/*
 * One shared instance answers account queries; login checks and logout act on UserInfo's static
 * fields, so they don't depend on which UserInfo object is stored here.
 */
package com.miretia.accountmodule;

public class AccountApi {
    private static AccountApi sInstance = new AccountApi();
    public static AccountApi getInstance() {
        return sInstance;
    }

    private UserInfo ui = new UserInfo();

    public void logout() {
        UserInfo.logout();
    }

    public UserInfo getUserInfo() {
        return ui;
    }

    //登录之后返回数据，保存到userInfo类中。
    public void setUserInfo(UserInfo ui) {
        this.ui = ui;
    }

    //是否登录
    public boolean isLogin() {
        return UserInfo.isLogin();
    }

    //是否为VIP
    public boolean isVip() {
        // Returns true whatever the login state or stored user.
        return true;
    }

}
