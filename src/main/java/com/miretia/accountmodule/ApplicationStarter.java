/*
 * Wraps startup initialization behind one shared instance; splashInit reports success to the
 * listener at once, on the caller's thread, and never reports an error.
 */
package com.miretia.accountmodule;

/**
 *Application 初始化封装
 */

public class ApplicationStarter {

    private static ApplicationStarter sInstance = new ApplicationStarter();

    public interface OnInitListener<T> {

        void onSucceed();

        void onError(int errorCode, String errorMsg);
    }

    public static ApplicationStarter getInstance() {
        return sInstance;
    }

    public void splashInit(OnInitListener listener) {
        listener.onSucceed();
    }

}
