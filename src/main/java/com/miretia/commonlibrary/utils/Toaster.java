/*
 * Keeps one custom-layout Toast in static state for the toast methods. The show methods build a
 * plain system toast each time and need no setup. init must run before toast or setTextColor:
 * toast does nothing until then, and setTextColor uses sToast directly. init inflates the layout
 * and records the id of the TextView whose text each toast call replaces.
 */
package com.miretia.commonlibrary.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * description : Toast 工具类，可 destory
 */

public class Toaster {
    private static Toast sToast;
    private static int sMessageTextId;

    /**
     * 销毁方法
     */
    public static void destory() {
        // cancel hides the current toast but keeps sToast, so later toast calls still work.
        if (sToast != null) {
            sToast.cancel();
        }
    }





    public static void init(Context context, int toastView, int messageTextId) {
        sToast = new Toast(context);
        View view = LinearLayout.inflate(context, toastView, null);
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_SHORT);// 默认时间
        sMessageTextId = messageTextId;
    }

    /**
     * description : 设置提示文字颜色
     */
    public static void setTextColor(int textColor) {
        TextView textView = (TextView) sToast.getView().findViewById(sMessageTextId);
        textView.setTextColor(textColor);
    }

    public static void show(final Context context, int textId) {
        if (context != null) {
            Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * description : 弹出提示信息
     */
    public static void show(final Context context, final String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(int textId) {
        if (sToast != null) {
            // Reuses the single shared view, so each call overwrites the text of the same Toast
            // before showing it.
            TextView textView = (TextView) sToast.getView().findViewById(sMessageTextId);
            textView.setText(textId);
            sToast.show();
        }
    }

    /**
     * 显示toast，并设置文本
     *
     * @param text
     */
    public static void toast(String text) {
        if (sToast != null) {
            TextView textView = (TextView) sToast.getView().findViewById(sMessageTextId);
            textView.setText(text);
            sToast.show();
        }
    }





}
