/*
 * Lets the user view and edit their profile and their baby's details, then save them to the
 * server. On start it fetches the profile with the current UserModel's appsecret, fills the form,
 * and draws the avatar scaled to fit the image view; it also loads the city list data. Avatars
 * picked from the camera or photo library are uploaded in onActivityResult, and the returned URL
 * is kept in iconUrl for the next save. The pickers only change button text, and btn_saveAction
 * reads every field back from that text, turning the sex and parent labels into codes.
 */
package com.jaldemex.anxintu.activity.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActivity;
import com.jaldemex.anxintu.fragment.me.FragmentPageMe;
import com.jaldemex.anxintu.model.UserInfoModel;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.BitmapUtil;
import com.jaldemex.anxintu.utils.DateUtil;
import com.jaldemex.anxintu.utils.DialogUtil;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.jaldemex.anxintu.utils.Util;
import com.google.gson.Gson;
import com.joker.annotation.PermissionsGranted;
import com.joker.api.Permissions4M;
import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MEChangeUserInfoActivity extends BaseActivity{
    /**
     * Request codes for onActivityResult. CODE_CAMERA is also the camera permission request code,
     * which the proxy routes to granted(). The city list uses 50.
     */
    private static final int CODE_PHOTOLIB = 0;
    private static final int CODE_CAMERA = 1;

    @BindView(R.id.img_icon)
    RoundedImageView img_icon;
    @BindView(R.id.et_nickName)
    EditText et_nickName;
    @BindView(R.id.btn_location)
    Button btn_location;
    @BindView(R.id.et_babyName)
    EditText et_babyName;
    @BindView(R.id.btn_babyBir)
    Button btn_babyBir;
    @BindView(R.id.btn_babySex)
    Button btn_babySex;
    @BindView(R.id.btn_selectMe)
    Button btn_selectMe;
    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * Avatar URL sent on save. It is set from the loaded profile when that URL is non-empty and
     * replaced after each upload. If neither has happened it is still null, and save sends an
     * empty string instead.
     */
    private String iconUrl;

    @Override
    public int getContentViewId() {
        return R.layout.activity_me_changeuserinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // loadData only starts the request, so the form is filled later, inside its callback.
        loadData();
        CityListLoader.getInstance().loadCityData(MEChangeUserInfoActivity.this);
    }

    @OnClick(R.id.btn_goBack)
    public void goBackAction(){
        // finish() runs first, then goBackRefresh is called with FragmentPageMe.CODE_REFRESHDATA.
        // Unsaved edits are dropped, since nothing is saved here.
        finish();
        UiUtils.goBackRefresh(this, FragmentPageMe.CODE_REFRESHDATA);
    }

    /**
     * Posts {"appsecret": ...} as JSON to GET_USERINFO_URL. On ret "0" it parses the same body
     * into UserInfoModel and fills only the fields that came back non-empty, so the layout
     * defaults stay for the rest. Any other ret shows the server's error text.
     */
    private void loadData(){
        Map<String, String> params = new HashMap<String,String>();
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        HUDUtil.show(this,"加载中...");
        OkHttpUtils
                .postString()
                .url(GlobalConstans.GET_USERINFO_URL)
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
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.getString("ret");
                            // getString throws if "ret" is missing. That lands in the catch, which
                            // reports the failure as onError does.
                            String error = jsonObject.optString("error");
                            if(ret.equals("0")){
                                System.out.println("日志输出:" + response);
                                Gson gson = new Gson();
                                UserInfoModel user = gson.fromJson(response,UserInfoModel.class);

                                // The placeholder shows while loading. The custom target bypasses
                                // Glide's own view handling, so the result is scaled and drawn
                                // onto img_icon by hand below.
                                Glide.with(UiUtils.getContext()).load(user.getIconurl())
                                                .placeholder(R.drawable.icon_normal).into(new SimpleTarget<GlideDrawable>() {
                                                    @Override
                                                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                                        int w = drawable.getIntrinsicWidth();
                                                        int h = drawable.getIntrinsicHeight();

                                                        int reqW = img_icon.getWidth();
                                                        int reqH = img_icon.getHeight();

                                                        // The larger of the two ratios is the scale factor,
                                                        // so the whole image fits inside the view and keeps
                                                        // its aspect ratio. A 400x300 image in a 100x100
                                                        // view gives ratios 4 and 3, multiple 4, bitmap
                                                        // 100x75. A smaller image is scaled up the same way:
                                                        // 50x50 into 100x100 gives 0.5, so 100x100.
                                                        float widthMultiple = w * 1.0f / reqW;
                                                        float heightMultiple = h * 1.0f / reqH;
                                                        float multiple = Math.max(widthMultiple,heightMultiple);
                                                        w = (int) (w/multiple);
                                                        h = (int) (h/multiple);
                                                        // Non-opaque drawables get ARGB_8888 to keep
                                                        // transparency. Opaque ones use RGB_565, which has
                                                        // no alpha channel and half the bytes per pixel.
                                                        Bitmap bitmap = Bitmap.createBitmap(w,h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                                                        Canvas canvas = new Canvas(bitmap);
                                                        drawable.setBounds(0, 0, w, h);
                                                        drawable.draw(canvas);

                                                        img_icon.setImageBitmap(bitmap);

                                                    }
                                                });


                                if (!TextUtils.isEmpty(user.getIconurl())) {
                                    iconUrl = user.getIconurl();
                                }
                                if(!TextUtils.isEmpty(user.getNickname())){
                                    et_nickName.setText(user.getNickname());
                                }
                                if (!TextUtils.isEmpty(user.getRegion())) {
                                    btn_location.setText(user.getRegion());
                                    btn_location.setTextColor(Color.BLACK);
                                }
                                // Each baby field calls getBabyInfo() directly, so these lines
                                // expect the response to carry a baby info object.
                                if (!TextUtils.isEmpty(user.getBabyInfo().getName())) {
                                    et_babyName.setText(user.getBabyInfo().getName());
                                }
                                if (!TextUtils.isEmpty(user.getBabyInfo().getBirthday())) {
                                    btn_babyBir.setText(user.getBabyInfo().getBirthday());
                                    btn_babyBir.setTextColor(Color.BLACK);
                                }
                                if (!TextUtils.isEmpty(user.getBabyInfo().getSex())) {
                                    // Sex code "1" shows 男 and any other non-empty value shows 女.
                                    // Save maps back with 男 to "1" and anything else to "0".
                                    btn_babySex.setText(user.getBabyInfo().getSex().equals("1") ? "男":"女");
                                    btn_babySex.setTextColor(Color.BLACK);
                                }
                                if (!TextUtils.isEmpty(user.getBabyInfo().getParent())) {
                                    // Parent code "0" shows 妈妈 and any other value shows 爸爸. Save
                                    // sends "1" only for 爸爸, so a loaded "0" round-trips as "0".
                                    btn_selectMe.setText(user.getBabyInfo().getParent().equals("0") ? "妈妈":"爸爸");
                                    btn_selectMe.setTextColor(Color.BLACK);
                                }
                            }else{
                                // optString gives an empty string when "error" is absent, so this
                                // toast can be blank.
                                ToastUtil.centerToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.centerToast("网络异常");
                        }
                    }
                });

    }



    @OnClick(R.id.img_icon)
    public void selectIconAction(){

        // The bottom dialog offers camera or photo library. Both paths end in onActivityResult,
        // with CODE_CAMERA or CODE_PHOTOLIB.
        DialogUtil.showBottomDialog(this, new DialogUtil.OnSelectTypeListener() {
            @Override
            public void openCamera() {

                // When isCameraUseable() is false, the CAMERA permission is requested with code
                // CODE_CAMERA instead. A grant comes back through granted(), which starts the same
                // capture intent.
                if (UiUtils.isCameraUseable()) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app can handle image capture; then
                    // nothing starts and the tap has no effect.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, CODE_CAMERA);
                    }

                }else{

                    Permissions4M.get(MEChangeUserInfoActivity.this).requestForce(true).requestPermissions(Manifest.permission.CAMERA).requestCodes(CODE_CAMERA)
                            .requestPageType(1)
                            .request();
                }

            }

            @Override
            public void openPhotoLib() {
                ImageSelectorUtils.openPhoto(MEChangeUserInfoActivity.this, CODE_PHOTOLIB, true, 0);
            }
        });
    }

    /**
     * Reached through the generated permissions proxy when request code 1 (CODE_CAMERA) is granted.
     */
    @PermissionsGranted(CODE_CAMERA)
    public void granted() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CODE_CAMERA);
        }
    }

    @OnClick(R.id.btn_location)
    public void btn_locationAction(){
        Intent intent = new Intent(this, CityListSelectActivity.class);
        // Request code 50 is not checked in onActivityResult. Any OK result that carries a
        // "cityinfo" extra sets the location text.
        startActivityForResult(intent, 50);
    }

    @OnClick(R.id.btn_babyBir)
    public void btn_babyBirAction(){
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the year, month and day columns are shown, per the setType flags. The
                // choice is written as yyyy-MM-dd text, and save sends that text as babybirthday.
                btn_babyBir.setText(DateUtil.date2String(date,new SimpleDateFormat("yyyy-MM-dd")));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setContentSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    @OnClick(R.id.btn_babySex)
    public void btn_babySexAction(){
        // The picker's options1 indexes straight into this list, so 0 gives 男 and 1 gives 女. Save
        // depends on the exact text 男.
        final List sex = new ArrayList<>(Arrays.asList("男","女"));
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                btn_babySex.setText((String) sex.get(options1) );
            }
        })
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .isCenterLabel(false)
                .build();
        pvOptions.setPicker(sex);
        pvOptions.show();
    }

    @OnClick(R.id.btn_selectMe)
    public void btn_selectMeAction(){
        // The order here is 爸爸 then 妈妈. Only the chosen text matters on save, where 爸爸 becomes
        // isbabys "1".
        final List parents = new ArrayList<>(Arrays.asList("爸爸","妈妈"));
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                btn_selectMe.setText((String) parents.get(options1) );
            }
        })
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .isCenterLabel(false)
                .build();
        pvOptions.setPicker(parents);
        pvOptions.show();
    }

    @OnClick(R.id.btn_save)
    public void btn_saveAction(){
        // Every value is read back from widget text and trimmed. Buttons never touched still hold
        // their layout text, and for region and birthday that text is sent as is.
        Map<String, String> params = new HashMap<String,String>();
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        params.put("nickname",et_nickName.getText().toString().trim());
        params.put("region",btn_location.getText().toString().trim());
        params.put("babyname",et_babyName.getText().toString().trim());
        params.put("babybirthday",btn_babyBir.getText().toString().trim());
        // Text 男 gives "1"; 女 or any other text gives "0". In the same way, isbabys is "1" only
        // for 爸爸.
        params.put("babysex",btn_babySex.getText().toString().trim().equals("男") ? "1" : "0");
        params.put("isbabys",btn_selectMe.getText().toString().trim().equals("爸爸") ? "1" : "0");
        params.put("iconurl",iconUrl == null ? "" : iconUrl);
        HUDUtil.show(this,"");
        OkHttpUtils
                .postString()
                .url(GlobalConstans.SET_USERINFO_URL)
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
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ret = jsonObject.getString("ret");
                            String error = jsonObject.optString("error");
                            // Success only shows a toast: the activity stays open and the form is
                            // not reloaded.
                            if(ret.equals("0")){
                                System.out.println("日志输出:" + response);
                                ToastUtil.centerToast("保存成功");
                            }else{
                                ToastUtil.centerToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.centerToast("网络异常");
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or a null intent skip everything below. This one block handles photo
        // library, camera and city list results.
        if (resultCode == RESULT_OK && data != null) {
            // select_result carries the image selector's chosen paths, and only the photo library
            // branch reads it.
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");

            // 相册
            if (requestCode == CODE_PHOTOLIB) {
                // 单选
                String path = pathList.get(0);

                // The HUD stays up until the upload callback hides it. The file is decoded, turned
                // into bytes through BitmapUtil and uploaded; the returned URL becomes iconUrl and
                // is shown in img_icon.
                HUDUtil.show(MEChangeUserInfoActivity.this,"");
                Util.uploadImage(BitmapUtil.bitmapToByte(BitmapUtil.getBitmap(path)), new Util.OnUploadFileListener() {
                    @Override
                    public void uploadComplete(String fileUrl, ResponseInfo info) {
                        HUDUtil.hide();
                        iconUrl = fileUrl;
                        Glide.with(MEChangeUserInfoActivity.this).load(fileUrl).into(img_icon);
                    }
                });



            }

            if(requestCode == CODE_CAMERA){
                // The capture intent was started without an output URI, so the result holds only
                // the small preview bitmap in the "data" extra, and that bitmap is what gets
                // uploaded.
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

                Util.uploadImage(BitmapUtil.bitmapToByte(imageBitmap), new Util.OnUploadFileListener() {
                    @Override
                    public void uploadComplete(String fileUrl, ResponseInfo info) {
                        HUDUtil.hide();
                        iconUrl = fileUrl;
                        Glide.with(MEChangeUserInfoActivity.this).load(fileUrl).into(img_icon);
                    }
                });

            }

            // This runs after either image branch as well. It reads a "cityinfo" parcel, and a
            // null bean leaves the location text unchanged.
            CityInfoBean cityInfoBean = data.getExtras().getParcelable("cityinfo");
            if(cityInfoBean != null){
                btn_location.setText(cityInfoBean.getName());
            }
        }
    }
}
