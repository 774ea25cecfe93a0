/*
 * Shows a chosen file's name and size, and after the user confirms, uploads it as a multipart POST
 * whose work type comes from the conversion label passed in the intent. onCreate reads the
 * "file_date" and "get_file_type" extras. onClick then acts on the convert button's current text:
 * the start label opens a confirm dialog that leads to toConvert, which checks network, login and
 * size before calling doConvert. Upload progress from the HTTP callback is stored in a shared
 * float field and drawn by a Runnable posted to a Handler. On success the button becomes the
 * view-progress label, and a later tap relaunches MainActivity on its history page.
 */
package com.miretia.app.pdfconvert.ui.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.miretia.accountmodule.AccountConstants;
import com.miretia.accountmodule.Upload;
import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.MainActivity;
import com.miretia.app.pdfconvert.R;
import com.miretia.app.pdfconvert.ui.BaseAppCompatActivity;
import com.miretia.commonlibrary.utils.Toaster;
import com.miretia.app.pdfconvert.utils.Utils;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 待装换
 */
public class ToBeConvertedActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;//返回
    @BindView(R.id.tv_title)
    TextView tv_title;//标题
    @BindView(R.id.ll_fron_photo)
    LinearLayout ll_fron_photo;
    @BindView(R.id.tv_file_name)
    TextView tv_file_name;//文件名
    @BindView(R.id.tv_file_size)
    TextView tv_file_size;//文件大小
    @BindView(R.id.btn_to_convert_inbackstage)
    Button btn_to_convert_inbackstage;
    /**
     * Read from the "file_date" extra; onCreate reads its name and size with no null check, so
     * callers must supply it.
     */
    private SearchFileInfo fileData;//文件数据
    private Bundle mBundle;
    /**
     * Shown as the title and mapped to a work_type_id in doConvert; it must equal one of the
     * labels there exactly, or doConvert closes the screen.
     */
    private String fileType = "";//文件装换类型

    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_pro_number)
    TextView mTvProNumber;
    @BindView(R.id.btn_to_convert)
    Button mBtnToConvert;
    @BindView(R.id.iv_waiting)
    ImageView mIvWaiting;
    @BindView(R.id.tv_pwd_fail)
    TextView mTvPwdFail;
    @BindView(R.id.et_psd)
    EditText mEtPsd;
    @BindView(R.id.btn_cancel_convert)
    Button mBtnCancelConvert;
    @BindView(R.id.ll_pb)
    LinearLayout mLlPb;
    private Gson mGson;
    private String mToken;
    private Handler handler = new Handler();
    private String taskname;
    private String extra = "0";
    private boolean dialogIsShow = false;
    /**
     * Upload fraction from 0 to 1, written by inProgress and set to 1 on success, then read by
     * runnable.
     */
    private float progress = 0;
    /**
     * Each run first draws 100% and then overwrites it with the floored percentage while progress
     * is at most 0.9, so any value above 0.9 that is short of success still shows as 100%.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Drops queued repeats of this Runnable once success is recorded; the current run
            // still draws 100%.
            if (progress==1){
                handler.removeCallbacks(this);
            }
            mProgressBar.setProgress(100);
            mTvProNumber.setText("100%");
            //防止进度条走100%之前网络就返回任务成功
            if (progress <= 0.9) {
                // For example, 0.374 becomes floor(37.4) = 37, shown as "37%".
                int p = (int) Math.floor(progress * 100);
                mTvProNumber.setText(p + "%");
                mProgressBar.setProgress(p);
            }
        }
    };
    private ProgressDialog progressDialog;
    private boolean ifRunnable = true;
    private String mMyTaskId;
    private String mMyJobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_be_converted);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        mBtnToConvert.setOnClickListener(this);
        btn_to_convert_inbackstage.setOnClickListener(this);
        mBtnCancelConvert.setOnClickListener(this);
        ll_fron_photo.setVisibility(View.GONE);
        // getExtras is dereferenced directly, so launching without extras throws here.
        mBundle = getIntent().getExtras();
        fileData = (SearchFileInfo) mBundle.get("file_date");
        fileType = mBundle.getString("get_file_type");
        tv_title.setText(fileType);
        tv_file_name.setText(fileData.getFileName());
        tv_file_size.setText("文件大小：" + PDFUtil.FormetFileSize(fileData.getFileSize()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
            case R.id.btn_to_convert_inbackstage://后台转换
            case R.id.btn_cancel_convert:
                ifRunnable = false;
                finish();
                break;
            case R.id.btn_to_convert://转换
                if (mBtnToConvert.getText().equals("查看进度")) {//跳转到历史记录
                    getHistoryActivity();
                } else if(mBtnToConvert.getText().equals("开始任务")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("重要提醒：\n\n1.为了保护您的数据安全，每日24时 将清空任务记录（请及时下载转换后的文件）。\n2.本次任务将消耗积分 \n\n是否继续？");
                        //设置一个icon
                        builder.setIcon(R.mipmap.ic_launcher);
                        // Not cancelable, so the user has to choose either confirm or cancel.
                        builder.setCancelable(false);
                        //    设置一个PositiveButton
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The upload starts only from this confirm button.
                                toConvert();
                            }
                        });
                        //    设置一个NegativeButton
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        //    显示出该对话框
                        builder.show();
                }
                break;
        }

    }
    /**
     * Gates the upload: without network it shows a toast and restores the window; when logged out
     * it only shows a toast. Files of 104857600 bytes (100 × 1024 × 1024) or more are refused.
     * Only when every check passes does it dim the window and call doConvert with an empty
     * password.
     */
    private void toConvert() {
        if (Utils.isNetworkAvailable(this)){
            if (UserInfo.isLogin()) {
                if (fileData != null && fileData.getFileSize() >= 104857600){
                    Toaster.show(this, "单个文件最大支持100MB");
                    progressHide();
                    return;
                }
                // doConvert calls progressHide straight away, so this dimmed state lasts only
                // until the upload UI replaces it.
                progressShow();
                doConvert("");
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toaster.show(this, "网络连接失败，请检查网络");
            progressHide();
        }

    }

    /**
     * Locks the password field, gives the button a busy label and disables it, shows the progress
     * row, and starts progress drawing 100 ms later. It then maps fileType to a work type and
     * posts the file.
     */
    public void doConvert(String Password) {
        mEtPsd.setFocusable(false);
        mEtPsd.setFocusableInTouchMode(false);
        dialogIsShow = true;
        progressHide();

        mBtnToConvert.setBackgroundResource(R.drawable.file_buttom_bg);
        if (taskname == "pdf-split") {
            mBtnToConvert.setText("拆分中");
            mBtnCancelConvert.setText("后台拆分");
            // The cancel button is hidden in both branches, so during an upload only the back and
            // background buttons can leave.
            mBtnCancelConvert.setVisibility(View.GONE);
        } else {
            mBtnToConvert.setText("分析中");
            mBtnCancelConvert.setText("后台分析");
            mBtnCancelConvert.setVisibility(View.GONE);
        }
        // Prevents a second tap from starting another upload while this one runs.
        mBtnToConvert.setClickable(false);
        mLlPb.setVisibility(View.VISIBLE);
        mGson = new Gson();
        File file = new File(fileData.getFilePath());
        handler.postDelayed(runnable, 100);
        String fileName = fileData.getFileName();
        // Names longer than 20 characters keep their first 15 and last 5. A 30-character name
        // becomes 20 characters, and a ".docx" ending survives.
        if (fileName.length() > 20){
            fileName = fileName.substring(0,15) + fileName.substring(fileName.length() - 5);
        }
        try {
        // An unknown label leaves workType empty, which shows an error and closes the screen
        // before any request is made.
        String workType = "";
        if (fileType.equals("PDF转WORD")) {
            workType = "1";
        } else if (fileType.equals("PDF转图片")) {
            workType = "4";
        } else if (fileType.equals("PDF转PPT")) {
            workType = "3";
        } else if (fileType.equals("PDF转EXCEL")) {
            workType = "2";
        } else if (fileType.equals("PDF转HTML")) {
            workType = "5";
        } else if (fileType.equals("WORD转PDF")) {
            workType = "6";
        } else if (fileType.equals("图片转PDF")) {
            workType = "9";
        } else if (fileType.equals("PPT转PDF")) {
            workType = "8";
        } else if (fileType.equals("EXCEL转PDF")) {
            workType = "7";
        }
        if (workType.isEmpty()) {
            Toaster.show(this, "任务类型错误");
            finish();
            return;
        }
            // The part filename is URL-encoded as UTF-8, so non-ASCII names are sent
            // percent-encoded. UTF-8 is always supported in Java, so the catch below is there only
            // to satisfy the checked exception.
            OkHttpUtils.post()
                .url(AccountConstants.UPLOAD_FILE)
                    .addParams("user_account", UserInfo.unionid)
                    .addParams("work_type_id", workType)
                    .addParams("is_send_email", "0")
                    .addFile("file",URLEncoder.encode(fileName, "utf-8"), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("cjf", mToken + "----taskname");
                        Toaster.show(ToBeConvertedActivity.this, "预处理失败");
                        mBtnToConvert.setText("预处理失败");
                        mLlPb.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        ToBeConvertedActivity.this.progress = progress;
                        handler.postDelayed(runnable, 1000);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed as Upload; a code of "0" means the task was
                        // accepted.
                        Upload uploadBean = mGson.fromJson(response, Upload.class);
                        if (uploadBean.getCode().equals("0")) {
                            // Setting progress to 1 makes the next run draw 100% and drop the
                            // remaining queued redraws.
                            progress = 1;
                            handler.postDelayed(runnable, 1000);
                            Toaster.show(ToBeConvertedActivity.this, "预处理完成");
                            mBtnToConvert.setBackgroundResource(R.drawable.file_buttom);
                            // This is the exact text onClick matches to open history, and the
                            // button becomes clickable again.
                            mBtnToConvert.setText("查看进度");
                            mBtnToConvert.setClickable(true);
                        } else {
                            Toaster.show(ToBeConvertedActivity.this, "onResponse:" + uploadBean.getMsg());
                            mBtnToConvert.setText("处理失败");
                        }
                    }
                });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    private void taskProgress(String task_id, String job_id, String handel_type){

    }

    /**
     * Both Runnables poll only while isSuccess is false. They differ only in the handel_type they
     * pass: "" here and "free" below.
     */
    private Runnable taskProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isSuccess){
                taskProgress(mMyTaskId, mMyJobId,"");
            }
        }
    };
    private Runnable taskProgressRunnablefree = new Runnable() {
        @Override
        public void run() {
            if (!isSuccess){
                taskProgress(mMyTaskId, mMyJobId,"free");
            }
        }
    };
    private boolean isReadPdf = true;
    private boolean isSuccess = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ifRunnable = false;
    }

    /**
     * Restores full window opacity. It pairs with progressShow, which lowers opacity to 0.6 and
     * shows the waiting image.
     */
    private void progressHide() {
        mIvWaiting.setVisibility(View.GONE);
        darkenBackground(1f);
    }

    private void progressShow() {
        mIvWaiting.setVisibility(View.VISIBLE);
        darkenBackground(0.6f);
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);//第二个参数是主题
        progressDialog.setMessage("文件分析中");
        progressDialog.setCanceledOnTouchOutside(false); // 点击屏幕不消失
        progressDialog.show();
    }

    /**
     * 使背景变暗
     *
     * @param bgcolor 0.0-1.0
     */
    private void darkenBackground(Float bgcolor) {
        // lp.alpha sets the opacity of this whole window. FLAG_DIM_BEHIND also dims whatever lies
        // behind it, and setAttributes applies the change.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 跳转到历史记录界面
     */
    private void getHistoryActivity(){
        // Waits 500 ms on the Timer's own thread, then starts MainActivity with "page" set to
        // "HISTORY". NEW_TASK together with CLEAR_TASK empties the existing task, so this screen
        // is removed from the back stack.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(ToBeConvertedActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("page","HISTORY");
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // The one task is done, so the Timer's thread is ended.
                timer.cancel();
            }
        }, 500);
    }
}
