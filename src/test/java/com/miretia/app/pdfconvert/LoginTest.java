package com.miretia.app.pdfconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.miretia.accountmodule.AccountApi;
import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.ui.home.SearchMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void loggedOutWithStorageGranted() {
        TestSupport.loggedOutWithStorageGranted();
    }

    @Test
    public void loginButtonLogsInThenTilesOpenTheFileList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View login = activity.findViewById(R.id.btn_login);
        assertTrue(login.isShown());

        login.performClick();
        TestSupport.waitFor(UserInfo::isLogin);
        assertFalse(login.isShown());
        assertEquals(100, UserInfo.score);
        assertTrue(AccountApi.getInstance().isLogin());

        activity.findViewById(R.id.ll_pdf_to_word).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PDFTOWORD", started.getStringExtra("type"));
    }

    @Test
    public void loggedOutTileAsksForLogin() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.ll_pdf_to_word).performClick();
        assertEquals("请您先登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutEndsTheLogin() {
        UserInfo.unionid = "someone";
        AccountApi.getInstance().logout();
        assertFalse(UserInfo.isLogin());
    }
}
