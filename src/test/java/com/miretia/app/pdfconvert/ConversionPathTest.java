/*
 * Robolectric tests of the path from picking a file to seeing it in the history, plus the refusals
 * before a job starts. The PDF lists scan external storage or the download folder, and
 * ToBeConvertedActivity sends the picked file to the server set by ConvertServerListener. After
 * sending, it hands off to MainActivity's history page. Each test starts logged out with storage
 * permission granted. Work on other threads is awaited with TestSupport.waitFor, and row taps go
 * through TestSupport.clickRow so the 800 ms tap guard does not drop them.
 */
package com.miretia.app.pdfconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.ui.home.SearchMainActivity;
import com.miretia.app.pdfconvert.ui.home.SearchMainListActivity;
import com.miretia.app.pdfconvert.ui.home.ToBeConvertedActivity;
import com.miretia.commonlibrary.utils.FileNameBean;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.reader.accountmodule.widgets.adapter.SearchAdapter;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConversionPathTest {

    /**
     * Runs before each test because UserInfo is static and would otherwise carry one test's login
     * into the next.
     */
    @Before
    public void loggedOutWithStorageGranted() {
        TestSupport.loggedOutWithStorageGranted();
    }

    @Test
    public void pickedPdfIsUploadedAndTheHistoryListsIt() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // 2048 bytes, so the size label later reads exactly 2.00KB.
        File pdf = write(new File(root, "Documents/report.pdf"), 2048);
        write(new File(root, "Work/letter.docx"), 10);
        // A second PDF at the root, while the .docx in between must not appear in a PDF list.
        File older = write(new File(root, "cover.pdf"), 10);
        // Made an hour older; the assertions expect the newer report.pdf first and this file
        // second.
        older.setLastModified(System.currentTimeMillis() - 3600000);
        // Logs in first, because a tile tapped while logged out only shows a toast.
        MainActivity home = TestSupport.loggedInHome();

        home.findViewById(R.id.ll_pdf_to_word).performClick();
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_pdf);
        // The scan runs off the main thread. A count of 2 shows the .docx was skipped and both
        // PDFs were found, one of them in a subfolder.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(pdf.getPath(), ((SearchAdapter) list.getAdapter()).getItem(0).getFilePath());
        assertEquals(older.getPath(), ((SearchAdapter) list.getAdapter()).getItem(1).getFilePath());

        TestSupport.clickRow(list, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals("PDF转WORD", open.getStringExtra("get_file_type"));
        ToBeConvertedActivity convert = Robolectric.buildActivity(ToBeConvertedActivity.class, open).setup().get();
        assertEquals("report.pdf", text(convert, R.id.tv_file_name));
        // The label comes from the picked row's size, 2048 bytes shown in KB with two decimals.
        assertEquals("文件大小：2.00KB", text(convert, R.id.tv_file_size));

        // Passes the confirmation dialog, which starts the upload.
        TestSupport.confirmConvert(convert);
        Button button = convert.findViewById(R.id.btn_to_convert);
        // The button text changes only once the server has accepted the job, so this waits on the
        // network round trip.
        TestSupport.waitFor(() -> "查看进度".equals(button.getText().toString()));
        button.performClick();
        TestSupport.waitFor(() -> shadowOf(convert).peekNextStartedActivity() != null);
        Intent history = shadowOf(convert).getNextStartedActivity();
        // The button leads back to MainActivity with page=HISTORY, which the test then launches
        // itself.
        assertEquals("HISTORY", history.getStringExtra("page"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, history).setup().get();
        RecyclerView records = main.findViewById(R.id.rv_history);
        // The rows come from the server's work list for the user who just logged in.
        TestSupport.waitFor(() -> records.getAdapter().getItemCount() > 0);
        SearchFileInfo record = ((SearchAdapter) records.getAdapter()).getItem(0);
        assertEquals("report.pdf", record.getFileName());
        assertEquals("2.00KB", record.getFileSizeCN());
        assertEquals(1, record.getStatus());
        assertEquals("1", record.getType());
    }

    /**
     * Hidden means a name starting with a dot, or any file inside a folder starting with a dot.
     */
    @Test
    public void fileListSkipsHiddenEntriesAndKeepsItsModeAfterAShortcutTap() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Of these four files, only shown.pdf should be listed.
        write(new File(root, "shown.pdf"), 10);
        write(new File(root, ".hidden.pdf"), 10);
        write(new File(root, ".trash/old.pdf"), 10);
        write(new File(root, "Docs/.draft.pdf"), 10);
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent().putExtra("type", "PDFTOWORD")).create().get();
        // The scan ends; the list updates it posted wait on the main looper until the tap is done.
        Thread.sleep(1500);
        // The shortcut is tapped while the scan's list updates are still queued; idle then runs
        // the queued updates and the tap's work together.
        search.findViewById(R.id.iv_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One row and a hidden ll_merge show the list still holds the scan result in its starting
        // mode after the tap.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_pdf)).getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_merge).getVisibility());
    }

    @Test
    public void downloadFolderListsItsFiles() throws Exception {
        // One PDF in a subfolder and one non-PDF, so the download list must search folders and
        // filter by type.
        File pdf = write(new File(FileNameBean.FILE_DL, "sub/manual.pdf"), 100);
        write(new File(FileNameBean.FILE_DL, "notes.txt"), 10);
        Intent intent = new Intent().putExtra("type", "PDFTOPPT");
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
        search.findViewById(R.id.iv_dl).performClick();
        SearchMainListActivity downloads = Robolectric.buildActivity(SearchMainListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The title shows which folder the list is browsing.
        assertEquals("Download", text(downloads, R.id.tv_title));

        RecyclerView list = downloads.findViewById(R.id.rv_pdf);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        TestSupport.clickRow(list, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals("PDF转PPT", open.getStringExtra("get_file_type"));
        // The picked row travels as the parcelable file_date, together with the display type in
        // get_file_type.
        assertEquals(pdf.getPath(), ((SearchFileInfo) open.getParcelableExtra("file_date")).getFilePath());
    }

    /**
     * Three refusals in sequence, each on a fresh ToBeConvertedActivity.
     */
    @Test
    public void refusals() throws Exception {
        // A unionid set by hand, with no server login behind it, so the app starts the job and the
        // server refuses it.
        UserInfo.unionid = "nobody";
        SearchFileInfo huge = new SearchFileInfo();
        huge.setFileName("huge.pdf");
        // Exactly 100 × 1024 × 1024 bytes, and already refused; no file is needed because the size
        // check comes before any upload.
        huge.setFileSize(104857600);
        ToBeConvertedActivity tooBig = TestSupport.openConversion(huge, "PDF转WORD");
        TestSupport.confirmConvert(tooBig);
        assertEquals("单个文件最大支持100MB", ShadowToast.getTextOfLatestToast());
        // The button keeps its start text, so no job began.
        assertEquals("开始任务", text(tooBig, R.id.btn_to_convert));
        tooBig.findViewById(R.id.btn_cancel_convert).performClick();
        assertTrue(tooBig.isFinishing());

        // A real 10-byte file, so the size check passes and the request reaches the server.
        File file = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.pdf"), 10);
        ToBeConvertedActivity refused = TestSupport.openConversion(PDFUtil.getFileInfoFromFile(file), "PDF转WORD");
        TestSupport.confirmConvert(refused);
        // Waits for the server's refusal, which turns the button to its failed state and shows the
        // server's message.
        TestSupport.waitFor(() -> "处理失败".equals(text(refused, R.id.btn_to_convert)));
        assertEquals("onResponse:用户未登录", ShadowToast.getTextOfLatestToast());

        ShadowConnectivityManager connectivity = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network, the asserts that follow run without waiting, so this refusal
        // happens before any request is sent.
        connectivity.setActiveNetworkInfo(null);
        ToBeConvertedActivity offline = TestSupport.openConversion(PDFUtil.getFileInfoFromFile(file), "PDF转WORD");
        TestSupport.confirmConvert(offline);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals("开始任务", text(offline, R.id.btn_to_convert));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Creates the parent folders and fills the file with zero bytes. The existence check makes a
     * failed setup fail here and not in a later assert.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        assertTrue(file.exists());
        return file;
    }
}
