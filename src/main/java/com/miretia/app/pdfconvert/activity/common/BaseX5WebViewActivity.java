/*
 * Hosts a web page inside an activity with a title bar and a progress bar, taking the title and
 * URL from Intent extras. onCreate reads the extras, then builds the view and loads the URL, then
 * calls the initWebView hook. The clients forward URL routing, titles and file choosing to
 * overridable methods whose defaults do nothing, and downloads open in an outside browser. Back
 * steps through page history first, a new Intent with data loads that page, and destroy clears
 * cookies, cache and history.
 */
package com.miretia.app.pdfconvert.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miretia.accountmodule.AccountConstants;
import com.miretia.app.pdfconvert.R;
import com.miretia.app.pdfconvert.ui.BaseAppCompatActivity;
import com.miretia.commonlibrary.utils.IntentUtil;
import com.miretia.commonlibrary.utils.StringUtil;

/**
 * x5Web作为一个webview封装，封装包括title，ProgressBar
 * 初始可以设置Url地址，或者Html文本。
 */
public class BaseX5WebViewActivity extends BaseAppCompatActivity {

    /**
     * Public so subclasses can reach the views and loaded values; mWebView is null before initView
     * and after onDestroy.
     */
    public LinearLayout llX5Web;
    public ProgressBar proX5Web;
    public X5WebView mWebView;
    public String h5Url;
    public String h5Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5web);
        // Must run before initView, which reads h5Title and h5Url to set the title and choose the
        // page to load.
        initWebData();
        initView();
        // Runs last, after initView has built and configured mWebView, so subclasses can adjust it
        // here.
        initWebView();
    }

    public void initWebView() {

    }



    /**
     * 获取webview的链接
     */
    public void initWebData() {
        // With no extras both values stay null, so the title is left as is and nothing loads.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            h5Title = bundle.getString(AccountConstants.h5Title);
            h5Url = bundle.getString(AccountConstants.h5Url);
        }
    }

    public void initView() {
        llX5Web = findViewById(R.id.ll_x5web);
        proX5Web = findViewById(R.id.pro_x5web);

        if (!StringUtil.isEmpty(h5Title)) {
            TextView title = findViewById(R.id.tv_title);
            title.setText(h5Title);
        }
        // The WebView is built in code and added to the layout container to fill it, rather than
        // declared in the layout.
        mWebView = new X5WebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llX5Web.addView(mWebView, layoutParams);

        mWebView.requestFocusFromTouch();
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setDownloadListener(downloadListener);
        initWebViewSettings();
        if (isLoad && !StringUtil.isEmpty(h5Url)) {//若在子类设置setIsLoad(false),就可以在子类加载html
            mWebView.loadUrl(h5Url);
        }
        // createInstance must come before getInstance, which throws if no instance exists yet.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Downloads aren't handled in the page; only the URL goes to an outside browser, and the MIME
     * type and size are ignored.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            //外部浏览器打开
            IntentUtil.startLocalBrowser(BaseX5WebViewActivity.this, url);
        }
    };

    /**
     * Read once, inside initView; a subclass must set it to false before initView runs to stop the
     * automatic load of h5Url.
     */
    public boolean isLoad = true;

    public void setIsLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public void initWebViewSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // These three switches keep pages from reading local files and keep file URLs from
        // reaching other origins.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);

        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 其他细节操作
        settings.setAppCacheEnabled(true);  // Android自带的缓存 , 影响H5的无缓存更新
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Cache, database and geolocation data go to app-private dirs from getDir in MODE_PRIVATE.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // LOAD_DEFAULT uses cached content while valid and fetches from the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }


    /**
     * Drives the progress bar and hands titles and file choosing to overridable methods.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

            proX5Web.setProgress(newProgress);
            //newProgress = 0 .. 100
            if (newProgress >= 100) {
                // Once hidden at 100, the bar shows again only when onPageStarted fires for the
                // next page.
                proX5Web.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return onX5ShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        // Forwards to openX5FileChooser, which does nothing by default.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openX5FileChooser(uploadMsg, acceptType, capture);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            onX5ReceivedTitle(webView, title);
        }
    };


    /**
     * 重写此方法实现自己的业务
     */
    public void onX5ReceivedTitle(WebView webView, String title) {
    }


    public void openX5FileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {


    }

    // 子类重写此方法处理文件选择，默认不处理
    public boolean onX5ShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false means this activity never invokes filePathCallback.
        return false;
    }


    /**
     * Shows the bar when a page starts and hides it on finish or error; URL routing goes to
     * shouldX5OverrideUrlLoading.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            proX5Web.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return shouldX5OverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            proX5Web.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            proX5Web.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error stops the load; there is no prompt or way to proceed.
            sslErrorHandler.cancel();// 证书校验失败时停止访问
        }

    };

    /**
     * false lets the WebView load the URL itself; a subclass returns true to take a URL over.
     */
    public boolean shouldX5OverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    // 新的Intent带有链接时重新加载
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without data are ignored, and nothing loads once the view has been destroyed.
        if (intent != null && mWebView != null) {
            if (intent.getData() == null) {
                return;
            }
            mWebView.loadUrl(intent.getData().toString());
        }
    }


    /**
     * 返回键优先在网页内后退，不直接finish
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the activity only when there is no page history or the view is gone.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Pending cookies are synced first, then every cookie is removed before teardown.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            CookieManager.getInstance().removeAllCookie();

            // Loading an empty page stops the current page before history, cache and form data are
            // cleared.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.clearFormData();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // Destroyed only after removal from its parent; nulling the field makes onKeyDown and
            // onNewIntent skip it afterwards.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
