package com.miretia.app.pdfconvert.activity.common;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view that BaseX5WebViewActivity adds to its layout.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }
}
