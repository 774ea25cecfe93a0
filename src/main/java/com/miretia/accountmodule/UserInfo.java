/*
 * Keeps the signed-in user's details in static fields, so all code sees one account; a non-empty
 * unionid alone decides login state.
 */
package com.miretia.accountmodule;

/**
 * UserInfo公有属性作为静态参数，子模块可以直接通过"."调用。
 */
public class UserInfo {

    public static String unionid;
    public static String nickName;
    public static int score;
    public static String headImg;
    public static String access_token;


    public static boolean isLogin() {
        return !(unionid == null || unionid.isEmpty());
    }

    public static void logout() {
        // Reset to empty strings, not null; isLogin still reports false.
        unionid = "";
        nickName = "";
        score = 0;
        headImg = "";
        access_token = "";
    }
}
