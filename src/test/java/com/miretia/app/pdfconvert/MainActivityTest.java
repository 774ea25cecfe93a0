/*
 * Checks that the home screen shows the nine conversion tiles, and that each one's label matches,
 * in the order of the tiles array.
 */
package com.miretia.app.pdfconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheNineTiles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] tiles = {R.id.ll_pdf_to_word, R.id.ll_pdf_to_photo, R.id.ll_pdf_to_ppt, R.id.ll_pdf_to_excel,
                R.id.ll_pdf_to_html, R.id.ll_word_to_pdf, R.id.ll_photo_to_pdf, R.id.ll_ppt_to_pdf, R.id.ll_excel_to_pdf};
        List<String> labels = new ArrayList<>();
        for (int id : tiles) {
            LinearLayout tile = activity.findViewById(id);
            assertTrue(tile.isShown());
            // The label is read from each tile's second child, the TextView after its first child.
            labels.add(String.valueOf(((TextView) tile.getChildAt(1)).getText()));
        }
        // The string is the list in the order of the tiles array, so a swapped tile or label fails
        // here.
        assertEquals("[PDF转WORD, PDF转图片, PDF转PPT, PDF转EXCEL, PDF转HTML, WORD转PDF, 图片转PDF, PPT转PDF, EXCEL转PDF]",
                labels.toString());
    }
}
