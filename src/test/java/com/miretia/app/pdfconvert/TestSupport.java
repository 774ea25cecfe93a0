package com.miretia.app.pdfconvert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.ui.home.ToBeConvertedActivity;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Helpers for tests whose work goes through other threads (OkHttp, scans, timers).
 */
public class TestSupport {

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** No user logged in, and the storage permissions granted, as a user grants them at the start. */
    public static void loggedOutWithStorageGranted() {
        UserInfo.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The home screen, logged in through its login button against the server stand-in. */
    public static MainActivity loggedInHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(UserInfo::isLogin);
        return activity;
    }

    /** Lays the list out and taps the row at that position, 800 ms after any earlier tap. */
    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // PDFUtil.isFastClick drops a tap within 800 ms of the one before, in any test.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Measures and lays out the list, so that its rows are bound. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** ToBeConvertedActivity started as the file lists start it. */
    public static ToBeConvertedActivity openConversion(SearchFileInfo file, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToBeConvertedActivity.class)
                .putExtra("file_date", file).putExtra("get_file_type", type);
        return Robolectric.buildActivity(ToBeConvertedActivity.class, intent).setup().get();
    }

    /** Taps 开始任务 and confirms its dialog. */
    public static void confirmConvert(ToBeConvertedActivity activity) {
        activity.findViewById(R.id.btn_to_convert).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
