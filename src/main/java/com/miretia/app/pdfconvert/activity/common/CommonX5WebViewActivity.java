/*
 * Concrete web view activity that keeps every default of BaseX5WebViewActivity.
 */
package com.miretia.app.pdfconvert.activity.common;

public class CommonX5WebViewActivity extends BaseX5WebViewActivity {
}
