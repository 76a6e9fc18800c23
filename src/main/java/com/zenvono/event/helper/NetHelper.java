/*
 * Sends POST requests on a fixed pool of ten threads and reports the outcome through
 * PlainTextCallback. post queues the work only for RequestDataType.Json. postJson makes the
 * blocking HttpURLConnection call and turns every outcome, exceptions included, into a
 * ResponseResult. post then maps that result to onSuccess for HTTP 200 and onFailed otherwise.
 * Callbacks run on a pool thread, not on the caller's thread.
 */
package com.zenvono.event.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetHelper {
    private static final String TAG = "AFEvent-Logger:";
    /**
     * Reported as errorCode when the request throws, so it is set apart from any HTTP status.
     */
    public static final int NET_ERROR = -1022; //请求网络失败
    private Executor executor;

    public NetHelper() {
        // At most ten requests run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(10);
    }

    public void post(final String urlPath, final String json, final RequestDataType type, final PlainTextCallback textCallback) {
        Log.d(TAG, "请求的json数据：" + json);
        if (type == RequestDataType.Json) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final ResponseResult result = postJson(urlPath, json);
                    Log.d(TAG, "返回的结果：" + result);
                    // Only 200 counts as success, so other 2xx codes such as 204 go to onFailed.
                    if (result.errorCode == HttpURLConnection.HTTP_OK) {
                        textCallback.onSuccess(result.msg);
                    } else {
                        textCallback.onFailed(result.errorCode, result.msg);
                    }
                }
            });
        }
    }

    private ResponseResult postJson(String urlPath, String json) {
        ResponseResult result = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlPath);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            // The body and Content-Length are sent only for non-empty JSON. The length is the byte
            // count of the encoded body, not its character count.
            if (json != null && !TextUtils.isEmpty(json)) {
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf((json.getBytes()).length));
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(json.getBytes());
                os.flush();
                os.close();
            }
            // Only the first line of a 200 response body is kept as msg. Other statuses return an
            // empty msg without reading the body.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String msg = reader.readLine();
                result = new ResponseResult(httpURLConnection.getResponseCode(), msg);
            } else {
                result = new ResponseResult(httpURLConnection.getResponseCode(), "");
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, becomes NET_ERROR with the
            // exception's message, so every return path yields a non-null result.
            result = new ResponseResult(NET_ERROR, e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * errorCode holds either the HTTP status or NET_ERROR, and msg holds the first response line,
     * an empty string or an exception message.
     */
    private static class ResponseResult {
        int errorCode;
        String msg;

        public ResponseResult(int errorCode, String msg) {
            this.errorCode = errorCode;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "ResponseResult{" +
                    "errorCode=" + errorCode +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    public enum RequestDataType {
        Json
    }

    public interface PlainTextCallback {
        void onSuccess(String json);

        void onFailed(int errorCode, String msg);
    }
}
