/*
 * Robolectric tests of the login button and what it unlocks. A tap logs in against the server set
 * by ConvertServerListener and hides the button, and the tiles then open the file list with their
 * type. A tile tapped while logged out is refused, and logout clears the login. One test checks
 * that the button draws its icon and text centred as one block.
 */
package com.miretia.app.pdfconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.miretia.accountmodule.AccountApi;
import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.ui.home.SearchMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Clears the static login state, so each test starts with the button shown.
     */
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
        // The login reply arrives on OkHttp's thread, so the test polls until UserInfo reports a
        // login.
        TestSupport.waitFor(UserInfo::isLogin);
        assertFalse(login.isShown());
        // The score is taken from the server's login reply.
        assertEquals(100, UserInfo.score);
        assertTrue(AccountApi.getInstance().isLogin());

        activity.findViewById(R.id.ll_pdf_to_word).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), started.getComponent().getClassName());
        // The tile's type travels as the type extra, which SearchMainActivity uses to choose its
        // files.
        assertEquals("PDFTOWORD", started.getStringExtra("type"));
    }

    @Test
    public void loginButtonCentresItsIconAndText() {
        Button login = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.btn_login);
        GradientDrawable icon = new GradientDrawable();
        icon.setSize(40, 40);
        icon.setBounds(0, 0, 40, 40);
        login.setCompoundDrawables(icon, null, null, null);
        login.setCompoundDrawablePadding(10);
        login.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        login.layout(0, 0, 400, 100);
        List<Float> shifts = new ArrayList<>();
        // A Canvas that records each translate; the first horizontal shift is where the button
        // starts drawing its content.
        login.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                shifts.add(dx);
                super.translate(dx, dy);
            }
        });
        float text = login.getPaint().measureText("微信登录");
        assertTrue(text > 0);
        // Worked example: with width 400, an icon of 40 and padding of 10, the block is text + 50
        // wide, so the shift is (400 − (text + 50)) / 2, which centres the block.
        assertEquals((400 - (text + 40 + 10)) / 2, shifts.get(0), 0.01f);
    }

    @Test
    public void loggedOutTileAsksForLogin() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.ll_pdf_to_word).performClick();
        assertEquals("请您先登陆", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no activity may start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutEndsTheLogin() {
        // Sets unionid directly, so logout is checked without going through the server.
        UserInfo.unionid = "someone";
        AccountApi.getInstance().logout();
        assertFalse(UserInfo.isLogin());
    }
}
