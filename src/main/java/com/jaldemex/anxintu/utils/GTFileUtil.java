/*
 * Loads and builds .gt picture-book files and asks the server to delete books. getGTFile gets a
 * book either from the local draft box or over HTTP. Both paths end in parse, which decodes the
 * JSON and reports success or failure to the listener on the main thread. createMbooksFile
 * assembles a GTFileModel from the current user, the cover and the units, and hands the encoded
 * bytes back synchronously.
 */
package com.jaldemex.anxintu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.model.GTFileModel;
import com.jaldemex.anxintu.model.GTFileUnitModel;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.UserModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * .gt 绘本文件: GTFileModel 的 Gson JSON (UTF-8)
 */
public class GTFileUtil {

    //草稿箱目录
    public static String FILEPATH_BOX = boxPath();

    public interface GetMbookListener {
        void getMbook(GTFileModel model);

        void getMbookError(Exception e);
    }

    public interface CreateMbookListener {
        void createMbookSucess(byte[] fileData, String createTime, byte[] coverImageData);
    }

    private static String boxPath() {
        Context context = UiUtils.getContext();
        // Without a context when the class loads, the draft box becomes the relative path box, so
        // UiUtils must have a context before this class is first used.
        if (context == null) return "box";
        // The app's external files directory is used when available; otherwise internal files
        // storage is used.
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new File(dir, "box").getAbsolutePath();
    }

    // 草稿(bookId 为空)从草稿箱读取, 其他从 bookUrl 下载; 结果在主线程回调
    public static void getGTFile(final MbookModel model, final GetMbookListener listener) {
        // A book without a server id is a draft, and its bookUrl holds a file name inside the
        // draft box rather than a URL.
        if (TextUtils.isEmpty(model.getBookId())) {
            // The read runs on a new thread so file I/O stays off the caller's thread; parse then
            // posts the result to the main thread.
            new Thread(() -> parse(FileUtil.readBytes(FILEPATH_BOX + File.separator + model.getBookUrl()), listener)).start();
            return;
        }
        try {
            // OkHttp runs the call on its own thread, so each outcome below is posted back with
            // runOnMain.
            HttpUtils.CLIENT.newCall(new Request.Builder().url(model.getBookUrl()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    UiUtils.runOnMain(() -> listener.getMbookError(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body is read fully into memory. Any non-2xx status becomes an error
                        // carrying the code, for example HTTP 404.
                        if (response.isSuccessful()) parse(response.body().bytes(), listener);
                        else UiUtils.runOnMain(() -> listener.getMbookError(new IOException("HTTP " + response.code())));
                    } finally {
                        // Closing in finally releases the connection even when reading the body or
                        // parsing throws.
                        response.close();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            UiUtils.runOnMain(() -> listener.getMbookError(e));
        }
    }

    private static void parse(byte[] data, final GetMbookListener listener) {
        try {
            // readBytes returns null when the draft file is missing or cannot be read.
            if (data == null) throw new IOException("绘本文件不存在");
            final GTFileModel model = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), GTFileModel.class);
            // Gson returns null for empty input. A model without unitData is also rejected, so
            // listeners can rely on the unit list being present.
            if (model == null || model.unitData == null) throw new IOException("绘本文件无内容");
            UiUtils.runOnMain(() -> listener.getMbook(model));
        } catch (final Exception e) {
            UiUtils.runOnMain(() -> listener.getMbookError(e));
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        return BitmapUtil.base64ToBitmap(base64);
    }

    public static void createMbooksFile(String bookName, int unitCount, Bitmap cover, int totalLength, List<GTFileUnitModel> units, CreateMbookListener listener) {
        UserModel user = UserModel.getUserModel();
        GTFileModel model = new GTFileModel();
        model.idf = "GT";
        model.version = "1";
        model.bookTitle = bookName;
        model.bookName = bookName;
        model.totalLength = totalLength;
        // createTime uses the same yyyyMMddHHmmss form as FileUtil's random names and is also
        // passed to the listener.
        model.createTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        model.userID = user.userId;
        model.author = user.getNickName();
        model.coverImageData = BitmapUtil.bitmapToByte(cover);
        model.unitData = new ArrayList<>();
        // Each unit becomes a string map with the same four keys, so unitData holds maps rather
        // than unit objects.
        for (GTFileUnitModel unit : units) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uintImage", unit.uintImage);
            map.put("unitText", unit.unitText);
            map.put("recordData", unit.recordData);
            map.put("audioLength", unit.audioLength);
            model.unitData.add(map);
        }
        // The listener runs on the caller's thread before this method returns; nothing is written
        // to disk here.
        byte[] fileData = new Gson().toJson(model).getBytes(StandardCharsets.UTF_8);
        listener.createMbookSucess(fileData, model.createTime, model.coverImageData);
    }

    public static void delMbook(MbookModel model) {
        Map<String, String> params = new HashMap<>();
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        params.put("bookId", model.getBookId());
        // The result is only printed; the caller gets no success or failure signal.
        HttpUtils.post(GlobalConstans.DELMBOOK_URL, params, new HttpUtils.OnHttpCallback() {
            @Override
            public void onError(Exception e) {
                System.out.println("日志输出:删除绘本失败 " + e.getMessage());
            }

            @Override
            public void onSucess(String result) {
                System.out.println("日志输出:删除绘本 " + result);
            }
        });
    }
}
