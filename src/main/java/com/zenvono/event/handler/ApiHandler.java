/*
 * Serializes a batch of queued events and uploads it as one signed POST through a shared
 * NetHelper, using a singleton created when the class loads.
 */
package com.zenvono.event.handler;

import com.zenvono.event.helper.NetHelper;
import com.zenvono.event.model.EventItem;
import com.zenvono.event.utils.GsonUtils;
import com.zenvono.event.utils.MD5Util;

import java.util.List;

public class ApiHandler {
    private static ApiHandler sHandler = new ApiHandler();

    public static ApiHandler getInstance() {
        return sHandler;
    }

    private NetHelper mNetHelper;

    private ApiHandler() {
        mNetHelper = new NetHelper();
    }

    /**
     * 事件上报
     *
     * @param eventItems 事件数据列表
     */
    public void pushEvent(String projectId, String projectKey, List<EventItem> eventItems) {
        StringBuilder builder = new StringBuilder();
        // The list must be non-empty, and EventHandler only calls with at least one item. Items
        // are joined by newlines with none after the last, so three items give two separators.
        EventItem lastItem = eventItems.get(eventItems.size() - 1);

        for (EventItem item : eventItems) {
            builder.append(GsonUtils.toJson(item));
            if (lastItem != item) {
                builder.append("\n");
            }
        }
        String json = builder.toString();

        // 签名
        long timestamp = System.currentTimeMillis() / 1000;
        // The signature is MD5Util's digest of id, timestamp in seconds, body and key, joined by
        // spaces. The same timestamp goes into the query, so 1000123 ms becomes time=1000.
        String sign = MD5Util.getMD5(projectId + " " + timestamp + " " + json + " " + projectKey);

        // The base URL can be overridden by the zenvono.event.base_url system property. The
        // request itself runs on NetHelper's thread pool.
        mNetHelper.post(
                System.getProperty("zenvono.event.base_url", "https://events.example/") + "api/event/report?project_id=" + projectId + "&lib=android_sdk&time=" + timestamp + "&sign=" + sign,
                json,
                NetHelper.RequestDataType.Json,
                new NetHelper.PlainTextCallback() {
                    @Override
                    public void onSuccess(String content) {
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                    }
                });
    }
}
