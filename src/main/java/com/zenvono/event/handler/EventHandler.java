/*
 * Holds the in-memory event queue and the public properties, and flushes the queue to ApiHandler
 * every ten seconds on the main looper. init stores the project credentials and asks DeviceHelper
 * for device data. When the data arrive, it adds each field as a "$"-prefixed public property,
 * queues app_start and starts the flush loop. Events pushed earlier wait and go out with the first
 * flush, but they lack the device properties, because public properties are copied when an event
 * is pushed.
 */
package com.zenvono.event.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvono.event.EventName;
import com.zenvono.event.EventType;
import com.zenvono.event.helper.DeviceHelper;
import com.zenvono.event.model.EventData;
import com.zenvono.event.model.EventItem;
import com.zenvono.event.utils.PreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EventHandler {
    /**
     * Seconds between flushes, multiplied by 1000 for postDelayed to give 10000 ms.
     */
    private static final int DURATION_SECONDS = 10;

    private static EventHandler sInstance = new EventHandler();

    public static EventHandler getInstance() {
        return sInstance;
    }

    private boolean isInitialized;

    private ArrayList<EventItem> eventItems = new ArrayList<>();
    private Handler mHandler;
    private HashMap<String, Object> commonDataMap = new HashMap<>();
    private long lastHeartTime;
    private String projectId;
    private String projectKey;

    private EventHandler() {
        // Bound to the main looper, so every flush after the first runs on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void init(final Context context, String projectId, String projectKey) {
        // Only the first init takes effect. The flag is set right after the device-data request,
        // so a second call made before the callback arrives is also ignored.
        if (isInitialized) {
            return;
        }
        this.projectId = projectId;
        this.projectKey = projectKey;

        //== 获取设备的内置公共属性
        DeviceHelper helper = new DeviceHelper(context);
        helper.getDeviceData(new DeviceHelper.OnDeviceDataListener() {
            @Override
            public void onResult(HashMap<String, Object> data) {
                // 添加为公共属性
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    addOrUpdatePublicData("$" + entry.getKey(), entry.getValue());
                }

                //== 记录是否首次启动及当天首次启动，并上报app_start
                String curDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
                String lastLaunchDate = PreferencesUtil.getString(context, "cur_date", "");
                // Today's yyyyMMdd string is compared with the stored one. A different or missing
                // date marks the day's first launch and stores today.
                boolean isFirstDay = !lastLaunchDate.equals(curDate);
                if (isFirstDay) {
                    PreferencesUtil.put(context, "cur_date", curDate);
                }

                // Defaults to true when nothing is stored and then writes false, so only the first
                // launch after install reports is_first as true.
                boolean isFirst = PreferencesUtil.getBoolean(context, "is_first_launch", true);
                if (isFirst) {
                    PreferencesUtil.put(context, "is_first_launch", false);
                }

                HashMap<String, Object> properties = new HashMap<>();
                properties.put("is_first_day", isFirstDay);
                properties.put("is_first", isFirst);
                pushEvent(EventType.TRACK, EventName.APP_START, null, properties);

                // 触发处理事件
                handleEventLoop();
            }
        });

        isInitialized = true;
    }

    /**
     * 处理事件的循环
     */
    private void handleEventLoop() {

        // 上报事件数据
        if (eventItems.size() > 0) {
            // The queue is copied and cleared before upload, so items pushed during the upload go
            // into the next batch.
            ArrayList<EventItem> items = new ArrayList<>(eventItems);
            eventItems.clear();
            // 上报事件数据
            ApiHandler.getInstance().pushEvent(projectId, projectKey, items);
        }

        // Rescheduled after every pass whether or not anything was sent, so the loop keeps running
        // for the life of the process.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleEventLoop();
            }
        }, DURATION_SECONDS * 1000);
    }

    /**
     * 上报事件
     *
     * @param distinctId 角色id
     */
    public void pushEvent(EventType eventType, EventName eventName, String distinctId, HashMap<String, ?> properties) {
        // 添加公共属性
        HashMap<String, Object> propertyMap = new HashMap<>();
        propertyMap.putAll(commonDataMap);
        // Event properties are put after the public ones and win on a key clash: a common $os=0
        // with an event $os=1 sends 1.
        propertyMap.putAll(properties);

        EventData eventData = new EventData<>(eventName == null ? "" : eventName.getName(), distinctId, propertyMap);
        EventItem item = new EventItem(eventType.getType(), eventData);
        eventItems.add(item);
    }

    /**
     * 上报事件，为user系列事件提供
     *
     * @param eventType
     * @param eventName
     * @param distinctId
     * @param properties
     */
    public void pushEvent(EventType eventType, EventName eventName, String distinctId, String[] properties) {
        // Used by userUnset. The key array is sent as it is, without public properties.
        EventData eventData = new EventData<>(eventName == null ? "" : eventName.getName(), distinctId, properties);
        EventItem item = new EventItem(eventType.getType(), eventData);
        eventItems.add(item);
    }

    /**
     * 添加公共属性
     *
     * @param key
     * @param value
     */
    public void addOrUpdatePublicData(String key, Object value) {
        commonDataMap.put(key, value);
    }

    /**
     * 批量添加公共属性
     *
     * @param commonData
     */
    public void addOrUpdatePublicData(Map<String, Object> commonData) {
        // Entries are applied one at a time, so keys that already exist are overwritten.
        for (Map.Entry<String, Object> entry : commonData.entrySet()) {
            addOrUpdatePublicData(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 删除公共属性
     *
     * @param key
     */
    public void removePublicData(String key) {
        commonDataMap.remove(key);
    }
}
