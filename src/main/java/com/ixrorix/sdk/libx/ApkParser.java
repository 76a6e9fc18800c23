package com.ixrorix.sdk.libx;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Reads the package details of an apk file.
 */
public class ApkParser {
    private final PackageInfo packageInfo;

    private ApkParser(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Returns null when the file is missing or is not an apk.
     */
    public static ApkParser parsePackage(Context context, File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // Flags 0 ask for no extra details, which is enough for the version code. Null means the
        // system could not read the file as a package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info == null ? null : new ApkParser(info);
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }
}
