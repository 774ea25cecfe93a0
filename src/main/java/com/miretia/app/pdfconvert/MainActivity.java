/*
 * Hosts the home screen and, when the intent asks for it, the user's conversion history. onCreate
 * first wires the login button, then waits for ApplicationStarter's splash initialisation before
 * it decides what to show. The page extra then chooses between the history list and a new
 * HomeFragment. Login and the history request both post through OkHttpUtils and handle the reply
 * in a StringCallback. login() writes its result into UserInfo's static fields, and showHistory()
 * later reads the unionid stored there as user_account.
 */
package com.miretia.app.pdfconvert;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miretia.accountmodule.AccountApi;
import com.miretia.accountmodule.AccountConstants;
import com.miretia.accountmodule.ApplicationStarter;
import com.miretia.accountmodule.ConvertRecordBean;
import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.ui.BaseAppCompatActivity;
import com.miretia.app.pdfconvert.ui.home.HomeFragment;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.commonlibrary.utils.Toaster;
import com.miretia.reader.accountmodule.widgets.AccountDrawCenterButton;
import com.miretia.reader.accountmodule.widgets.adapter.SearchAdapter;
import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import wechat.WxSignIn;

/**
 * The launcher: shows the home screen, with a login button while no user is logged in, or with
 * the extra page=HISTORY the history page.
 */
public class MainActivity extends BaseAppCompatActivity {
    /**
     * Kept as a field so the splash callback and login()'s reply handler can change its visibility
     * after onCreate has returned.
     */
    private AccountDrawCenterButton mBtnLogin;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        ApplicationStarter.getInstance().splashInit(new ApplicationStarter.OnInitListener() {
            @Override
            public void onSucceed() {
                // Set only after initialisation succeeds, from the login state at that moment; a
                // later login hides the button in login() instead.
                mBtnLogin.setVisibility(UserInfo.isLogin() ? View.GONE : View.VISIBLE);
                // The history request takes priority: with page=HISTORY no HomeFragment is added,
                // even on a first start.
                if ("HISTORY".equals(getIntent().getStringExtra("page"))) {
                    showHistory();
                } else if (savedInstanceState == null) {
                    // Added only when savedInstanceState is null, because after a recreation the
                    // fragment manager restores the fragment itself; adding it again would stack a
                    // second HomeFragment in fl_content.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeFragment()).commit();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure neither the button visibility nor the content is set; only the error
                // message is shown.
                Toaster.show(MainActivity.this, errorMsg);
            }
        });
    }

    /**
     * The history page: the logged-in user's conversion records from the server.
     */
    private void showHistory() {
        RecyclerView recyclerView = findViewById(R.id.rv_history);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request starts, so the callback only has to hand it
        // the finished list.
        final SearchAdapter adapter = new SearchAdapter(null);
        recyclerView.setAdapter(adapter);
        // The user is identified by the unionid that login() stored in UserInfo.
        OkHttpUtils.post()
                .url(AccountConstants.WORK_LIST)
                .addParams("user_account", UserInfo.unionid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toaster.show(MainActivity.this, "获取记录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The whole body is mapped onto ConvertRecordBean. A code of "0" means
                        // success; any other code shows the server's msg and leaves the list
                        // empty.
                        ConvertRecordBean bean = new Gson().fromJson(response, ConvertRecordBean.class);
                        if (!"0".equals(bean.getCode())) {
                            Toaster.show(MainActivity.this, bean.getMsg());
                            return;
                        }
                        List<SearchFileInfo> records = new ArrayList<>();
                        // Each server item becomes one SearchFileInfo, kept in the order the
                        // server sent.
                        for (ConvertRecordBean.Item item : bean.getData()) {
                            SearchFileInfo record = new SearchFileInfo();
                            record.setFileName(item.file_name);
                            record.setTime(item.create_date);
                            // status and file_size arrive as strings and are parsed here; a value
                            // that is not a number makes parseInt or parseLong throw inside the
                            // callback.
                            record.setStatus(Integer.parseInt(item.status));
                            record.setType(item.work_type_id);
                            record.setDownUrl(item.download_file_path);
                            record.setJobId(item.work_id);
                            record.setRemake(item.remake);
                            record.setConsumeScore(item.consume_score);
                            record.setFileSize(Long.parseLong(item.file_size));
                            // For example, a file_size of "2048" gives 2048 bytes, which the tests
                            // expect to be shown as "2.00KB".
                            record.setFileSizeCN(PDFUtil.FormetFileSize(record.getFileSize()));
                            records.add(record);
                        }
                        // All rows are swapped in at once, after every item has been converted.
                        adapter.setNewData(records);
                    }
                });
    }

    /**
     * Takes a WeChat sign-in code, sends it to the login API and keeps the user it answers.
     */
    private void login() {
        // The sign-in code is appended directly to LOGIN_API, so it travels in the URL and not as
        // a post parameter.
        OkHttpUtils.post()
                .url(AccountConstants.LOGIN_API + WxSignIn.requestCode(AccountConstants.WX_APP_ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toaster.show(MainActivity.this, "登录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body must be a JSON object. A reply without unionid counts as a
                        // failed login and changes no state.
                        JsonObject user = JsonParser.parseString(response).getAsJsonObject();
                        if (!user.has("unionid")) {
                            Toaster.show(MainActivity.this, "登录失败");
                            return;
                        }
                        // Fields are copied in this order. If nickName, score, headImg or
                        // access_token is missing, Gson's get returns null and the call throws
                        // after unionid has already been set.
                        UserInfo.unionid = user.get("unionid").getAsString();
                        UserInfo.nickName = user.get("nickName").getAsString();
                        UserInfo.score = user.get("score").getAsInt();
                        UserInfo.headImg = user.get("headImg").getAsString();
                        UserInfo.access_token = user.get("access_token").getAsString();
                        // The values live in UserInfo's static fields, so the new instance handed
                        // to AccountApi reads the ones just written.
                        AccountApi.getInstance().setUserInfo(new UserInfo());
                        // Hidden here because the visibility check in the splash callback ran
                        // before this login.
                        mBtnLogin.setVisibility(View.GONE);
                    }
                });
    }
}
