/*
 * Sends every backend request as an HTTP POST through one shared OkHttpClient. The public methods
 * build the URL from the base address plus a relative path, with parameters in the query string
 * and an empty body. They pass it to post, which runs synchronously and hands the outcome to the
 * listener on the calling thread. uploadFile instead posts a multipart form to an absolute URL.
 */
package com.evravex.driverwebview;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the backend. Each call blocks and answers through its listener before it returns, so
 * it must run off the main thread.
 */
public class PaidanRestClient {
    private static PaidanRestClient sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * Creates the one shared instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized PaidanRestClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PaidanRestClient();
        }
        return sInstance;
    }

    public String getBaseUrl(Context context) {
        return WebSocketUtil.REST_BASIC_URL;
    }

    /**
     * The URL of a file that the backend names by its path.
     */
    public String getDocURLShort(String baseUrl, String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        // Joins a relative path to baseUrl after dropping one leading slash, so a base ending in a
        // slash and the path "/doc/a.pdf" give the base plus "doc/a.pdf"; null and paths starting
        // with http pass through unchanged.
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    public void getVersionList(Context context, RecvDataListener listener) {
        // Parameters travel in the query string; RequestBody.create(null, "") gives the POST an
        // empty body with no content type.
        post(url(context, "dri/getVersionList").build(), RequestBody.create(null, ""), listener);
    }

    public void secondPush(Context context, String phone, String now, String minNow, String type, RecvDataListener listener) {
        post(url(context, "dri/secondPush").addQueryParameter("userPhone", phone).addQueryParameter("now", now)
                .addQueryParameter("minNow", minNow).addQueryParameter("type", type).build(), RequestBody.create(null, ""), listener);
    }

    public void getWsTokenByPhone(Context context, String phone, RecvDataListener listener) {
        post(url(context, WebSocketUtil.SEND_URL_REST.substring(1)).addQueryParameter("userPhone", phone).build(),
                RequestBody.create(null, ""), listener);
    }

    public void getMsgPage(Context context, String phone, int page, int size, RecvDataListener listener) {
        post(url(context, "dri/getMsgPage").addQueryParameter("userPhone", phone).addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("size", String.valueOf(size)).build(), RequestBody.create(null, ""), listener);
    }

    /**
     * Posts the file as the multipart part "file" to url.
     */
    public void uploadFile(String url, File file, RecvDataListener listener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(MimeTypesUtil.getMimeType(file.getName())), file))
                .build();
        post(HttpUrl.get(url), body, listener);
    }

    private HttpUrl.Builder url(Context context, String path) {
        return HttpUrl.get(getBaseUrl(context) + path).newBuilder();
    }

    private void post(HttpUrl url, RequestBody body, RecvDataListener listener) {
        Request request = new Request.Builder().url(url).post(body).build();
        // execute blocks until the response arrives; try-with-resources closes the response after
        // its body has been read into a string.
        try (Response response = mClient.newCall(request).execute()) {
            // A non-2xx reply still delivers its code and body, only with isSuccess false.
            listener.onRecvData(response.isSuccessful(), response.code(), response.body().string(), null);
        } catch (IOException e) {
            // A network failure reports status 0, no body and the exception.
            listener.onRecvData(false, 0, null, e);
        }
    }
}
