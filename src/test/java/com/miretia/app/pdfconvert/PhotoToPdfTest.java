/*
 * Tests the picture-to-PDF tile. Tapping it asks the gallery for an image, and the returned image
 * either opens ToBeConvertedActivity or, when over 10 MB, is refused with a toast. Gallery is
 * registered under MediaStore.AUTHORITY, so looking up the picked Uri yields one row whose DATA
 * column is the path set in Gallery.path. Each result is sent with receiveResult after
 * Gallery.path has been changed.
 */
package com.miretia.app.pdfconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.miretia.app.pdfconvert.ui.home.ToBeConvertedActivity;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class PhotoToPdfTest {

    /** The gallery: each row's DATA column is the path of a picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and set by the test before each result; every query returns this path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One column and one row, whatever the query asks for, since the projection and
            // selection are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedImageOpensTheConversionUnlessOver10MB() throws Exception {
        TestSupport.loggedOutWithStorageGranted();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Gallery ignores the id, so any image Uri resolves to Gallery.path.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        MainActivity home = TestSupport.loggedInHome();

        home.findViewById(R.id.ll_photo_to_pdf).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // One byte over 10 × 1024 × 1024 bytes, so this image must be refused.
        Gallery.path = picture("big.png", 10 * 1024 * 1024 + 1).getPath();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("文件不可大于10MB", ShadowToast.getTextOfLatestToast());
        // After the refusal, no conversion screen may start.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Tapped again because each result needs the pick intent from its own tap.
        home.findViewById(R.id.ll_photo_to_pdf).performClick();
        pick = shadowOf(home).getNextStartedActivity();
        Gallery.path = picture("small.png", 1024).getPath();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ToBeConvertedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("图片转PDF", open.getStringExtra("get_file_type"));
        // The picked path travels inside file_date, the same extra the file lists use.
        assertEquals(Gallery.path, ((SearchFileInfo) open.getParcelableExtra("file_date")).getFilePath());
    }

    /**
     * setLength gives the file its size without writing any content; only the size matters to the
     * check.
     */
    private static File picture(String name, long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }
}
