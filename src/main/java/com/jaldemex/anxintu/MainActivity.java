/*
 * Hosts the app's four main tabs and, on start, checks for a newer version and asks for permission
 * to read storage. initView runs tab setup, the version check and the permission request in that
 * order. The version check fetches JSON over HTTP and parses it with Gson into VersionModel. It
 * may then offer an upgrade dialog whose button starts an APK download. Permission results come
 * back through onRequestPermissionsResult, which hands them to Permissions4M so that
 * storageGranted or storageDenied runs.
 */
package com.jaldemex.anxintu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.utils.LogUtil;
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.base.BaseActivity;
import com.jaldemex.anxintu.fragment.diy.FragmentPageDIY;
import com.jaldemex.anxintu.fragment.listenmbook.FragmentPageListenStory;
import com.jaldemex.anxintu.fragment.lookmbook.FragmentPageLookMbook;
import com.jaldemex.anxintu.fragment.me.FragmentPageMe;
import com.jaldemex.anxintu.model.VersionModel;
import com.jaldemex.anxintu.utils.APKVersionCodeUtils;
import com.jaldemex.anxintu.utils.HttpUtils;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.google.gson.Gson;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.api.Permissions4M;

import java.io.File;

public class MainActivity extends BaseActivity implements OnDownloadListener, OnButtonClickListener {
    @BindView(R.id.tabHost)
    FragmentTabHost tabHost;
    @BindView(R.id.tabcontent)
    FrameLayout tabcontent;

    //软件更新
    private String mUpdateUrl = "";
    //定义底部标签所要显示的文字
    private String[] mTextviewArray = new String[]{"看绘本", "听故事", "DIY创作", "我的"};
    //定义底部文字对应显示的图片
    private int[] mImageViewArray = new int[]{R.drawable.tab_lookmbook_btn, R.drawable.tab_listenmbook_btn, R.drawable.tab_diymbook_btn,
            R.drawable.tab_me_btn};
    // 定义数组来存放Fragment界面
    private Class[] fragmentArray = new Class[]{FragmentPageLookMbook.class, FragmentPageListenStory.class,
            FragmentPageDIY.class, FragmentPageMe.class};

    /**
     * Request code for storage permission. It must match case 1 in the permissions proxy and the
     * values in the PermissionsGranted and PermissionsDenied annotations below.
     */
    private static final int STORAGE_CODE = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTabHost();
        // checkVersion only starts a request here and its result arrives later in the callback, so
        // the permission request does not wait for it.
        checkVersion();
        requestPermissions();
    }

    private void checkVersion() {
        HttpUtils.get(GlobalConstans.CHECKVERSION_URL, new HttpUtils.OnHttpCallback() {
            @Override
            public void onError(Exception e) {
                // A failed request is only printed: no dialog appears and the app carries on.
                System.out.println("日志输出:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucess(String string) {
                System.out.println("日志输出: 版本检查" + string);
                Gson gson = new Gson();
                VersionModel model = gson.fromJson(string, VersionModel.class);
                // A ret of "0" is treated as success. Any other value shows the server's error
                // text in a centered toast.
                if ("0".equals(model.ret)) {
                    //进行版本比较
                    String verName = APKVersionCodeUtils.getVerName();
                    String newVName = model.getNewVersion();
                    // A dialog appears only when compareVersion returns -1 for the installed name
                    // against the server's name. Any other result, such as equal versions, shows
                    // nothing.
                    if (APKVersionCodeUtils.compareVersion(verName, newVName) == -1) {
                        //弹出对话框，进行升级
                        if (model.isConstraint()) {
                            new AlertDialog.Builder(MainActivity.this).setTitle("发现新版本").setMessage(model.getUpdateLog()).setCancelable(false).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Downloads the APK from the server's URL as anxintu.apk into
                                    // an AppUpdate folder under the external storage root.
                                    DownloadManager.getInstance(MainActivity.this)
                                            .setApkName("anxintu.apk")
                                            .setApkUrl(model.getApkFileUrl())
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                            .download();
                                }
                            }).create().show();
                        } else {
                            new AlertDialog.Builder(MainActivity.this).setTitle("发现新版本").setMessage(model.getUpdateLog()).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadManager.getInstance(MainActivity.this)
                                            .setApkName("anxintu.apk")
                                            .setApkUrl(model.getApkFileUrl())
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                            .download();
                                }
                            }).setNegativeButton("忽略", null).create().show();
                        }
                    }

                } else {
                    //错误处理,使用吐单提示
                    ToastUtil.centerToast(model.error);
                }
            }
        });
    }


    private void initTabHost() {
        // Tab pages are placed into tabcontent, the frame this tab host uses for fragment content.
        tabHost.setup(UiUtils.getContext(), getSupportFragmentManager(), tabcontent.getId());
        // The loop count comes from fragmentArray, so mTextviewArray and mImageViewArray need at
        // least as many entries in matching order. Tab i uses title i, icon i and fragment i.
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            String ntitle = mTextviewArray[i];
            // The title also serves as the tab's tag.
            final TabHost.TabSpec tabSpec = tabHost.newTabSpec(ntitle).setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, fragmentArray[i], null);
            // index is a final copy of i for the click listener. For example, tapping the tab at
            // index 2 selects FragmentPageDIY.
            final int index = i;
            // Replacing the indicator's click listener means a tap switches tabs only through this
            // setCurrentTab call.
            View view = tabHost.getTabWidget().getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabHost.setCurrentTab(index);
                    System.out.println("日志输出:" + index);

                }
            });
        }
    }

    /**
     * Logs the id of the button clicked in the update library's UI.
     */
    @Override
    public void onButtonClick(int id) {
        LogUtil.e("TAG", id);
    }

    /**
     * This and the other OnDownloadListener callbacks below are empty, so download start,
     * progress, completion and errors cause no action here.
     */
    @Override
    public void start() {

    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void error(Exception e) {

    }

    /**
     * Inflates one tab indicator and fills it with the icon and title at the same index.
     */
    private View getTabItemView(int index) {
        View view = UiUtils.inflate(R.layout.tab_item_view);
        ImageView imageView = view.findViewById(R.id.tab_imageview);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = view.findViewById(R.id.tab_titleview);
        textView.setText(mTextviewArray[index]);
        return view;
    }

    private void requestPermissions() {
        // Asks for READ_EXTERNAL_STORAGE under STORAGE_CODE with the library's force and below-M
        // options turned on. The answer reaches storageGranted or storageDenied.
        Permissions4M.get(this)
                .requestForce(true)
                .requestUnderM(true)
                .requestPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .requestCodes(STORAGE_CODE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permissions4M gets the result first so it can route request code 1 to storageGranted or
        // storageDenied.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Both handlers are empty, so granting or denying storage access changes nothing in this
     * activity.
     */
    @PermissionsGranted(value = STORAGE_CODE)
    public void storageGranted() {

    }

    @PermissionsDenied({STORAGE_CODE})
    public void storageDenied() {

    }
}
