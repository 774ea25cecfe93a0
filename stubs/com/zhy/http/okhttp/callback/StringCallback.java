/*
 * Stand-in for the okhttputils library (served by no registry here): only the members this
 * project calls. Receives a request's answer as text, on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);

    /** Upload progress: the fraction of the body sent so far (0 to 1) and the body's length. */
    public void inProgress(float progress, long total, int id) {
    }
}
