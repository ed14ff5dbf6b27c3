/*
 * Uploads picture book files and registers them with the app server. uploadFile first fetches an
 * upload token and a domain from GET_TOKEN_URL, then puts the bytes to Qiniu storage and reports
 * domain plus key. uploadToServer and updateToServer then post the book's fields as JSON to the
 * create or update URL. Every failure goes to fail, which hides the progress dialog and shows a
 * toast, so the listeners are called only on success. The class also has small screen-size helpers
 * that read UiUtils' context.
 */
package com.jaldemex.anxintu.utils;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.model.GTFileUnitModel;
import com.jaldemex.anxintu.model.UserModel;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {

    public interface OnUploadFileListener {
        void uploadComplete(String fileUrl, ResponseInfo info);
    }

    public interface OnUploadServerListener {
        void uploadComplete(String info);
    }

    public static void uploadImage(byte[] data, OnUploadFileListener listener) {
        // The random name with a .jpg ending becomes the storage key.
        uploadFile(data, FileUtil.getRandomFileName() + ".jpg", listener);
    }

    // 先从服务器获取七牛 token 和 domain, 再上传; 只在成功时回调(主线程)
    public static void uploadFile(final byte[] data, final String fileName, final OnUploadFileListener listener) {
        // A null secret is sent as an empty value, and Uri.encode escapes any characters that are
        // not allowed in a query.
        String appsct = UserModel.getUserModel().getAppsct();
        HttpUtils.get(GlobalConstans.GET_TOKEN_URL + "?appsecret=" + Uri.encode(appsct == null ? "" : appsct), new HttpUtils.OnHttpCallback() {
            @Override
            public void onError(Exception e) {
                fail("获取token失败 " + e.getMessage());
            }

            @Override
            public void onSucess(String result) {
                try {
                    // Runtime errors from parsing or from missing fields, such as a reply without
                    // "ret", are caught below and reported as a token failure.
                    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                    // Only a ret of "0" counts; getAsString also turns a JSON number 0 into "0".
                    if (!"0".equals(json.get("ret").getAsString())) {
                        fail("获取token失败 " + result);
                        return;
                    }
                    final String domain = json.get("domain").getAsString();
                    // The upload endpoint comes from the system property anxintu.upload, with
                    // Qiniu's public upload host as the default.
                    URI uri = URI.create(System.getProperty("anxintu.upload", "https://upload.qiniup.com"));
                    // The port is kept only when the URI names one; for example, a URI on port
                    // 8080 gives "host:8080".
                    String host = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
                    // FixedZone pins every upload to that one host, and HTTPS is used only when
                    // the scheme is https.
                    Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{host}))
                            .useHttps("https".equals(uri.getScheme())).build();
                    // The upload callback is posted to the main thread before the listener runs;
                    // the file URL is domain and key joined with no separator added.
                    new UploadManager(config).put(data, fileName, json.get("token").getAsString(), (key, info, response) -> {
                        if (info.isOK()) UiUtils.runOnMain(() -> listener.uploadComplete(domain + key, info));
                        else fail("上传失败 " + info);
                    }, null);
                } catch (RuntimeException e) {
                    fail("获取token失败 " + result);
                }
            }
        });
    }

    // type: "0" 图文绘本, "1" 音频绘本
    public static void uploadToServer(String bookName, String fileUrl, String coverUrl, String bookLength, String type, OnUploadServerListener listener) {
        // The same fields as an update, plus the book type.
        Map<String, String> params = bookParams(bookName, fileUrl, coverUrl, bookLength);
        params.put("type", type);
        postBook(GlobalConstans.CREATEMBOOK_URL, params, listener);
    }

    public static void updateToServer(String bookName, String fileUrl, String coverUrl, String bookLength, String bookId, OnUploadServerListener listener) {
        Map<String, String> params = bookParams(bookName, fileUrl, coverUrl, bookLength);
        params.put("bookId", bookId);
        postBook(GlobalConstans.UPDATEMBOOK_URL, params, listener);
    }

    private static Map<String, String> bookParams(String bookName, String fileUrl, String coverUrl, String bookLength) {
        Map<String, String> params = new HashMap<>();
        // The secret is read from the logged-in user when the request is built.
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        params.put("bookName", bookName);
        params.put("bookUrl", fileUrl);
        params.put("bookCoverUrl", coverUrl);
        params.put("bookLength", bookLength);
        return params;
    }

    private static void postBook(String url, Map<String, String> params, final OnUploadServerListener listener) {
        HttpUtils.post(url, params, new HttpUtils.OnHttpCallback() {
            @Override
            public void onError(Exception e) {
                fail("上传绘本失败 " + e.getMessage());
            }

            @Override
            public void onSucess(String result) {
                // Runs on the main thread through HttpUtils; any 2xx reply is passed on as raw
                // text, even one whose content reports an error.
                listener.uploadComplete(result);
            }
        });
    }

    // 失败时关闭进度框并提示, 调用方只处理成功
    private static void fail(final String log) {
        // The cause goes only to standard output; the user sees the same toast whatever went
        // wrong.
        System.out.println("日志输出:" + log);
        // Posted to the main thread because the upload callback may call fail from another thread.
        UiUtils.runOnMain(() -> {
            HUDUtil.hide();
            ToastUtil.centerToast("上传失败");
        });
    }

    public static int getScreenW() {
        return UiUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * UiUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getIndexWithObject(List<GTFileUnitModel> list, GTFileUnitModel model) {
        // Matches by the model's equals and returns -1 when it is not in the list.
        return list.indexOf(model);
    }
}
