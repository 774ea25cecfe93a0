/*
 * Lists documents of one kind, found under one or two fixed storage folders, newest first, and
 * opens a tapped one in ToBeConvertedActivity. initViews reads the intent extras, shows a progress
 * dialog and starts searchFile. That method's background thread maps the requested conversion to
 * file suffixes with changeType and walks each chosen root with scanPdfFiles. Top-level matches
 * are added at once, while subfolders go into a shared queue that pool tasks running outFile
 * drain, pushing deeper folders back on. Every match goes through addNewestFirst into pdfData
 * under its lock and sends message 1, on which the handler rebuilds the list from a copy of
 * pdfData.
 */
package com.miretia.app.pdfconvert.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miretia.app.pdfconvert.R;
import com.miretia.app.pdfconvert.ui.BaseAppCompatActivity;
import com.miretia.commonlibrary.utils.FileNameBean;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.reader.accountmodule.widgets.adapter.SearchAdapter;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * initViews fills the screen state before any search starts. mType, mSelect and mMergeType come
 * from the launching intent and must all be non-null, since each is compared with equals or a
 * string switch.
 */
public class SearchMainListActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private String TAG = SearchMainActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private ImageView mIvSearch;
    private ImageView mIvBack;
    private TextView mTvTitle;
    /**
     * Each scanPdfFiles call recreates this queue, and it receives every match alongside pdfData.
     * It is emptied again when that call ends, so the adapter reads only pdfData.
     */
    private ConcurrentLinkedQueue<SearchFileInfo> mPdfConcurrentLinkedQueue;
    private SearchAdapter pdfAdapter;
    private ImageView mIvWaiting;
    private LinearLayout mLlWaiting;
    private TextView mTvNomore;
    private TextView mTvSelectNumber;
    private Button mBtnNext;
    private LinearLayout mLlMerge;
    private ScrollView mScrollView;
    private String mType;
    private String mSelect;
    private String mMergeType;
    private ProgressDialog progressDialog;
    private Bundle mBundle;


    /**
     * Hides the waiting view and shows the end text. The scan threads post it to the UI thread.
     */
    private final Runnable showNoMore = new Runnable() {
        @Override
        public void run() {
            mLlWaiting.setVisibility(View.GONE);
            mTvNomore.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The handler is created with the activity, so its messages run on the main thread, where
     * initRecyclerView may touch views. Message 1 is sent once per matching file and once per
     * empty folder.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initRecyclerView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main_list);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon acts; the search icon and the next button share this listener but
        // fall to default.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_pdf);
        mRecyclerView.setNestedScrollingEnabled(false);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mIvSearch.setOnClickListener(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvWaiting = (ImageView) findViewById(R.id.iv_waiting);
        mLlWaiting = (LinearLayout) findViewById(R.id.ll_waiting);
        mTvNomore = (TextView) findViewById(R.id.tv_nomore);
        mTvSelectNumber = (TextView) findViewById(R.id.tv_select_number);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mLlMerge = (LinearLayout) findViewById(R.id.ll_merge);
        mScrollView = (ScrollView) findViewById(R.id.sv);
        // The dialog must exist before the scan thread starts, because both the scan and the UI
        // callbacks call dismiss on it.
        showDialog();



        // getExtras must be non-null here and all three keys present, or a later equals or switch
        // throws.
        mBundle = getIntent().getExtras();
        mType = mBundle.getString("type");
        mSelect = mBundle.getString("file_search_type");
        mMergeType = mBundle.getString("MERGETYPE");


        // mSelect picks the root folders: "1" and "2" scan two FileNameBean folders each, "3"
        // scans one, and any other value sets no title and scans nothing.
        if (mSelect.equals("1")) {
            mTvTitle.setText("微信文档");
        } else if (mSelect.equals("2")) {
            mTvTitle.setText("QQ文档");
        } else if (mSelect.equals("3")) {
            mTvTitle.setText("Download");
        }
        searchFile();
    }

    private void initRecyclerView() {
        // A new adapter is built on every message 1, so merge-mode settings and listeners are
        // reapplied each time and the list shows the pdfData snapshot of the latest message.
        pdfAdapter = new SearchAdapter(null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(pdfAdapter);
        // In merge mode the list is lifted by 165 pixels so the merge bar below it stays visible.
        // The cast requires the ScrollView's parent to be a RelativeLayout.
        if (mMergeType.equals("1")) {
            pdfAdapter.changetShowDelImage(true);
            mLlMerge.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            relativeParams.bottomMargin = 165;
            mScrollView.setLayoutParams(relativeParams);
        }
        pdfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isFastClick screens out rapid repeat taps. title was set by changeType on the
                // scan thread before any item could exist.
                if (!PDFUtil.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(SearchMainListActivity.this, ToBeConvertedActivity.class);
                    if (adapter.getItem(position) != null) {
                        intent.putExtra("file_date", (Parcelable) adapter.getItem(position));
                    }
                    intent.putExtra("get_file_type", title);
                    startActivity(intent);
                }
            }
        });
        pdfAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // pdfData can still be empty when message 1 came from an empty folder; the adapter then
        // keeps its null data, but the end text and dialog dismissal still happen.
        if (pdfData != null && pdfData.size() > 0) {
            // The adapter gets a copy, since scan tasks may still be adding to pdfData.
            synchronized (pdfData) {
                pdfAdapter.setNewData(new LinkedList<>(pdfData));
            }
        }
        // Because the waiting view is hidden here, the end text appears with the first results
        // while scanning may still be running.
        mLlWaiting.setVisibility(View.GONE);
        mTvNomore.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
    }

    private void searchFile() {
        // File system work runs off the main thread. getFolderData blocks until every pool task of
        // each scanned root has finished.
        Thread thread = new Thread() {
            public void run() {
                super.run();
                getFolderData();
            }
        };
        thread.start();
    }

    public void getFolderData() {
        // Worked example: type "WORDTOPDF" gives [".doc", ".docx"] and sets title to "WORD转PDF"
        // before any scan begins.
        ArrayList<String> pics = changeType(mType);
        Log.d("cjf", Environment.getExternalStorageDirectory() + "");
        // Both roots are checked in turn. A missing or empty first root posts the end text and
        // dismisses the dialog, yet the second root is still scanned and may add results
        // afterwards.
        if (mSelect.equals("1")) {
            Log.d("cjf", FileNameBean.FILE_WX);
            File root = new File(FileNameBean.FILE_WX);
            if (root.isDirectory()) {
                if (root.list().length > 0) {
                    scanPdfFiles(root, pics);
                } else {
                    runOnUiThread(showNoMore);
                    progressDialog.dismiss();
                }
            } else {
                runOnUiThread(showNoMore);
                progressDialog.dismiss();
            }
            File root_2 = new File(FileNameBean.FILE_WX_old);
            if (root_2.isDirectory()) {
                if (root_2.list().length > 0) {
                    scanPdfFiles(root_2, pics);
                } else {
                    runOnUiThread(showNoMore);
                    progressDialog.dismiss();
                }
            } else {
                runOnUiThread(showNoMore);
                progressDialog.dismiss();
            }
        } else if (mSelect.equals("2")) {
            Log.d("cjf", FileNameBean.FILE_QQ);
            File root = new File(FileNameBean.FILE_QQ);
            // A first root that is not a directory is passed over with no end text, so the second
            // root's outcome decides what is shown.
            if (root.isDirectory()) {
                if (root.list().length > 0) {
                    scanPdfFiles(root, pics);
                } else {
                    runOnUiThread(showNoMore);
                    progressDialog.dismiss();
                }
            }
            File root_2 = new File(FileNameBean.FILE_QQ_PAD);
            if (root_2.isDirectory()) {
                if (root_2.list().length > 0) {
                    scanPdfFiles(root_2, pics);
                } else {
                    runOnUiThread(showNoMore);
                    progressDialog.dismiss();
                }
            } else {
                runOnUiThread(showNoMore);
                progressDialog.dismiss();
            }
        } else if (mSelect.equals("3")) {
            Log.d("cjf", FileNameBean.FILE_DL);
            File root = new File(FileNameBean.FILE_DL);
            if (root.isDirectory()) {
                if (root.list().length > 0) {
                    scanPdfFiles(root, pics);
                } else {
                    runOnUiThread(showNoMore);
                    progressDialog.dismiss();
                }
            } else {
                runOnUiThread(showNoMore);
                progressDialog.dismiss();
            }
        }
    }

    private void scanPdfFiles(File root, final List<String> type) {

        mPdfConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        Log.d(TAG, "扫描开始...");
        // 跳过隐藏文件
        final File[] pdfFiles = root.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return !filename.startsWith(".");
            }
        });
        // 采用多线程的方式遍历文件
        ArrayList<Runnable> list = new ArrayList<Runnable>();
        // Each top-level folder adds one queued folder and one task. Since all tasks share
        // mFileConcurrentLinkedQueue, any task may end up draining folders found by the others.
        for (final File file : pdfFiles) {
            if (file.isDirectory()) {
                mFileConcurrentLinkedQueue.offer(file);
                list.add(new Runnable() {
                    @Override
                    public void run() {
                        outFile(type);
                    }
                });
            } else {
                // The suffix test is case-sensitive on the full path: with [".doc", ".docx"],
                // "a.docx" matches only ".docx", and "A.DOCX" matches nothing.
                for (String s : type) {
                    if (file.getPath().endsWith(s)) {
                        SearchFileInfo pdf = PDFUtil.getFileInfoFromFile(new File(file.getAbsolutePath()));
                        addNewestFirst(pdf);
                        mPdfConcurrentLinkedQueue.offer(pdf);
                        handler.sendEmptyMessage(1);
                    }
                }


            }
        }
        // 创建多个线程，执行
        ExecutorService ex = Executors.newFixedThreadPool(Runtime.getRuntime()
                .availableProcessors());
        // The pool size is the processor count, so with 4 processors and 10 top-level folders at
        // most 4 tasks run at once. shutdown still lets the queued ones finish.
        for (Runnable runnable : list) {
            ex.submit(runnable);
        }
        ex.shutdown();
        // 等待pdf文件搜索完
        while (!ex.isTerminated()) {
            // Polling once a second means this call returns up to one second after the last task
            // ends. An interrupt is only printed, and polling continues.
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // This dismissal also covers scans where no file matched and no message 1 ever arrived.
        progressDialog.dismiss();

        while (!mPdfConcurrentLinkedQueue.isEmpty()) {
            mPdfConcurrentLinkedQueue.clear();
        }

    }

    /**
     * 不同页面根据类型判断所需获取文件的类型
     */
    String title = null;

    /**
     * Unknown types fall back to the PDF search with the PDF-to-Word title, and a null type throws
     * NullPointerException from the string switch. The title field set here is what item clicks
     * pass on as get_file_type.
     */
    public ArrayList<String> changeType(String type) {
        String pdf = ".pdf";
        String word = ".doc";
        String word_s = ".docx";
        String ppt = ".ppt";
        String ppt_s = ".pptx";
        String excel = ".xls";
        String excel_s = ".xlsx";
        String jpg = ".jpg";
        String png = ".png";

        ArrayList<String> types = new ArrayList<String>();
        switch (type) {
            case "PDFTOWORD":
                types.add(pdf);
                title = "PDF转WORD";
                break;
            case "PDFTOPHOTO":
                types.add(pdf);
                title = "PDF转图片";
                break;
            case "PDFTOPPT":
                types.add(pdf);
                title = "PDF转PPT";
                break;
            case "PDFTOEXCEL":
                types.add(pdf);
                title = "PDF转EXCEL";
                break;
            case "PDFTOHTML":
                types.add(pdf);
                title = "PDF转HTML";
                break;
            case "WORDTOPDF":
                types.add(word);
                types.add(word_s);
                title = "WORD转PDF";
                break;
            case "PHOTOTOPDF":
                types.add(jpg);
                types.add(png);
                title = "图片转PDF";
                break;
            case "PPTTOPDF":
                types.add(ppt);
                types.add(ppt_s);
                title = "PPT转PDF";
                break;
            case "EXCELTOPDF":
                types.add(excel);
                types.add(excel_s);
                title = "EXCEL转PDF";
                break;
            default:
                types.add(pdf);
                title = "PDF转WORD";
                break;
        }
        return types;
    }

    /**
     * Tasks add in parallel, so adding and sorting hold the list's lock.
     */
    private void addNewestFirst(SearchFileInfo pdf) {
        // Every insert re-sorts the whole list by getTime() in descending order: times 100, 300
        // and then 200 leave 300, 200, 100. initRecyclerView copies the list under this same lock,
        // so it never sees a half-sorted list.
        synchronized (pdfData) {
            pdfData.add(pdf);
            //从大到小排序
            Collections.sort(pdfData, new Comparator<SearchFileInfo>() {
                @Override
                public int compare(SearchFileInfo o1, SearchFileInfo o2) {
                    return o2.getTime().compareTo(o1.getTime());
                }
            });
        }
    }

    /**
     * 遍历文件夹下文件
     *
     * @param type
     */
    private void outFile(List<String> type) {
        // A task stops as soon as it finds the queue empty. Any folder a task offers keeps that
        // task's own loop going, so every offered folder is polled by some task.
        while (!mFileConcurrentLinkedQueue.isEmpty()) {
            // 每循环一次，从链表中删除此元素
            File folder = mFileConcurrentLinkedQueue.poll();
            // Another task may have taken the last folder since the isEmpty check.
            if (folder == null) continue;
            File[] files = folder.listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return !filename.startsWith(".");
                        }
                    });
            // A folder that cannot be read lists as null and is skipped.
            if (files == null) continue;

            // An empty folder still re-sorts and sends message 1, so the list refreshes even when
            // that folder adds nothing.
            if (files.length == 0) {
                //从大到小排序
                synchronized (pdfData) {
                    Collections.sort(pdfData, new Comparator<SearchFileInfo>() {
                        @Override
                        public int compare(SearchFileInfo o1, SearchFileInfo o2) {
                            return o2.getTime().compareTo(o1.getTime());
                        }
                    });
                }
                handler.sendEmptyMessage(1);
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    mFileConcurrentLinkedQueue.offer(file);
                } else {
                    // This is the same case-sensitive suffix test as in scanPdfFiles, written with
                    // a 1-based index.
                    for (int i = 1; i <= type.size(); i++) {
                        if (file.getPath().endsWith(type.get(i - 1))) {
                            SearchFileInfo pdf = PDFUtil.getFileInfoFromFile(new File(file
                                    .getAbsolutePath()));
                            addNewestFirst(pdf);
                            mPdfConcurrentLinkedQueue.offer(pdf);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }

        // Each task posts the end text when it finishes, so one scan may post it several times.
        runOnUiThread(showNoMore);
    }

    /**
     * This is the folder work list shared by all outFile tasks. It is empty again once every task
     * has returned, and it is reused by the next root's scan.
     */
    private ConcurrentLinkedQueue<File> mFileConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();
    /**
     * The list is kept sorted newest first and is guarded by its own monitor. Scan threads write
     * to it and initRecyclerView copies it.
     */
    private LinkedList<SearchFileInfo> pdfData = new LinkedList<>();
    private LinkedList<SearchFileInfo> pdfMergeData = new LinkedList<>();
    private int select_number = 0;

    private void showDialog() {
        // Touches outside the dialog cannot close it, but the back key still can. Otherwise the
        // scan or initRecyclerView closes it.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在加载数据中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }
}
