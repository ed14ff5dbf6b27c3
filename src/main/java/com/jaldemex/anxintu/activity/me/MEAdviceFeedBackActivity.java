/*
 * Sends the user's written feedback to the server as a JSON POST and reports the result with a
 * centered toast. Tapping submit checks the text field and builds the body from the current
 * UserModel's appsecret and the trimmed text. It then shows a progress HUD and posts to
 * GET_USERFEEDBACK_URL. Both callbacks hide the HUD before any toast, and the field is not cleared
 * after success.
 */
package com.jaldemex.anxintu.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.model.MbookModels;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class MEAdviceFeedBackActivity extends BaseActionBarActivity{
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    @Override
    public int getContentViewId() {
        return R.layout.activity_me_advicefeedback;
    }

    /**
     * initView has no work to do: the text field and button come from the view binding, and the
     * only behavior is submitAction.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_submit)
    public void  submitAction(){

        // Only a truly empty field is rejected. Text made only of spaces passes, and trim() below
        // then sends an empty feedbackcontent.
        if (TextUtils.isEmpty(et_text.getText())) {
            ToastUtil.centerToast("请输入文本内容后提交");
        }else{
            // The JSON body holds three string fields. For example, typing " hello " gives
            // appsecret, feedbackcontent "hello" and feedbackType "1". HashMap leaves their order
            // in the JSON unspecified.
            HashMap<String, String> params = new HashMap<String,String>();
            params.put("appsecret",UserModel.getUserModel().getAppsct());
            params.put("feedbackcontent",et_text.getText().toString().trim());
            params.put("feedbackType","1");
            // log without the user's secret
            System.out.println("日志输出:" + params.get("feedbackcontent"));
            HUDUtil.show(MEAdviceFeedBackActivity.this,"提交中...");
            OkHttpUtils
                    .postString()
                    .url(GlobalConstans.GET_USERFEEDBACK_URL)
                    .content(new Gson().toJson(params))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // onError covers transport failures, and the HUD is hidden first so it
                            // does not stay up after the toast.
                            HUDUtil.hide();
                            ToastUtil.centerToast("网络异常");
                            System.out.println("日志输出:" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The HUD is hidden before parsing, so it closes whatever the response
                            // body holds.
                            HUDUtil.hide();
                            System.out.println("日志输出:" + response);
                            Gson gson = new Gson();
                            MbookModels mbookModels;
                            try {
                                mbookModels = gson.fromJson(response,MbookModels.class);
                            } catch (JsonSyntaxException e) {
                                mbookModels = null;
                            }
                            // Only ret "0" counts as success. Any other value, or a body that is
                            // empty or not JSON, shows the same message as a network failure.
                            if(mbookModels != null && "0".equals(mbookModels.ret)){
                                ToastUtil.centerToast("提交成功");
                            }else{
                                ToastUtil.centerToast("网络异常");
                            }
                        }
                    });
        }
    }


}
