/*
 * Creates a new account. One button asks the server to text a verification code, another submits
 * the phone number, password and code, and two more open the terms or the policy page in
 * WebViewActivity. Input is checked locally with RegexUtils before any JSON POST is sent through
 * OkHttpUtils. A HUD covers each request and is hidden in both callbacks. A ret of "0" means
 * success: a sent code starts a 60-second lock on the code button, and a finished registration
 * closes the screen one second after its toast.
 */
package com.jaldemex.anxintu.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.WebViewActivity;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.model.BaseModel;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.RegexUtils;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * All seven view fields are filled by LGRegisterActivity_ViewBinding from the layout below before
 * any click handler can run.
 */
public class LGRegisterActivity extends BaseActionBarActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verCode)
    EditText et_verCode;
    @BindView(R.id.et_passwd)
    EditText et_passwd;
    @BindView(R.id.btn_verCode)
    Button btn_verCode;
    @BindView(R.id.btn_regst)
    Button btn_regst;
    @BindView(R.id.btn_terms)
    Button btn_terms;
    @BindView(R.id.btn_policy)
    Button btn_policy;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Sends the same request, with the same "type" value of "1", as the code button on the
     * forgot-password screen. The only difference lies in what the user does next with the code.
     */
    @OnClick(R.id.btn_verCode)
    public void verCodeAction() {
        System.out.println("日志输出:" + RegexUtils.checkMobile(et_phone.getText().toString()));
        if (!RegexUtils.checkMobile(et_phone.getText().toString())) {
            ToastUtil.centerToast("请输入正确的手机号码");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", et_phone.getText().toString());
            params.put("type", "1");
            // The HUD is shown before the request, and each callback hides it before doing
            // anything else.
            HUDUtil.show(this, "");
            OkHttpUtils
                    .postString()
                    .url(GlobalConstans.GET_VERCODE_URL)
                    .content(
                            new Gson().toJson(params))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            HUDUtil.hide();
                            ToastUtil.centerToast("网络异常");
                            System.out.println("日志输出:" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            HUDUtil.hide();
                            Gson gson = new Gson();
                            BaseModel model = gson.fromJson(response, BaseModel.class);
                            System.out.println("日志输出:" + response);
                            // A null or non-"0" ret goes to the else branch, because the constant
                            // is the receiver of equals.
                            if ("0".equals(model.getRet())) {
                                ToastUtil.centerToast("验证码发送成功");
                                // Counts down 60 000 ms in 1000 ms steps. Each tick shows
                                // millisUntilFinished / 1000, so 12 800 ms left shows 12, and
                                // keeps the button unclickable and grey until onFinish resets it.
                                CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        btn_verCode.setText(millisUntilFinished / 1000 + "后重新发送");
                                        btn_verCode.setClickable(false);
                                        btn_verCode.setTextColor(Color.LTGRAY);
                                    }

                                    @Override
                                    public void onFinish() {
                                        btn_verCode.setText("获取验证码");
                                        btn_verCode.setClickable(true);
                                        btn_verCode.setTextColor(Color.BLACK);
                                    }
                                };
                                timer.start();
                            } else {
                                ToastUtil.centerToast(model.getError());
                            }
                        }
                    });
        }
    }

    /**
     * Validation order is phone format, then a non-empty code, then password format. Only the
     * first failing check shows its toast, and nothing is sent unless all three pass.
     */
    @OnClick(R.id.btn_regst)
    public void regstAction() {
        if (!RegexUtils.checkMobile(et_phone.getText().toString())) {
            ToastUtil.centerToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(et_verCode.getText())) {
            ToastUtil.centerToast("请输入验证码");
        } else if (!RegexUtils.checkPasswd(et_passwd.getText().toString())) {
            ToastUtil.centerToast("请输入6-24位数字字母组合");
        } else {
            // The payload keys match those sent by the forgot-password screen; only the target URL
            // differs.
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", et_phone.getText().toString());
            params.put("passwd", et_passwd.getText().toString());
            params.put("verificode", et_verCode.getText().toString());
            HUDUtil.show(this, "");
            OkHttpUtils
                    .postString()
                    .url(GlobalConstans.GET_REGST_URL)
                    .content(
                            new Gson().toJson(params))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            HUDUtil.hide();
                            ToastUtil.centerToast("网络异常");
                            System.out.println("日志输出:" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            HUDUtil.hide();
                            Gson gson = new Gson();
                            BaseModel model = gson.fromJson(response, BaseModel.class);
                            System.out.println("日志输出:" + response);
                            if ("0".equals(model.getRet())) {
                                ToastUtil.centerToast("注册成功");
                                // Closes the screen 1000 ms after the success toast, so the
                                // message appears before the activity finishes. new Handler()
                                // attaches to the looper of the thread running onResponse.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                // On failure the screen stays open with the entered values kept,
                                // so the user can correct them and submit again.
                                ToastUtil.centerToast(model.getError());
                            }
                        }
                    });
        }
    }

    /**
     * Opens WebViewActivity with a Bundle holding key "type" set to "terms"; policyAction differs
     * only in the value, so both rely on WebViewActivity reading that same key.
     */
    @OnClick(R.id.btn_terms)
    public void termsAction() {
        Bundle bundle=new Bundle();
        bundle.putString("type","terms");
        pushActivity(WebViewActivity.class,bundle);
    }

    @OnClick(R.id.btn_policy)
    public void policyAction() {
        Bundle bundle=new Bundle();
        bundle.putString("type","policy");
        pushActivity(WebViewActivity.class,bundle);
    }
}
