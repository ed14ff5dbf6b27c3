/*
 * Login screen that offers a phone-and-password login and WeChat or QQ login. The password path
 * checks the input, posts it as JSON to LOGIN_URL and, when ret is "0", saves the returned
 * UserModel and opens MainActivity. The WeChat and QQ buttons go through authorization, which
 * turns the UMShareAPI profile map into an AuthorizationModel; thirdLoginAction then posts the
 * openid to THIRD_LOGIN_URL and saves the user with the platform's name, icon and city. initView
 * starts the storage-then-Wi-Fi permission chain, whose results come back through granted and
 * denied.
 */
package com.jaldemex.anxintu.activity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.MainActivity;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActivity;
import com.jaldemex.anxintu.model.AuthorizationModel;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.DeviceUtil;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.RegexUtils;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.google.gson.Gson;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsRequestSync;
import com.joker.api.Permissions4M;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Permissions and codes pair up by position (storage with 0, Wi-Fi state with 1), in the same
 * order the proxy requests them.
 */
@PermissionsRequestSync(permission ={Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                     Manifest.permission.ACCESS_WIFI_STATE },
                         value = {LoginActivity.WRITE_EXTERNAL_STORAGE_CODE, LoginActivity.ACCESS_WIFI_STATE_CODE})
public class LoginActivity extends BaseActivity {

    // Tag for the Log.d calls in the authorization callbacks.
    private String TAG = this.getClass().getSimpleName();

    // These codes are shared by the annotations, the proxy's switches and granted/denied, so they
    // must stay distinct.
    public static final  int WRITE_EXTERNAL_STORAGE_CODE = 0;
    public static final  int ACCESS_WIFI_STATE_CODE = 1;

    @BindView(R.id.et_phone)       EditText et_phone;
    @BindView(R.id.et_paswd)       EditText et_paswd;
    @BindView(R.id.btn_forgetPass) Button btn_forgetPass;
    @BindView(R.id.btn_regst)      Button btn_regst;
    @BindView(R.id.btn_login)      Button loginBtn;
    @BindView(R.id.btn_weixin)   ImageButton btn_weixin;
    @BindView(R.id.btn_qq)       ImageButton btn_qq;

    private OnAuthorizationListener mListener;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts the permission queue; the storage prompt appears first and the Wi-Fi prompt
        // follows whichever answer is given.
        Permissions4M.get(this).requestSync();
    }

    @OnClick(R.id.btn_forgetPass)
    public void forgetPassAction(){
        pushActivity(LGForgetPassActivity.class);
    }

    @OnClick(R.id.btn_regst)
    public void regstAction(){
        pushActivity(LGRegisterActivity.class);
    }

    @OnClick(R.id.btn_login)
    public void loginAction(){

        // The phone is checked before the password, so when both are invalid only the phone
        // message shows; either failure returns before the progress HUD appears or any request is
        // sent.
        if (!RegexUtils.checkMobile(et_phone.getText().toString())) {
            ToastUtil.centerToast("请输入正确的手机号码");
            return;
        }

        if (!RegexUtils.checkPasswd(et_paswd.getText().toString())) {
            ToastUtil.centerToast("请输入6-24位数字字母组合");
            return;
        }

        // Field names here are the keys the login endpoint reads. Appending "" forces osver to a
        // String, so a null version name is sent as the text null.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", et_phone.getText().toString());
        params.put("passwd", et_paswd.getText().toString());
        params.put("ostpe",  "android");
        params.put("osver",  DeviceUtil.getAppVersionName(UiUtils.getContext())+"");
        System.out.println("日志输出:" + "登录参数" + GlobalConstans.LOGIN_URL);
        // The HUD stays up until a callback fires; both onError and onResponse hide it first.
        HUDUtil.show(this, "登录中...");
        // The map is serialized with Gson and sent as a JSON string body with a UTF-8 JSON media
        // type, not as form fields.
        OkHttpUtils
                .postString()
                .url(GlobalConstans.LOGIN_URL)
                .content(new Gson().toJson(params))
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
                        // Success is decided only by ret being the string "0"; calling equals on
                        // the literal avoids a NullPointerException when ret is absent. Any other
                        // ret shows the server's error text.
                        UserModel userModel = gson.fromJson(response, UserModel.class);
                        if ("0".equals(userModel.getRet())) {
                            DBUtil.save(userModel);
                            // The login screen is not finished, so it stays beneath MainActivity
                            // on the back stack.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }else{
                            ToastUtil.centerToast(userModel.getError());
                        }
                    }
                });
    }


    @OnClick(R.id.btn_weixin)
    public void weixinAction(){
        // WeChat logins are sent to the server with platform code "WX".
        authorization(SHARE_MEDIA.WEIXIN, new OnAuthorizationListener() {
            @Override
            public void onComplete(AuthorizationModel model) {
                thirdLoginAction("WX",model);
            }
            @Override
            public void onCancel() {
                ToastUtil.centerToast("取消登录");
            }
            @Override
            public void onError() {
                ToastUtil.centerToast("授权失败");
            }
        });
    }

    @OnClick(R.id.btn_qq)
    public void qqAction(){
        // QQ logins use platform code "QQ"; the model is also printed before the request.
        authorization(SHARE_MEDIA.QQ, new OnAuthorizationListener() {
            @Override
            public void onComplete(AuthorizationModel model) {
                System.out.println("日志输出:" + model);
                thirdLoginAction("QQ",model);
            }
            @Override
            public void onCancel() {
                ToastUtil.centerToast("取消登录");
            }
            @Override
            public void onError() {
                ToastUtil.centerToast("授权失败");
            }
        });
    }

    // Both grants are accepted without further action.
    @PermissionsGranted({WRITE_EXTERNAL_STORAGE_CODE, ACCESS_WIFI_STATE_CODE})
    public void granted(int code){
        switch (code){
            case WRITE_EXTERNAL_STORAGE_CODE:
                break;
            case ACCESS_WIFI_STATE_CODE:
                break;
        }
    }

    // A refusal only shows a toast; login stays available without the permission.
    @PermissionsDenied({WRITE_EXTERNAL_STORAGE_CODE, ACCESS_WIFI_STATE_CODE})
    public void denied(int code){
        switch (code){
            case WRITE_EXTERNAL_STORAGE_CODE:
                ToastUtil.centerToast("存储卡授权失败");
                break;
            case ACCESS_WIFI_STATE_CODE:
                ToastUtil.centerToast("WIFI状态授权失败");
                break;
        }
    }


    //第三方授权
    private void authorization(SHARE_MEDIA share_media, final OnAuthorizationListener listener) {
        // getPlatformInfo fetches the user's profile from the chosen platform; the outcome arrives
        // through exactly one of onComplete, onError or onCancel, each forwarded to the listener.
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart 授权开始");
            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, "onComplete 授权完成");
                // The profile map is round-tripped through JSON so Gson fills the
                // AuthorizationModel fields whose names match the map keys; keys with no matching
                // field are dropped.
                String json = new Gson().toJson(map);
                AuthorizationModel model = new Gson().fromJson(json, AuthorizationModel.class);
                listener.onComplete(model);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                System.out.println("日志输出:" + throwable.getLocalizedMessage());
                Log.d(TAG, "onError 授权失败");
                listener.onError();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, "onCancel 授权取消");
                listener.onCancel();
            }
        });
    }

    // Lets each button handler choose its own platform code and messages while sharing the
    // authorization code.
    public interface OnAuthorizationListener{
        void onComplete(AuthorizationModel model);
        void onCancel();
        void onError();
    }

    // appsecret is read from UserModel.getUserModel() and appid is fixed at "0"; platform and the
    // openid identify the third-party account.
    private void thirdLoginAction(final String platform, final AuthorizationModel model){
        HashMap<String, String> params = new HashMap<>();
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        params.put("platform",  platform);
        params.put("thirduid",  model.getOpenid());
        params.put("ostpe",     "android");
        params.put("appid",     "0");
        params.put("osver",     DeviceUtil.getAppVersionName(UiUtils.getContext())+"");
        System.out.println("日志输出:" + "登录参数" + GlobalConstans.THIRD_LOGIN_URL);
        HUDUtil.show(this, "登录中...");
        OkHttpUtils
                .postString()
                .url(GlobalConstans.THIRD_LOGIN_URL)
                .content(new Gson().toJson(params))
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
                        final UserModel userModel = new Gson().fromJson(response, UserModel.class);
                        // On success the platform profile replaces nickname, iconurl and region
                        // before saving, so the stored user shows the platform's name, avatar and
                        // city. Any other ret only hides the HUD, with no message.
                        if ("0".equals(userModel.getRet())){
                            userModel.nickname   = model.getName();
                            userModel.iconurl    = model.getIconurl();
                            userModel.region     = model.getCity();
                            DBUtil.save(userModel);
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }
                    }
                });
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to UMShareAPI, through which the platform authorization
        // flow reports back to the listener in authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
