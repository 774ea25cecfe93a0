/*
 * Checks that the nine conversion types stay consistent across the search screens, the conversion
 * screen and the history list. Both search activities must map each "type" extra to its extensions
 * and title through changeType. A type they don't know must fall back to the PDF-to-Word row.
 * Uploading under each title must store that title's work type on the history records. A title not
 * in the table must close the conversion screen with an error toast.
 */
package com.miretia.app.pdfconvert.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretia.app.pdfconvert.MainActivity;
import com.miretia.app.pdfconvert.R;
import com.miretia.app.pdfconvert.TestSupport;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.reader.accountmodule.widgets.adapter.SearchAdapter;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConversionTypesTest {

    /** Each row: the "type" extra, the extensions listed for it, its title and its server work type. */
    private static final String[][] TYPES = {
            {"PDFTOWORD", "[.pdf]", "PDF转WORD", "1"},
            {"PDFTOPHOTO", "[.pdf]", "PDF转图片", "4"},
            {"PDFTOPPT", "[.pdf]", "PDF转PPT", "3"},
            {"PDFTOEXCEL", "[.pdf]", "PDF转EXCEL", "2"},
            {"PDFTOHTML", "[.pdf]", "PDF转HTML", "5"},
            {"WORDTOPDF", "[.doc, .docx]", "WORD转PDF", "6"},
            {"PHOTOTOPDF", "[.jpg, .png]", "图片转PDF", "9"},
            {"PPTTOPDF", "[.ppt, .pptx]", "PPT转PDF", "8"},
            {"EXCELTOPDF", "[.xls, .xlsx]", "EXCEL转PDF", "7"},
    };

    @Test
    public void searchScreensMapTypesToExtensionsAndTitles() {
        // get() without create() or setup() returns instances whose lifecycle has not run, so
        // changeType is called on bare activities.
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).get();
        SearchMainListActivity list = Robolectric.buildActivity(SearchMainListActivity.class).get();
        for (String[] type : TYPES) {
            // The result is compared through toString, so the order of the extensions counts:
            // "[.doc, .docx]" passes but "[.docx, .doc]" fails.
            assertEquals(type[1], main.changeType(type[0]).toString());
            assertEquals(type[2], main.title);
            assertEquals(type[1], list.changeType(type[0]).toString());
            assertEquals(type[2], list.title);
        }
        // "PDFTOTXT" is not in TYPES; both screens must give the same extensions and title as the
        // PDFTOWORD row.
        assertEquals("[.pdf]", main.changeType("PDFTOTXT").toString());
        assertEquals("PDF转WORD", main.title);
        assertEquals("[.pdf]", list.changeType("PDFTOTXT").toString());
        assertEquals("PDF转WORD", list.title);
    }

    @Test
    public void eachTitleUploadsItsWorkType() throws Exception {
        TestSupport.loggedInHome();
        for (int i = 0; i < TYPES.length; i++) {
            // Each row gets its own file name, from type-0.pdf to type-8.pdf, so its history
            // record can be found again by name further down.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "type-" + i + ".pdf");
            // Ten zero bytes are enough, since only the file's name and the work type are checked
            // later.
            Files.write(file.toPath(), new byte[10]);
            ToBeConvertedActivity activity = TestSupport.openConversion(PDFUtil.getFileInfoFromFile(file), TYPES[i][2]);
            assertEquals(TYPES[i][2], ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            TestSupport.confirmConvert(activity);
            TextView button = activity.findViewById(R.id.btn_to_convert);
            // The loop opens the next type only after this button reads 查看进度, so the conversions
            // are started one at a time.
            TestSupport.waitFor(() -> "查看进度".equals(button.getText().toString()));
        }

        Intent history = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", "HISTORY");
        RecyclerView records = Robolectric.buildActivity(MainActivity.class, history).setup().get().findViewById(R.id.rv_history);
        // It waits for at least nine records, not exactly nine, and the checks below look records
        // up by file name.
        TestSupport.waitFor(() -> records.getAdapter().getItemCount() >= TYPES.length);
        Map<String, String> workTypes = new HashMap<>();
        for (int i = 0; i < records.getAdapter().getItemCount(); i++) {
            SearchFileInfo record = ((SearchAdapter) records.getAdapter()).getItem(i);
            // If two records share a file name, HashMap.put keeps the type of the later one.
            workTypes.put(record.getFileName(), record.getType());
        }
        for (int i = 0; i < TYPES.length; i++) {
            // The title is the assertion message, so a failure names the conversion, e.g. 图片转PDF
            // with expected type "9".
            assertEquals(TYPES[i][2], TYPES[i][3], workTypes.get("type-" + i + ".pdf"));
        }
    }

    @Test
    public void unknownTitleClosesTheScreen() throws Exception {
        TestSupport.loggedInHome();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.pdf");
        Files.write(file.toPath(), new byte[10]);
        // "PDF转TXT" is none of the nine titles in TYPES.
        ToBeConvertedActivity activity = TestSupport.openConversion(PDFUtil.getFileInfoFromFile(file), "PDF转TXT");
        TestSupport.confirmConvert(activity);
        assertEquals("任务类型错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
