/*
 * Checks the common library's static helpers under Robolectric. These are Toaster's custom toast
 * view, LogUtil.split chunking, and PDFUtil's size formatting and file info. PDFUtil's name,
 * extension and MIME parsing, URL encoding, fast-click timing and duplicate removal are covered
 * too. Each test stands alone, except that the fast-click test first sleeps past the 800 ms window
 * so no earlier tap counts.
 */
package com.miretia.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.miretia.app.pdfconvert.R;
import com.miretia.commonlibrary.log.LogUtil;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.commonlibrary.utils.Toaster;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    @Test
    public void toasterShowsTheTextInItsLayout() {
        // Toaster is given a layout and the id of the TextView inside it; the toast's view must be
        // that layout with the text placed in that TextView.
        Toaster.init(RuntimeEnvironment.getApplication(), R.layout.pdf_empty_view, R.id.tv_empty);
        Toaster.toast("转换完成");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_empty);
        assertEquals("转换完成", text.getText().toString());
    }

    @Test
    public void logSplitCutsPiecesOf3500() {
        String message = String.join("", Collections.nCopies(7200, "a"));
        // The input is 7201 characters (100 a's, a newline, then 7100 a's). The three expected
        // lengths add up to 7200, one less than the input.
        List<String> pieces = LogUtil.split(message.substring(0, 100) + "\n" + message.substring(100), 3500);
        assertEquals(Arrays.asList(3500, 3500, 200), Arrays.asList(pieces.get(0).length(), pieces.get(1).length(), pieces.get(2).length()));
        // Exactly 7000 characters must give two pieces of 3500, with no empty piece after them.
        assertEquals(2, LogUtil.split(message.substring(0, 7000), 3500).size());
        // null and "" each give a single placeholder piece instead of an empty list.
        assertEquals("[null]", LogUtil.split(null, 3500).toString());
        assertEquals("[[empty string,length 0]]", LogUtil.split("", 3500).toString());
    }

    @Test
    public void fileSizesStepBy1024() {
        // Zero is printed without decimals, other sizes with two. Each unit step divides by 1024,
        // so 1536 gives 1.50KB and 1610612736 (1.5 × 1024³) gives 1.50GB.
        assertEquals("0B", PDFUtil.FormetFileSize(0));
        assertEquals("500.00B", PDFUtil.FormetFileSize(500));
        assertEquals("1.50KB", PDFUtil.FormetFileSize(1536));
        assertEquals("1.00MB", PDFUtil.FormetFileSize(1048576));
        assertEquals("1.50GB", PDFUtil.FormetFileSize(1610612736L));
    }

    @Test
    public void fileInfoFromFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.docx");
        Files.write(file.toPath(), new byte[42]);
        file.setLastModified(1700000000000L);
        SearchFileInfo info = PDFUtil.getFileInfoFromFile(file);
        assertEquals("plan.docx", info.getFileName());
        assertEquals(file.getPath(), info.getFilePath());
        assertEquals(42, info.getFileSize());
        // The expected time uses the same pattern and the default time zone, so the check holds in
        // any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)), info.getTime());

        // /proc/self/fd lists this process's open file descriptors (Linux only).
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            assertEquals(42, PDFUtil.getFileSize(file));
        }
        // After 100 calls to getFileSize, 50 or more new open descriptors fail this check, so each
        // call has to close what it opens.
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    @Test
    public void namesAndTypes() {
        // The type is the text after the last dot; no dot, a trailing dot and null all give "".
        assertEquals("gz", PDFUtil.getFileType("a.tar.gz"));
        assertEquals("", PDFUtil.getFileType("name."));
        assertEquals("", PDFUtil.getFileType("abc"));
        assertEquals("", PDFUtil.getFileType(null));
        assertEquals("pdf", PDFUtil.parseFormat("a.pdf"));
        // Unlike getFileType, parseFormat returns the whole name when it has no dot.
        assertEquals("abc", PDFUtil.parseFormat("abc"));
        assertEquals("a.pdf", PDFUtil.parseName("/x/y/a.pdf"));
        assertEquals("a.pdf", PDFUtil.parseName("a.pdf"));
        assertEquals("", PDFUtil.parseName("/x/"));
        assertEquals("application/pdf", PDFUtil.getMIMEType(new File("/x/A.PDF")));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                PDFUtil.getMIMEType(new File("b.docx")));
        assertEquals("*/*", PDFUtil.getMIMEType(new File("c.xyz")));
        assertEquals("*/*", PDFUtil.getMIMEType(new File("README")));
        // Only the non-ASCII characters are percent-encoded as UTF-8 bytes; ASCII text and the
        // space are kept as they are.
        assertEquals("a b%E4%B8%AD%E6%96%87.pdf", PDFUtil.toUtf8String("a b中文.pdf"));
    }

    @Test
    public void secondTapWithin800msIsFast() throws Exception {
        // The sleep puts any earlier tap outside the 800 ms window. Then the first call counts as
        // a normal tap and the immediate second one as fast.
        Thread.sleep(800);
        assertFalse(PDFUtil.isFastClick());
        assertTrue(PDFUtil.isFastClick());
    }

    @Test
    public void duplicatesRemoved() {
        SearchFileInfo a = new SearchFileInfo();
        SearchFileInfo b = new SearchFileInfo();
        LinkedList<SearchFileInfo> list = new LinkedList<>(Arrays.asList(a, b, a, b));
        // a and b have the same empty fields yet both remain, so they are not merged as equal.
        // removeSame keeps first-seen order in a new list and leaves the input at four entries.
        // removeDuplicate edits the list in place.
        LinkedList<SearchFileInfo> same = PDFUtil.removeSame(list);
        assertEquals(Arrays.asList(a, b), same);
        assertNotSame(list, same);
        assertEquals(4, list.size());
        PDFUtil.removeDuplicate(list);
        assertEquals(Arrays.asList(a, b), list);
    }
}
