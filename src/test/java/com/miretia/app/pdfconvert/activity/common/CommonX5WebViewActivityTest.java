/*
 * Tests that the common web activity takes its title and URL from the h5Title and h5Url extras,
 * loads that URL in mWebView and hands downloads to the browser. Without extras, it loads nothing.
 */
package com.miretia.app.pdfconvert.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.miretia.accountmodule.AccountConstants;
import com.miretia.app.pdfconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonX5WebViewActivityTest {

    @Test
    public void showsTheTitleLoadsTheUrlAndSendsDownloadsToTheBrowser() {
        Intent intent = new Intent().putExtra(AccountConstants.h5Title, "使用帮助")
                .putExtra(AccountConstants.h5Url, "https://help.example/guide.html");
        CommonX5WebViewActivity activity = Robolectric.buildActivity(CommonX5WebViewActivity.class, intent).setup().get();
        assertEquals("使用帮助", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The shadow records the URL given to loadUrl, so the test needs no network.
        assertEquals("https://help.example/guide.html", shadowOf(activity.mWebView).getLastLoadedUrl());

        // Fires the registered download listener directly; the activity should answer with an
        // ACTION_VIEW intent for the download URL, like the one IntentUtil.startLocalBrowser
        // builds.
        shadowOf(activity.mWebView).getDownloadListener()
                .onDownloadStart("https://help.example/guide.pdf", "agent", "attachment", "application/pdf", 10);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://help.example/guide.pdf"), browser.getData());
    }

    @Test
    public void withoutExtrasLoadsNothing() {
        CommonX5WebViewActivity activity = Robolectric.setupActivity(CommonX5WebViewActivity.class);
        // Without extras there is no URL, so nothing is loaded.
        assertNull(shadowOf(activity.mWebView).getLastLoadedUrl());
    }
}
