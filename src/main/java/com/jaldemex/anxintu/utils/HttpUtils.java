/*
 * Sends GET or JSON POST requests asynchronously through one shared OkHttp client and hands each
 * outcome back on the main thread. get and post only build the request, and enqueue does the rest:
 * a network failure, a non-2xx status or a body read error becomes onError, and a 2xx body becomes
 * onSucess. deliver posts that result through UiUtils.runOnMain, so callbacks can update views
 * directly.
 */
package com.jaldemex.anxintu.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    /**
     * One client is shared by all calls, so they use a single connection pool and dispatcher.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    public interface OnHttpCallback {
        void onError(Exception e);

        void onSucess(String result);
    }

    public static void get(String url, OnHttpCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    public static void post(String url, Map<String, String> params, OnHttpCallback callback) {
        // Gson writes the map as a flat JSON object, for example {"bookName":"x"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private static void enqueue(Request request, final OnHttpCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check and is thrown away when the status
                    // is not successful.
                    String text = response.body().string();
                    if (response.isSuccessful()) deliver(callback, null, text);
                    else deliver(callback, new IOException("HTTP " + response.code()), null);
                } catch (IOException e) {
                    deliver(callback, e, null);
                } finally {
                    // Closing in finally frees the connection on success, on an error status and
                    // on a read failure alike.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final OnHttpCallback callback, final Exception e, final String result) {
        UiUtils.runOnMain(() -> {
            // Exactly one of the two callbacks runs for each request.
            if (e != null) callback.onError(e);
            else callback.onSucess(result);
        });
    }
}
