/*
 * Shows the signed-in user's profile and account actions. initView wires the rows and buttons to
 * onClick and calls loadData. loadData posts the stored appsecret as JSON to the user-info
 * endpoint and fills in the avatar, nickname, baby name and region from the reply; the baby name
 * and region are set only when present, so otherwise their earlier text remains. For the avatar
 * and nickname, the reply's values come first and the stored UserModel singleton is the fallback.
 * The edit screen is started for a result, and each return with CODE_REFRESHDATA reruns loadData.
 * onStart and the clear-cache dialog both refresh the cache-size label from GlideCacheUtil.
 */
package com.jaldemex.anxintu.fragment.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.login.LoginActivity;
import com.jaldemex.anxintu.activity.me.MEAboutMeActivity;
import com.jaldemex.anxintu.activity.me.MEAdviceFeedBackActivity;
import com.jaldemex.anxintu.activity.me.MEChangeUserInfoActivity;
import com.jaldemex.anxintu.activity.me.MEMyBookshelfActivity;
import com.jaldemex.anxintu.base.BaseFragment;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.GlideCacheUtil;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class FragmentPageMe extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the edit screen, compared in onActivityResult; it is public and not final,
     * so changing it anywhere changes which results trigger a reload.
     */
    public static int CODE_REFRESHDATA=0;

    @BindView(R.id.img_icon)
    RoundedImageView img_icon;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.babyName)
    TextView babyName;
    @BindView(R.id.location)
    TextView location;

    @BindView(R.id.btn_edit)
    ImageButton btn_edit;

    @BindView(R.id.rl_mybookcase)
    RelativeLayout rl_mybookcase;

    @BindView(R.id.rl_clearcache)
    RelativeLayout rl_clearcache;
    @BindView(R.id.tv_cacheSize)
    TextView tv_cacheSize;

    @BindView(R.id.rl_advicefeedback)
    RelativeLayout rl_advicefeedback;
    @BindView(R.id.rl_aboutme)
    RelativeLayout rl_aboutme;
    @BindView(R.id.btn_exit)
    Button btn_exit;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        super.initView(inflateView, savedInstanceState);

        rl_mybookcase.setOnClickListener(this);
        rl_clearcache.setOnClickListener(this);
        rl_advicefeedback.setOnClickListener(this);
        rl_aboutme.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        // Called after the listeners are attached; the reply arrives later through the callback,
        // so the labels keep their layout text until then.
        loadData();
    }

    private void loadData()
    {
        // The body is a JSON object with one key, e.g. {"appsecret":"<stored value>"}, sent as the
        // raw request body with a JSON media type.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        OkHttpUtils
                .postString()
                .url(GlobalConstans.GET_USERINFO_URL)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast and a console line follow, and the
                        // labels keep whatever they showed before.
                        ToastUtil.centerToast("网络异常");
                        System.out.println("日志输出:"+e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        final UserModel userModel = gson.fromJson(response, UserModel.class);
                        // A ret of "0" marks success; any other value shows the server's error
                        // text and leaves every label unchanged.
                        if (userModel.ret.equals("0")) {
                            //头像
                            String iconUrl=null;
                            // The avatar source is chosen in order: the reply's URL, then the
                            // stored user's; if both are empty, iconUrl stays null.
                            if( !TextUtils.isEmpty(userModel.getIconUrl()) )
                            {
                                iconUrl=userModel.getIconUrl();
                            }
                            else if( !TextUtils.isEmpty(UserModel.getUserModel().getIconUrl()) )
                                iconUrl=UserModel.getUserModel().getIconUrl();

                            Glide.with(UiUtils.getContext())
                                    .load(iconUrl)
                                    .placeholder(R.drawable.icon_normal)
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            int intrinsicWidth = resource.getIntrinsicWidth();
                                            int intrinsicHeight = resource.getIntrinsicHeight();
                                            // img_icon must already be laid out: a zero width or
                                            // height makes a multiple infinite, the target size
                                            // becomes zero, and Bitmap.createBitmap rejects a zero
                                            // size.
                                            int targetWidth = img_icon.getWidth();
                                            int targetHeight = img_icon.getHeight();

                                            float widthMultiple = intrinsicWidth * 1.0f / targetWidth;
                                            float heightMultiple = intrinsicHeight * 1.0f / targetHeight;
                                            // Dividing by the larger ratio fits the whole image
                                            // inside the view; e.g. a 400x200 drawable in a
                                            // 100x100 view gives ratios 4 and 2, a multiple of 4,
                                            // and a 100x50 bitmap.
                                            float multiple = Math.max(widthMultiple, heightMultiple);

                                            targetWidth = (int) (intrinsicWidth / multiple);
                                            targetHeight = (int) (intrinsicHeight / multiple);

                                            // An alpha channel is kept only when the drawable is
                                            // not opaque; opaque images use RGB_565 at two bytes
                                            // per pixel instead of four.
                                            Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                                            Canvas canvas = new Canvas(bitmap);
                                            // Bounds are set to the scaled size before drawing, so
                                            // the drawable fills the new bitmap exactly.
                                            resource.setBounds(0, 0, targetWidth, targetHeight);
                                            resource.draw(canvas);
                                            img_icon.setImageBitmap(bitmap);
                                        }
                                    });

                            //昵称
                            if (TextUtils.isEmpty(userModel.getNickName()) && TextUtils.isEmpty(UserModel.getUserModel().getNickName())) {
                                // This text is used only when neither the reply nor the stored
                                // user has a nickname.
                                nickName.setText("未知");
                            } else {
                                // The server's nickname comes first, so an edit shows after the
                                // refresh; the stored user's (e.g. a platform name) is the fallback.
                                if (!TextUtils.isEmpty(userModel.getNickName()))
                                    nickName.setText(userModel.getNickName());
                                else
                                    nickName.setText(UserModel.getUserModel().getNickName());
                            }
                            //宝宝大名
                           if(userModel.getBabyInfo()!=null)
                            if( !TextUtils.isEmpty(userModel.getBabyInfo().getName()) )
                                babyName.setText("宝宝名字: "+userModel.getBabyInfo().getName());

                            //地址
                            if(userModel.getRegion()!=null)
                                location.setText("中国."+userModel.getRegion());

                        } else {
                            // getError carries the server's message for a non-zero ret.
                            ToastUtil.centerToast(userModel.getError());
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recomputed on every onStart, so the label reflects cache growth from other screens when
        // the user comes back.
        tv_cacheSize.setText(" ("+ GlideCacheUtil.getCacheSize()+") ");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_edit:
                // Started for a result so that onActivityResult can reload the profile after
                // editing.
                startActivityForResult(new Intent(UiUtils.getContext(), MEChangeUserInfoActivity.class),CODE_REFRESHDATA);
                break;
            case R.id.btn_exit:
            new MaterialDialog.Builder(getActivity())
                    .content("确认要退出登录吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                               @Override
                               public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                   if( which==DialogAction.POSITIVE )
                                   {
                                       // Local login state is cleared before the login screen
                                       // opens.
                                       UserModel.getUserModel().exitLogin();
                                       startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                                   }
                               }
                           }
                    ).show();
                break;
            case R.id.rl_aboutme:
                startActivity(new Intent(UiUtils.getContext(), MEAboutMeActivity.class));
                break;
            case R.id.rl_advicefeedback:
                startActivity(new Intent(UiUtils.getContext(), MEAdviceFeedBackActivity.class));
                break;
            case R.id.rl_clearcache:
                new MaterialDialog.Builder(getActivity())
                        .content("确认要删除缓存吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                                   @Override
                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                       if( which==DialogAction.POSITIVE )
                                       {
                                            // The size is read again right after clearing, so the
                                            // label shows what is left.
                                            GlideCacheUtil.clearCacheDiskSelf();
                                            tv_cacheSize.setText(" ("+GlideCacheUtil.getCacheSize()+") ");
                                       }
                                   }
                               }
                        ).show();
                break;
            case R.id.rl_mybookcase:
                startActivity(new Intent(UiUtils.getContext(), MEMyBookshelfActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so backing out of the edit screen also triggers a reload.
        if( requestCode==CODE_REFRESHDATA )
            loadData();
    }
}
