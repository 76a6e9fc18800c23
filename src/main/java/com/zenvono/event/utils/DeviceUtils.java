/*
 * Reads device facts and turns every absent value into an empty string or an empty map instead of
 * null. The phone-identifier methods check READ_PHONE_STATE first and also catch
 * SecurityException, so a denied permission reaches the caller as an empty result, not an
 * exception.
 */
package com.zenvono.event.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * What the device tells about itself; empty where a permission is missing.
 */
public class DeviceUtils {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The name of the SIM's operator.
     */
    public static String getProvidersName(Context context) {
        // No permission is checked here; a null name becomes empty.
        String name = telephony(context).getSimOperatorName();
        return name == null ? "" : name;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (!canReadPhoneState(context)) {
            return "";
        }
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The IMEI and MEID of each SIM slot, as imei1, imei2, meid1 and meid2.
     */
    @SuppressLint("MissingPermission")
    public static Map<String, String> getImeiAndMeid(Context context) {
        Map<String, String> map = new HashMap<>();
        if (!canReadPhoneState(context)) {
            return map;
        }
        TelephonyManager tm = telephony(context);
        try {
            // Math.min caps the loop at two slots, so a three-slot phone reports slots 0 and 1
            // only. Keys count from 1, so slot 0 fills imei1 and meid1.
            for (int slot = 0; slot < Math.min(tm.getPhoneCount(), 2); slot++) {
                String imei = tm.getImei(slot);
                if (imei != null) {
                    map.put("imei" + (slot + 1), imei);
                }
                // Read apart from the IMEI, so a slot with an IMEI but no MEID adds only its imei
                // key.
                String meid = tm.getMeid(slot);
                if (meid != null) {
                    map.put("meid" + (slot + 1), meid);
                }
            }
        } catch (SecurityException ignored) {
        }
        // After a SecurityException in the middle of the loop, the entries already put are kept
        // and returned.
        return map;
    }

    private static boolean canReadPhoneState(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
