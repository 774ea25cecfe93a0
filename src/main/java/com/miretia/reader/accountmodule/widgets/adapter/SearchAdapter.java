/*
 * Binds SearchFileInfo rows into a draggable list adapter from the BRVAH library. Each row gets a
 * name, size, time, a type icon chosen from the file-name suffix, a status label, and optional
 * select and move icons. Two flags shared by all rows switch the select and move icons on or off.
 * Their setters store the flag and refresh the whole list half a second later, so every visible
 * row is rebound with the new value. Clicks on the select icon are reported through the adapter's
 * child click listener.
 */
package com.miretia.reader.accountmodule.widgets.adapter;

import android.graphics.Color;
import android.os.Handler;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miretia.app.pdfconvert.R;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import java.util.List;

public class SearchAdapter extends BaseItemDraggableAdapter<SearchFileInfo, BaseViewHolder> {

    /**
     * Whether every row shows the select icon; read in convert.
     */
    private boolean isShow;
    /**
     * Whether every row shows the move icon; read in convert.
     */
    private boolean isMoveShow;

    private String workType = "";

    public SearchAdapter( List<SearchFileInfo> data ) {
        super(R.layout.search_adapter_item, data);
    }


    public SearchAdapter( List<SearchFileInfo> data, String workType ) {
        super(R.layout.search_adapter_item, data);
        this.workType = workType;
    }

    public void changetMoveShowDelImage( boolean ismoveShow ) {
        this.isMoveShow = ismoveShow;

        // The refresh runs after 500 ms on a Handler bound to the calling thread's looper, so the
        // change shows only then. Two calls within that window each post their own refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 500);


    }

    /**
     * Same delayed refresh as the move flag, applied to the select icon.
     */
    public void changetShowDelImage( boolean isShow ) {
        this.isShow = isShow;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 500);

    }


    @Override
    protected void convert( BaseViewHolder helper , SearchFileInfo item ) {

        // A null item is skipped, so the reused row view keeps whatever it showed before.
        if (item == null) return;

        // Registers the select icon as a child view whose clicks go to the adapter's
        // OnItemChildClickListener together with the row position.
        helper.addOnClickListener(R.id.iv_select);

        //是否显示选择图标
        if( isShow )
            helper.setVisible(R.id.iv_select, true);
        else
            helper.setVisible(R.id.iv_select, false);

        //是否显示移动图标
        if( isMoveShow ) {
            helper.setVisible(R.id.iv_move, true);
        } else {
            helper.setVisible(R.id.iv_move, false);
        }

        // The selection image is set on every bind, even while the icon is hidden, so it is
        // already correct when the flag turns on.
        if( item.isSelect() )
            helper.setImageResource(R.id.iv_select, R.drawable.icon_select);
        else
            helper.setImageResource(R.id.iv_select, R.drawable.icon_select_no);

        // Only statuses 1 to 4 set a label and colour. For any other value the status view is
        // hidden, so a reused row shows no earlier status.
        if( item.getStatus() == 1 ) {
            helper.setText(R.id.tv_tran_status, R.string.text_fx_status);
            helper.setTextColor(R.id.tv_tran_status, Color.parseColor("#FFCC99"));
            helper.setVisible(R.id.tv_tran_status, true);
        } else if( item.getStatus() == 2 ) {
            helper.setText(R.id.tv_tran_status, R.string.text_tran_status);
            helper.setTextColor(R.id.tv_tran_status, Color.parseColor("#FF9966"));
            helper.setVisible(R.id.tv_tran_status, true);
        } else if( item.getStatus() == 3 ) {
            helper.setTextColor(R.id.tv_tran_status, Color.GREEN);
            helper.setText(R.id.tv_tran_status, R.string.text_c_status);
            helper.setVisible(R.id.tv_tran_status, true);
        } else if( item.getStatus() == 4 ) {
            helper.setTextColor(R.id.tv_tran_status, Color.RED);
            helper.setText(R.id.tv_tran_status, R.string.text_f_status);
            helper.setVisible(R.id.tv_tran_status, true);
        } else {
            helper.setVisible(R.id.tv_tran_status, false);
        }

        // The name and time getters return "" for null, so these fields and the suffix checks
        // below never see a null name.
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_size, item.getFileSizeCN());
        helper.setText(R.id.tv_time, item.getTime());

        // Suffix matching is case-sensitive, so ".PDF" matches no branch and gets the plain text
        // icon, as any other name does. ".htm" shares the zip icon.
        if( item.getFileName().endsWith(".pdf") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_home_pdf);
        } else if( item.getFileName().endsWith(".doc") || item.getFileName().endsWith(".docx") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_word);
        } else if( item.getFileName().endsWith(".ppt") || item.getFileName().endsWith(".pptx") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_ppt);
        } else if( item.getFileName().endsWith(".xls") || item.getFileName().endsWith(".xlsx") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_excel);
        } else if( item.getFileName().endsWith(".jpg") || item.getFileName().endsWith(".jpeg") || item.getFileName().endsWith(".png") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_photo);
        } else if( item.getFileName().endsWith(".zip") || item.getFileName().endsWith(".htm") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_zip);
        } else if( item.getFileName().endsWith(".txt") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_txt);
        } else if( item.getFileName().endsWith(".zip") ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_zip);
        } else {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_search_txt);
        }

    }

}
