/*
 * Lists the files of the conversion type chosen on the home screen by walking external storage in
 * the background. Once permission is granted, a thread reads the "type" extra, maps it to
 * extensions and a title, then lists the storage root. Subfolders go into a shared concurrent
 * queue, and a fixed thread pool drains it, pushing deeper folders back onto the queue. Each
 * matching file is added to pdfData, kept newest first, and a message is posted so the main-thread
 * handler rebuilds the list from a copy. Tapping an item opens ToBeConvertedActivity. The three
 * source icons open SearchMainListActivity with a source code and the current merge type.
 */
package com.miretia.app.pdfconvert.ui.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.miretia.app.pdfconvert.R;
import com.miretia.app.pdfconvert.ui.BaseAppCompatActivity;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.reader.accountmodule.widgets.adapter.SearchAdapter;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import io.reactivex.functions.Consumer;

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

public class SearchMainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private String TAG = SearchMainActivity.class.getSimpleName();

    //显示PDF列表
    private SearchAdapter pdfAdapter;

    //搜素ICon
    private ImageView mIvSearch;
    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private LinearLayout mLlWaiting;
    private ImageView mIvWaiting;
    private TextView mTvNomore;
    /**
     * handler收到扫描线程的消息后刷新列表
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
    /**
     * Holds the matches of one scan. A new queue is created when a scan starts, and it is emptied
     * once the scan ends.
     */
    private ConcurrentLinkedQueue<SearchFileInfo> mPdfConcurrentLinkedQueue;
    /**
     * The work queue of folders not yet listed, shared by all workers: each worker polls folders
     * from it and offers the subfolders it finds back into it.
     */
    private ConcurrentLinkedQueue<File> mFileConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();
    private Intent mIntent;
    private ImageView mIvWx;
    private ImageView mIvQq;
    private ImageView mIvDl;
    private TextView mTvSelectNumber;
    private Button mBtnNext;
    private LinearLayout mLlMerge;
    private ScrollView mScrollView;
    private ProgressDialog progressDialog;
    private String mType;
    /**
     * Stays "0" unless initRecyclerView copies a "MERGETYPE" extra from the starting intent.
     */
    private String mergeType = "0";
    /**
     * Set by changeType, then sent as "get_file_type" when an item is opened.
     */
    String title = null;
    /**
     * Keeps a second grant from starting a second scan.
     */
    private boolean myPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        initViews();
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
        mTvTitle.setText("选择文档");
        mLlWaiting = (LinearLayout) findViewById(R.id.ll_waiting);
        mTvNomore = (TextView) findViewById(R.id.tv_nomore);
        mIvWx = (ImageView) findViewById(R.id.iv_wx);
        mIvWx.setOnClickListener(this);
        mIvQq = (ImageView) findViewById(R.id.iv_qq);
        mIvQq.setOnClickListener(this);
        mIvDl = (ImageView) findViewById(R.id.iv_dl);
        mIvDl.setOnClickListener(this);
        mTvSelectNumber = (TextView) findViewById(R.id.tv_select_number);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mLlMerge = findViewById(R.id.ll_merge);
        mScrollView = findViewById(R.id.sv);
        // The loading dialog is shown before the permission request, so it covers the time until
        // the first result or the end of the scan.
        showDialog();
        requestPermission();
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在加载数据中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void searchFile() {
        // The scan runs on its own thread because it blocks on file listing and on waiting for the
        // pool.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getFolderData();
            }
        }.start();
    }

    /**
     * 扫描文件夹下指定类型的文件，子文件夹交给线程池遍历
     *
     * @param file 需要遍历的文件夹路径
     */
    private void scanPdfFiles(File file, final List<String> type) {
        mPdfConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        Log.d(TAG, "扫描开始...");
        // Lists only the storage root here; the deeper levels are walked by the pool workers.
        File[] arr = file.listFiles(
                new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String fileName) {
                        // Entries whose names start with a dot are hidden: they are neither listed
                        // nor walked.
                        return !fileName.startsWith(".");
                    }
                });
        // One task per top-level folder, but every task drains the whole shared queue and not just
        // its own folder. The number of tasks running at once is bounded by the pool size.
        ArrayList<Runnable> tasks = new ArrayList<>();
        for (File f : arr) {
            if (f.isDirectory()) {//判断是文件还是文件夹
                // The folder is queued before any task is submitted, so the queue is not empty
                // when the workers start.
                mFileConcurrentLinkedQueue.offer(f);
                tasks.add(new Runnable() {
                    @Override
                    public void run() {
                        outFile(type);
                    }
                });
            } else {
                // Matching is by suffix, so "a.docx" matches ".docx" but not ".doc", and a file is
                // added once for each extension it ends with.
                for (String s : type) {
                    if (f.getPath().endsWith(s)) {
                        SearchFileInfo fileInfo = PDFUtil.getFileInfoFromFile(new File(f.getAbsolutePath()));
                        addNewestFirst(fileInfo);
                        mPdfConcurrentLinkedQueue.offer(fileInfo);
                        handler.sendEmptyMessage(1);
                    }
                }

            }
        }
        // The pool is sized to the processor count; extra tasks wait in the pool's queue.
        ExecutorService threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (Runnable task : tasks) {
            threadPool.submit(task);
        }
        // shutdown refuses new tasks but lets the submitted ones finish. The loop then polls once
        // a second, so this thread returns up to a second after the last worker ends.
        threadPool.shutdown();
        while (!threadPool.isTerminated()){
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Runs after every worker has finished; initRecyclerView may already have dismissed the
        // dialog.
        progressDialog.dismiss();
        // Only the per-scan queue is emptied; the results shown in the list remain in pdfData.
        while (! mPdfConcurrentLinkedQueue.isEmpty()){
             mPdfConcurrentLinkedQueue.clear();
        }
    }

    public void getFolderData() {
        // Also sets mIntent, which the shortcut buttons and item clicks later replace.
        mIntent = getIntent();
        mType = mIntent.getStringExtra("type");
        List list = changeType(mType);
        scanPdfFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath()), list);
    }

    /**
     * Collects every match from every worker. Its own monitor guards the adds, sorts and copies.
     */
    private LinkedList<SearchFileInfo> pdfData = new LinkedList<>();

    /**
     * Returns the extensions for a type and, as a side effect, sets title. Example: "PPTTOPDF"
     * gives [".ppt", ".pptx"] and "PPT转PDF". Any unknown value falls back to the PDF-to-Word
     * defaults.
     */
    public List<String> changeType(String type) {
        List<String> list = new ArrayList<>();
        switch (type) {
            case "PDFTOWORD":
                list.add(".pdf");
                title = "PDF转WORD";
                break;
            case "PDFTOPHOTO":
                list.add(".pdf");
                title = "PDF转图片";
                break;
            case "PDFTOPPT":
                list.add(".pdf");
                title = "PDF转PPT";
                break;
            case "PDFTOEXCEL":
                list.add(".pdf");
                title = "PDF转EXCEL";
                break;
            case "PDFTOHTML":
                list.add(".pdf");
                title = "PDF转HTML";
                break;
            case "WORDTOPDF":
                list.add(".doc");
                list.add(".docx");
                title = "WORD转PDF";
                break;
            case "PHOTOTOPDF":
                list.add(".jpg");
                list.add(".png");
                title = "图片转PDF";
                break;
            case "PPTTOPDF":
                list.add(".ppt");
                list.add(".pptx");
                title = "PPT转PDF";
                break;
            case "EXCELTOPDF":
                list.add(".xls");
                list.add(".xlsx");
                title = "EXCEL转PDF";
                break;
            default:
                list.add(".pdf");
                title = "PDF转WORD";
                break;
        }
        return list;
    }

    /**
     * Workers add in parallel, so adding and sorting hold the list's lock. Re-sorted after every
     * addition, newest first by getTime().
     */
    private void addNewestFirst(SearchFileInfo fileInfo) {
        synchronized (pdfData) {
            pdfData.add(fileInfo);
            Collections.sort(pdfData, new Comparator<SearchFileInfo>() {
                @Override
                public int compare(SearchFileInfo o1, SearchFileInfo o2) {
                    // Comparing o2 against o1 reverses the natural order, so times 5 and 9 sort as
                    // 9 then 5. getTime() must return a non-null Comparable.
                    return o2.getTime().compareTo(o1.getTime());
                }
            });
        }
    }

    private void outFile(List<String> list) {
        // A worker keeps going until it sees the queue empty. Because the worker that offers
        // subfolders checks the queue again afterwards, no queued folder is left untaken.
        while (!mFileConcurrentLinkedQueue.isEmpty()) {
            File file = mFileConcurrentLinkedQueue.poll();
            // Another worker may have taken the last folder since the isEmpty check.
            if (file == null) continue;
            File[] fileArr = file.listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String fileName) {
                            return !fileName.startsWith(".");
                        }
                    });
            // A folder that cannot be read lists as null and is skipped.
            if (fileArr == null) continue;
            for (File f : fileArr) {
                if (f.isDirectory()) {// 判断是否文件夹
                    mFileConcurrentLinkedQueue.offer(f);
                } else {
                    // Uses a 1-based index and reads list.get(i - 1), which visits every extension
                    // once.
                    for (int i = 1; i <= list.size(); i++) {
                        if (f.getPath().endsWith(list.get(i - 1))) {
                            SearchFileInfo fileInfo = PDFUtil.getFileInfoFromFile(new File(f.getAbsolutePath()));
                            addNewestFirst(fileInfo);
                            mPdfConcurrentLinkedQueue.offer(fileInfo);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }
        // Each worker posts this when it exits, so the first worker to finish already hides the
        // waiting view and shows the end label. Views are changed on the main thread only.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLlWaiting.setVisibility(View.GONE);
                mTvNomore.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The three icons differ only in file_search_type ("1", "2", "3"). Each also forwards
            // type and mergeType, so the list screen keeps the same conversion and merge mode.
            case R.id.iv_wx:
                bundle = new Bundle();
                bundle.putString("type",mType);
                bundle.putString("file_search_type","1");
                bundle.putString("MERGETYPE",mergeType);
                jumpActivity(SearchMainListActivity.class, bundle);
                break;
            case R.id.iv_qq:
                bundle = new Bundle();
                bundle.putString("type",mType);
                bundle.putString("file_search_type","2");
                bundle.putString("MERGETYPE",mergeType);
                jumpActivity(SearchMainListActivity.class, bundle);
                break;
            case R.id.iv_dl:
                bundle = new Bundle();
                bundle.putString("type",mType);
                bundle.putString("file_search_type","3");
                bundle.putString("MERGETYPE",mergeType);
                jumpActivity(SearchMainListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void jumpActivity(Class c, Bundle bundle) {
        // Replaces mIntent with an intent for the screen being opened.
        mIntent = new Intent(this, c);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initRecyclerView() {
        // A new adapter is built on every call, so each match replaces the whole list.
        pdfAdapter = new SearchAdapter(null);
        // The parent is passed only for layout parameters; the view is not attached to it.
        View emptyView = getLayoutInflater().inflate(R.layout.pdf_empty_view, (ViewGroup) mRecyclerView.getParent(),
                false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(pdfAdapter);

        // The presence of "MERGETYPE" in the intent that started this screen switches to merge
        // mode. mergeType is copied so the shortcut buttons forward it. Without the extra it stays
        // "0". mIntent is not read here, since the buttons and items replace it.
        if (getIntent().getStringExtra("MERGETYPE") != null) {
            pdfAdapter.changetShowDelImage(true);
            mLlMerge.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            // LayoutParams margins are in pixels, so this is 165 px of room for the merge bar,
            // whatever the screen density.
            layoutParams.bottomMargin = 165;
            mScrollView.setLayoutParams(layoutParams);
            mergeType = getIntent().getStringExtra("MERGETYPE");
        }

        pdfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap is dropped whenever PDFUtil.isFastClick() returns true.
                if (!PDFUtil.isFastClick()) {
                    mIntent = new Intent(SearchMainActivity.this, ToBeConvertedActivity.class);
                    // The item is cast to Parcelable for putExtra, so SearchFileInfo must
                    // implement Parcelable or the cast throws.
                    mIntent.putExtra("file_date", (Parcelable) adapter.getItem(position));
                    mIntent.putExtra("get_file_type", title);
                    startActivity(mIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        pdfAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        if (pdfData == null || pdfData.size() <= 0) {
            pdfAdapter.setEmptyView(emptyView);
        } else {
            // The adapter gets a copy, since workers may still be adding to pdfData.
            synchronized (pdfData) {
                pdfAdapter.setNewData(new LinkedList<>(pdfData));
            }
        }
        // Dismissed on every rebuild, so the dialog goes away once the first match reaches the
        // list.
        progressDialog.dismiss();
    }

    private void requestPermission() {
        // Bound to this activity; requestEach emits one Permission per name.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // With both permissions granted, the first emission starts the scan
                            // and the second finds myPermission already true. Example: write
                            // granted starts searchFile, then read granted only sets the flag.
                            if (!myPermission) {
                                searchFile();
                            }
                            myPermission = true;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(SearchMainActivity.this, "您已拒绝了权限", Toast.LENGTH_SHORT).show();
                            myPermission = false;
                        } else {
                            Toast.makeText(SearchMainActivity.this, "您已拒绝了权限", Toast.LENGTH_SHORT).show();
                            myPermission = false;
                        }

                    }
                });
    }
}
