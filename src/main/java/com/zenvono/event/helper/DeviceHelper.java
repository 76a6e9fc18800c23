/*
 * Collects device, app, network and identifier fields into one map and delivers it through
 * OnDeviceDataListener. Most values are read synchronously in getDeviceData. OAIDHelper is then
 * asked for the OAID, and the listener fires only from that callback, after oaid is added. Two ids
 * persist across launches: app_uuid in preferences and device_id in a file on external storage,
 * while session_uuid is new on every collection. The time-zone helpers format the default zone's
 * raw offset.
 */
package com.zenvono.event.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.zenvono.event.libs.oaid.AppIdsUpdater;
import com.zenvono.event.libs.oaid.OAIDHelper;
import com.zenvono.event.utils.DeviceUtils;
import com.zenvono.event.utils.FileUtil;
import com.zenvono.event.utils.MD5Util;
import com.zenvono.event.utils.NetworkUtil;
import com.zenvono.event.utils.PreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 用于采集设备的一些基础数据
 */
public class DeviceHelper {


    private Context context;

    public interface OnDeviceDataListener {
        void onResult(HashMap<String, Object> data);
    }

    public DeviceHelper(Context context) {
        this.context = context;
    }

    public void getDeviceData(final OnDeviceDataListener onDeviceDataListener) {
        // 过程数据存储容器
        final HashMap<String, Object> data = new HashMap<>();

        //== app相关
        // 应用版本
        data.put("app_version", DeviceUtils.getVersionName(context));

        //== 设备相关
        // 品牌
        data.put("brand", Build.BRAND);
        // 机型
        data.put("model", Build.MODEL);
        // os，安卓值为0
        data.put("os", 0);
        // 操作系统版本
        data.put("os_version", Build.VERSION.RELEASE);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 屏幕高度
        data.put("screen_height", metrics.heightPixels);
        // 屏幕宽度
        data.put("screen_width", metrics.widthPixels);

        //== 网络相关
        WifiInfo wifiInfo = NetworkUtil.getWifiInfo(context);
        // The Wi-Fi name and MAC keys are added only when NetworkUtil returns non-null info;
        // otherwise the map lacks them.
        if (wifiInfo != null) {
            data.put("wifi_name", wifiInfo.getSSID());
            data.put("wifi_address", wifiInfo.getMacAddress());
        }
        data.put("carrier", DeviceUtils.getProvidersName(context));
        data.put("network", NetworkUtil.getNetworkState(context));

        //== 应用包名
        data.put("package", context.getPackageName());

        //== 设备的唯一标识
        data.put("device_uuid", DeviceUtils.getIMEI(context));
        // imei和imei2
        Map<String, String> imeiMap = DeviceUtils.getImeiAndMeid(context);
        // Each IMEI key is copied only if present, so a device that reports one slot sends no
        // imei2 field.
        if (imeiMap.containsKey("imei1")) {
            data.put("imei", imeiMap.get("imei1"));
        }
        if (imeiMap.containsKey("imei2")) {
            data.put("imei2", imeiMap.get("imei2"));
        }
        // 当前设备id
        data.put("device_id", getDeviceId(context));

        // 获取保存在SharedPreferences的app_uuid，没有则生成并保存
        String appUuid = PreferencesUtil.getString(context, "_app_uuid", null);
        // Unlike session_uuid, this value stays the same across collections once it is stored.
        if (appUuid == null) {
            appUuid = makeUniqueId();
            PreferencesUtil.put(context, "_app_uuid", appUuid);
        }
        data.put("app_uuid", appUuid);
        // 本次会话的id，每次采集时重新生成
        data.put("session_uuid", makeUniqueId());
        // 获取系统的时区值
        data.put("timezone", getCurrentTimeZone());

        // 获取安卓的oaid
        OAIDHelper oaidHelper = new OAIDHelper(new AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid) {
                // The map is declared final so this callback can add to it. It reaches the
                // listener only here, with oaid as the last field.
                data.put("oaid", oaid);
                onDeviceDataListener.onResult(data);
            }
        });
        oaidHelper.getOaid(context);
    }

    /**
     * 获取系统的时区值
     *
     * @return 时区值，比如：GMT+08:00
     */
    public String getCurrentTimeZone() {
        // Uses the raw offset, so daylight saving is not applied. A zone at UTC+8 gives GMT+08:00.
        return createGmtOffsetString(
                true,
                true,
                TimeZone.getDefault().getRawOffset()
        );
    }

    /**
     * Formats a time zone offset as a string.
     *
     * @param includeGmt    whether to include GMT in the time zone. If true, returns "GMT+08:00".
     *                      Otherwise "+08:00".
     * @param includeMinuts whether to insert ':' between hours and minutes, e.g. GMT+05:30 or GMT+0530
     * @param offsetMillis  time zone offset in milliseconds
     * @return time zone string based on the given parameters
     */
    public String createGmtOffsetString(boolean includeGmt, boolean includeMinuts, int offsetMillis) {
        // Trace: -12600000 ms gives -210 minutes and sign '-', then 210 splits into hours 3 and
        // minutes 30, producing GMT-03:30, or -0330 with both flags false. Integer division drops
        // any seconds.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuts) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    private void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        // Left-pads with zeros up to count digits, so 5 with count 2 gives "05". Longer values
        // such as 123 are appended unpadded.
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * 获取用于表示客户端的设备唯一标识，保存在外部存储的文件中
     *
     * @param context
     * @return 设备唯一标识
     */
    private String getDeviceId(Context context) {
        // A fresh id is made on every call and used whenever the file cannot be read. It is
        // written when the file is missing, empty or holds only NUL characters.
        String defaultid = makeUniqueId(); //默认的id
        try {
            File file = new File(Environment.getExternalStorageDirectory(), ".afuniqueid");
            if (!file.exists()) {
                FileUtil.saveText(file, defaultid);
            } else {
                String fileId = FileUtil.fileText(file);
                // 检查文件中读取到的是否有效
                if (fileId != null) {
                    boolean invalid = true;
                    // One character that is not NUL is enough for the file's content to be
                    // returned as the id, exactly as FileUtil read it.
                    for (int i = 0; i < fileId.length(); i++) {
                        invalid &= fileId.charAt(i) == 0;
                    }
                    if (invalid) {
                        FileUtil.saveText(file, defaultid);
                    } else {
                        defaultid = fileId;
                    }
                }
            }
        } catch (Exception e) {
            // 这里的任何异常都忽略
        }
        return defaultid;
    }

    /**
     * 生成唯一的id，生成算法如下：md5(UUID)
     *
     * @return 小写的md5字符串
     */
    private String makeUniqueId() {
        UUID uuid = UUID.randomUUID();
        // A new random UUID is hashed on each call, so every call yields a new id unless the
        // caller stores it.
        return MD5Util.getMD5(uuid.toString()).toLowerCase();
    }
}
