/*
 * Binds SearchAdapter rows inside a real RecyclerView and checks what each row shows: the icon
 * picked from the file extension, the status label and colour from the status code, and the select
 * marker once delete mode is on. It also checks that a reused row drops an earlier status, and
 * that SearchFileInfo keeps its fields through a Parcel. The helpers read rows by adapter position
 * after TestSupport.layout has bound them.
 */
package com.miretia.reader.accountmodule.widgets.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretia.app.pdfconvert.R;
import com.miretia.app.pdfconvert.TestSupport;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAdapterTest {

    /**
     * Only the name and status are set; every other field keeps its default.
     */
    private static SearchFileInfo file(String name, int status) {
        SearchFileInfo info = new SearchFileInfo();
        info.setFileName(name);
        info.setStatus(status);
        return info;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View row, int id) {
        // Robolectric's shadow returns the resource the drawable was loaded from, so icons are
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static TextView status(View row) {
        return row.findViewById(R.id.tv_tran_status);
    }

    @Test
    public void rowsShowIconStatusAndSelection() {
        Context context = RuntimeEnvironment.getApplication();
        List<SearchFileInfo> files = new ArrayList<>();
        String[] names = {"a.pdf", "b.docx", "c.pptx", "d.xlsx", "e.png", "f.htm", "g.txt", "h.PDF"};
        for (int i = 0; i < names.length; i++) {
            // Statuses run from 1 to 8 by position, so a.pdf has status 1 and e.png has status 5.
            files.add(file(names[i], i + 1));
        }
        files.get(1).setSelect(true);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        SearchAdapter adapter = new SearchAdapter(files);
        list.setAdapter(adapter);
        TestSupport.layout(list);

        // f.htm must get the zip icon. h.PDF must get the txt icon rather than the PDF one, so
        // upper-case ".PDF" is not matched as a PDF here.
        int[] icons = {R.drawable.icon_home_pdf, R.drawable.icon_search_word, R.drawable.icon_search_ppt,
                R.drawable.icon_search_excel, R.drawable.icon_search_photo, R.drawable.icon_search_zip,
                R.drawable.icon_search_txt, R.drawable.icon_search_txt};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(names[i], icons[i], icon(row(list, i), R.id.iv_icon));
            assertEquals(names[i], ((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }

        // Status 1 gives 分析中 in #FFCC99, 2 gives 转换中 in #FF9966, 3 gives 转换完成 in green and 4 gives
        // 转换失败 in red.
        String[] labels = {"分析中", "转换中", "转换完成", "转换失败"};
        int[] colours = {Color.parseColor("#FFCC99"), Color.parseColor("#FF9966"), Color.GREEN, Color.RED};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], status(row(list, i)).getText().toString());
            assertEquals(colours[i], status(row(list, i)).getCurrentTextColor());
            assertEquals(View.VISIBLE, status(row(list, i)).getVisibility());
        }
        // Status 5 (e.png) hides the label with INVISIBLE, so the row keeps its layout space.
        assertEquals(View.INVISIBLE, status(row(list, 4)).getVisibility());

        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_select).getVisibility());
        adapter.changetShowDelImage(true);
        // Runs main-looper work due within the next 500 ms before the list is laid out and
        // rebound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.layout(list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_select).getVisibility());
        // In delete mode an unselected row shows icon_select_no; only b.docx, the one row set
        // selected, shows icon_select.
        assertEquals(R.drawable.icon_select_no, icon(row(list, 0), R.id.iv_select));
        assertEquals(R.drawable.icon_select, icon(row(list, 1), R.id.iv_select));
    }

    @Test
    public void reusedRowShowsNoEarlierStatus() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        List<SearchFileInfo> files = new ArrayList<>();
        files.add(file("a.pdf", 2));
        SearchAdapter adapter = new SearchAdapter(files);
        list.setAdapter(adapter);
        TestSupport.layout(list);
        View first = row(list, 0);
        assertEquals(View.VISIBLE, status(first).getVisibility());

        List<SearchFileInfo> next = new ArrayList<>();
        next.add(file("b.pdf", 0));
        // The new row has status 0. The assertion below proves the same view holder is rebound, so
        // its status label must be hidden again rather than left as it was.
        adapter.setNewData(next);
        TestSupport.layout(list);
        assertEquals(first, row(list, 0));
        assertEquals(View.INVISIBLE, status(first).getVisibility());
    }

    @Test
    public void fileInfoKeepsEveryFieldThroughAParcel() {
        SearchFileInfo info = new SearchFileInfo("a.pdf", "/sdcard/a.pdf", 2048, "2026-12-01 10:00:00", 3, "1",
                "http://files.example/a.docx", true, "0", "17", "2.00KB", "备注", "5");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The write left the position at the end; it is rewound so the CREATOR reads from the
        // start.
        parcel.setDataPosition(0);
        SearchFileInfo copy = SearchFileInfo.CREATOR.createFromParcel(parcel);
        // getConsumeScore is appended to toString, so a mismatch in either of them fails the
        // comparison.
        assertEquals(info.toString() + info.getConsumeScore(), copy.toString() + copy.getConsumeScore());
    }
}
