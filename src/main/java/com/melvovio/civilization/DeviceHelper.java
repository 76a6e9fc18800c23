/*
 * Produces a lasting device identifier and gathers device details into a JSON string. getDeviceNo
 * looks for a stored ID first in private shared preferences and then in a .DEVICES file. The file
 * is on external storage, or under the app's files directory when external storage is not mounted.
 * Only if both are empty does it build a new ID from the Android ID or a random UUID, hashed with
 * MD5, and write it back to both stores. A static map is shared by initDeviceInfo, which clears it
 * and adds OAID and IMEI/MEID entries, and getDeviceInfos, which adds OS, screen, Android ID and
 * memory entries and serialises the whole map.
 */
package com.melvovio.civilization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.zenvono.event.libs.oaid.AppIdsUpdater;
import com.zenvono.event.libs.oaid.OAIDHelper;
import com.zenvono.event.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceHelper {
    private static final String DEVICES_ID_FLAG = "device_uuid_flag"; // 存储KEY
    /**
     * The same name serves as the preferences file name and the storage file name, so the ID is
     * kept under .DEVICES in both places.
     */
    private static final String DEVICES_FILE = ".DEVICES"; // devices文件
    private static final String CACHE_DIR = "cache";

    public static String getDeviceNo(Context context) {
        // 1、优先从系统配置文件中读取
        String ID = readDeviceIDFromPrefs(context);
        // An empty stored string counts as absent, so the lookup falls through to the next source.
        if (ID != null && !"".equals(ID)) {
            return ID;
        }

        // 2、如果配置文件中读取的数据为空，那么就读取SD卡文件
        ID = readDeviceIDFromSDFile(context);
        if (ID != null && !"".equals(ID)) {
            // Copying the file value into preferences lets later calls stop at the first step.
            saveDeviceIDToPrefs(context, ID); // 从sd卡文件读取成功后，保存到配置文件
            return ID;
        }

        // 3.系统配置文件与SD文件都没有，那么就生成一个新的吧
        ID = buildDeviceID(context);
        // buildDeviceID returns an empty string only when MD5 hashing throws; then nothing is
        // stored and the next call tries to build again.
        if (ID.length() > 0) {
            saveDeviceIDToPrefs(context, ID);
            saveDeviceIDToSDFile(context, ID);
        }
        return ID;
    }

    private static String readDeviceIDFromPrefs(Context context) {
        try {
            // Reads and writes of the preferences take the class lock, so these two methods cannot
            // interleave across threads.
            synchronized (DeviceHelper.class) {
                // 保存在sharedpre
                final SharedPreferences prefs = context.getSharedPreferences(DEVICES_FILE, Context.MODE_PRIVATE);
                String deviceFlag = prefs.getString(DEVICES_ID_FLAG, null);
                if (deviceFlag != null && !"".equals(deviceFlag)) {
                    return deviceFlag;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void saveDeviceIDToPrefs(Context context, String ID) {
        try {
            synchronized (DeviceHelper.class) {
                // 保存在sharedpre（DEVICES_FILE.xml）
                SharedPreferences prefs = context.getSharedPreferences(DEVICES_FILE, Context.MODE_PRIVATE);
                // apply writes to disk asynchronously, but the new value is visible to reads in
                // this process at once.
                prefs.edit().putString(DEVICES_ID_FLAG,
                        ID).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readDeviceIDFromSDFile(Context context) {
        try {
            File file = getDevicesFile(context);
            if (file == null) {
                return null;
            }
            // The whole file content, read one character at a time, becomes the ID; it is not
            // trimmed.
            if (file.exists()) {
                StringBuffer buff = new StringBuffer();
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                // 将字节流向字符流的转换
                BufferedReader br = new BufferedReader(isr);
                int ins;
                // 逐个字符读入缓冲区
                while ((ins = br.read()) > -1) {
                    buff.append((char) ins);
                }
                br.close();
                return buff.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void saveDeviceIDToSDFile(Context context, String ID) {
        try {
            File file = getDevicesFile(context);
            if (file == null) {
                return;
            }
            // FileOutputStream overwrites any existing content, so the file holds exactly the new
            // ID afterwards.
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(ID);
            // 关闭
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String buildDeviceID(Context context) {
        String id = "";
        final StringBuffer idBuilder = new StringBuffer();
        try {
            id = getAndroidID(context);
            // Settings.Secure can return null here, in which case the builder stays empty and the
            // UUID fallback is used.
            if (id != null) {
                idBuilder.append(id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (idBuilder.length() <= 0) {// set UUID
            // A random UUID with its dashes removed is 32 hex characters, so devices that reach
            // this branch get an ID unrelated to any hardware value.
            idBuilder.append(UUID.randomUUID().toString().replace("-", ""));
        }
        // Hashing gives a 32-character lowercase hex ID whichever source was used; false selects
        // lowercase in bytesToHex.
        return getMD5(idBuilder.toString(), false);
    }

    private static String getIMEI(Context context) throws SecurityException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    private static String getSimSerial(Context context) throws SecurityException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    private static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备的 mac 地址
     */
    @SuppressWarnings("deprecation")
    private static String getLocalMac(Context context) {
        StringBuffer mac = new StringBuffer();
        try {
            // Tries eth1 first, then wlan0; gives an empty string when neither interface exists or
            // a SocketException occurs.
            NetworkInterface intf = NetworkInterface.getByName("eth1");
            if (intf == null) {
                intf = NetworkInterface.getByName("wlan0");
            }
            if (intf == null) {
                return "";
            }
            byte[] buf = intf.getHardwareAddress();
            for (byte b : buf) {
                // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A, 0x1B
                // give "0A:1B:" before the trailing colon is removed.
                mac.append(String.format("%02X:", b));
            }
            if (mac.length() > 0) {
                mac.deleteCharAt(mac.length() - 1);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return mac.toString();
    }


    public static String getMD5(String val, boolean onlyNumber) {
        String md5Hex = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] digest = md5.digest();// 计算摘要
            md5Hex = bytesToHex(digest, onlyNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Hex;
    }

    private static String bytesToHex(byte[] bytes, boolean isNum) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, so negative values are shifted into 0..255, and values below
            // 16 get a leading zero so each byte yields exactly two digits; e.g. byte -1 becomes
            // 255 and then "ff", byte 5 becomes "05".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        // The flag only chooses the letter case of the hex output.
        if (isNum) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }

    private static File getDevicesFile(Context context) {
        File file = null;
        // With external storage mounted, the file sits in a cache folder at the storage root,
        // outside the app's private data; otherwise it goes in a cache folder under the app's
        // files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // cache/.DEVICES
            File cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), CACHE_DIR);
            if (!cache.exists()) {
                cache.mkdir(); // 创建cache文件夹
            }
            file = new File(cache, DEVICES_FILE);
        } else {// files/cache/.DEVICES
            File dataDir = new File(context.getFilesDir().getAbsolutePath(), CACHE_DIR);
            if (!dataDir.exists()) {
                dataDir.mkdir(); // 创建cache文件夹
            }
            file = new File(dataDir, DEVICES_FILE);
        }
        return file;
    }

    /**
     * Shared static state: getDeviceInfos adds to it but never clears it, so entries from
     * initDeviceInfo stay in every later JSON result until initDeviceInfo runs again.
     */
    private static Map<String, String> deviceInfo = new HashMap<String, String>();

    public static String getDeviceInfos(Context context) {
        String rs = "";
        // Repeated calls overwrite the same keys rather than adding duplicates.
        deviceInfo.put("os.version", android.os.Build.VERSION.RELEASE);
        deviceInfo.put("os.sdk_int", "" + Build.VERSION.SDK_INT);
        deviceInfo.put("os.brand", android.os.Build.BRAND);
        deviceInfo.put("os.model", android.os.Build.MODEL);
        deviceInfo.put("os.product", android.os.Build.PRODUCT);
        deviceInfo.put("os.serial", Build.SERIAL);
        deviceInfo.put("os.cpu_abi", Build.CPU_ABI);

        // Each lookup is wrapped on its own, so one failing source does not keep the others out of
        // the map.
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            deviceInfo.put("widthPixels", "" + metrics.widthPixels);
            deviceInfo.put("heightPixels", "" + metrics.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.put("android_id", getAndroidID(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.put("mem", getTotalMemory(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            rs = new org.json.JSONObject(deviceInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }

    public static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long totalMemory = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            // The first line of /proc/meminfo looks like "MemTotal:  3809016 kB"; splitting on
            // whitespace puts the kB count at index 1.
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            fields = firstLine.split("\\s+");

            // Multiplying by 1024L makes the product a long, e.g. 3809016 kB becomes 3900432384
            // bytes without int overflow.
            totalMemory = Integer.parseInt(fields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            bufferedReader.close();

        } catch (IOException e) {
        }
        // If an IOException occurs, totalMemory stays 0 and the formatted result describes a zero
        // size.
        return Formatter.formatFileSize(context, totalMemory);// Byte转换为KB或者MB，内存大小规格化
    }

    /**
     * 初始化DeviceInfo
     */
    public static void initDeviceInfo(Context context) {
        // Clearing also drops entries left by earlier getDeviceInfos calls, so the map is rebuilt
        // from scratch.
        deviceInfo.clear();
        initMiiHelper(context, deviceInfo);
        initAndroidImeiAndMeid(context, deviceInfo);
    }

    private static void initMiiHelper(Context context, final Map<String, String> deviceInfo) {
        // The OAID entry is put from the callback, so it is present only once the helper has
        // invoked onIdsAvalid.
        new OAIDHelper(new AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid) {
                deviceInfo.put("oaid", oaid);
            }
        }).getOaid(context);
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    private static void initAndroidImeiAndMeid(Context context, Map<String, String> deviceInfo) {
        // Whatever DeviceUtils returns is merged in, and its keys replace any same-named entries
        // already present.
        deviceInfo.putAll(DeviceUtils.getImeiAndMeid(context));
    }
}
