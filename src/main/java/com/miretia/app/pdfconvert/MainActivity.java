package com.miretia.app.pdfconvert;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miretia.accountmodule.AccountApi;
import com.miretia.accountmodule.AccountConstants;
import com.miretia.accountmodule.ApplicationStarter;
import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.ui.BaseAppCompatActivity;
import com.miretia.app.pdfconvert.ui.home.HomeFragment;
import com.miretia.commonlibrary.utils.Toaster;
import com.miretia.reader.accountmodule.widgets.AccountDrawCenterButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import wechat.WxSignIn;

/**
 * The launcher: shows the home screen, with a login button while no user is logged in.
 */
public class MainActivity extends BaseAppCompatActivity {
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
                mBtnLogin.setVisibility(UserInfo.isLogin() ? View.GONE : View.VISIBLE);
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeFragment()).commit();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toaster.show(MainActivity.this, errorMsg);
            }
        });
    }

    /**
     * Takes a WeChat sign-in code, sends it to the login API and keeps the user it answers.
     */
    private void login() {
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
                        JsonObject user = JsonParser.parseString(response).getAsJsonObject();
                        if (!user.has("unionid")) {
                            Toaster.show(MainActivity.this, "登录失败");
                            return;
                        }
                        UserInfo.unionid = user.get("unionid").getAsString();
                        UserInfo.nickName = user.get("nickName").getAsString();
                        UserInfo.score = user.get("score").getAsInt();
                        UserInfo.headImg = user.get("headImg").getAsString();
                        UserInfo.access_token = user.get("access_token").getAsString();
                        AccountApi.getInstance().setUserInfo(new UserInfo());
                        mBtnLogin.setVisibility(View.GONE);
                    }
                });
    }
}
