/*
 * Exercises CommonAlertDialog on a plain Activity. It checks the title and content text, wrapping
 * of one character per line when the content is narrower than a character, and the OK and cancel
 * buttons. Those buttons must call their listeners when set, or else dismiss the dialog. It also
 * checks that the content colour follows whether the title is shown. Every dialog comes from
 * shown(), which drains the main looper before any view is read.
 */
package com.miretia.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.miretia.app.pdfconvert.R;
import com.miretia.commonlibrary.utils.dialog.CommonAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAlertDialogTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private CommonAlertDialog shown() {
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setTitle("提示");
        dialog.setContent("确定删除吗");
        dialog.show();
        // Runs whatever show() left queued on the main looper, so the dialog's views exist and are
        // laid out before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static TextView text(CommonAlertDialog dialog, int id) {
        // Title, content and both buttons are all found inside the view returned by getContent().
        return dialog.getContent().findViewById(id);
    }

    @Test
    public void showsTitleAndContent() {
        CommonAlertDialog dialog = shown();
        assertEquals("提示", text(dialog, R.id.tv_title).getText().toString());
        assertEquals("确定删除吗", text(dialog, R.id.tv_content).getText().toString());
    }

    /**
     * With the timeout, the test fails instead of hanging if the text never settles after the
     * layout callback.
     */
    @Test(timeout = 20000)
    public void contentNarrowerThanOneCharacterGetsACharacterALine() {
        CommonAlertDialog dialog = shown();
        TextView content = text(dialog, R.id.tv_content);
        // Right padding equal to the whole width leaves no room for text, which is less than one
        // character wide.
        content.setPadding(0, 0, content.getWidth(), 0);
        dialog.setContent("确定");
        // The global-layout callback is fired by hand, so the dialog reflows the new text; "确定"
        // must come back as "确\n定".
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("确\n定", content.getText().toString());
    }

    @Test
    public void buttonsCallTheirListenersOrDismiss() {
        List<String> calls = new ArrayList<>();
        CommonAlertDialog dialog = shown();
        // With both listeners set, the clicks run them in click order and the dialog stays
        // showing.
        dialog.setOkListener(() -> calls.add("ok"));
        dialog.setCancelListener(() -> calls.add("cancel"));
        dialog.getContent().findViewById(R.id.bt_ok).performClick();
        dialog.getContent().findViewById(R.id.bt_cancel).performClick();
        assertEquals("[ok, cancel]", calls.toString());
        assertTrue(dialog.isShowing());

        // Fresh dialogs without listeners: either button alone must dismiss.
        CommonAlertDialog plain = shown();
        plain.getContent().findViewById(R.id.bt_ok).performClick();
        assertFalse(plain.isShowing());
        CommonAlertDialog other = shown();
        other.getContent().findViewById(R.id.bt_cancel).performClick();
        assertFalse(other.isShowing());
    }

    @Test
    public void hidingTheTitleDarkensTheContent() {
        CommonAlertDialog dialog = shown();
        dialog.setTitleShow(false);
        assertEquals(View.GONE, text(dialog, R.id.tv_title).getVisibility());
        assertEquals(Color.parseColor("#333333"), text(dialog, R.id.tv_content).getCurrentTextColor());
        dialog.setTitleShow(true);
        assertEquals(View.VISIBLE, text(dialog, R.id.tv_title).getVisibility());
        assertEquals(Color.parseColor("#999999"), text(dialog, R.id.tv_content).getCurrentTextColor());
    }
}
