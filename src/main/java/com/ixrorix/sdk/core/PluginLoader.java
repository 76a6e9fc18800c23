/*
 * Copies plugin files from the APK assets into a private cache folder, picks the cached or the
 * update copy of each bundle by version code, records versions through Configuration, and passes
 * the chosen files to PluginManager to load. extra does this on one background thread and reports
 * back on the main thread. syncExtra does the same work on the caller's thread. Both methods lock
 * the singleton, so runs from the executor and from other threads do not overlap.
 */
package com.ixrorix.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrorix.core.PluginManager;
import com.ixrorix.sdk.libx.ApkParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    /**
     * A single thread, so queued jobs run one after another in the order they were submitted.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private PluginLoader() { }

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void extra(final Context context, final String[] bundles, final ExtraResult result) {
        // Wraps the caller's callback so it is posted to the main looper instead of running on the
        // executor thread.
        final ExtraResult extraResult = new ExtraResult() {
            @Override
            public void onResult() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult();
                    }
                });
            }
        };
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                syncExtra(context, bundles, extraResult);
            }
        });
    }

    /**
     * Blocks until every listed bundle has been handled and loaded; result.onResult then runs on
     * this same thread.
     */
    public synchronized void syncExtra(final Context context, final String[] bundles, final ExtraResult result) {
        // 检查插件
        File cacheDir = Configuration.getCachePluginDir(context);
        File updateDir = Configuration.getUpdatePluginDir(context);
        String assetsDir = Configuration.getAssetsDir();
        ArrayList<String> extraList = new ArrayList<>();
        ArrayList<Configuration.PluginInfo> plugins = Configuration.getPluginInfoFromLocal(context);
        for (String bundle : bundles) {
            try {
                // Throws if the bundle is not among the assets. The catch below then skips the
                // whole bundle, so nothing is added to the load list for it.
                InputStream is = context.getAssets().open(assetsDir + "/" + bundle);
                File cacheFile = new File(cacheDir, bundle);
                if (!cacheFile.exists()) {
                    copyToTarget(is, cacheFile);
                    is.close();
                } else {
                    InputStream cacheIs = new FileInputStream(cacheFile);
                    // available() on a freshly opened stream serves as a size check: the cached
                    // copy is rewritten only when this value differs from the asset's.
                    if (cacheIs.available() != is.available()) {
                        copyToTarget(is, cacheFile);
                    }
                    is.close();
                    cacheIs.close();
                }

                File updateFile = new File(updateDir, bundle);
                ApkParser cacheApkParser = ApkParser.parsePackage(context, cacheFile);
                ApkParser updateApkParser = ApkParser.parsePackage(context, updateFile);
                // The update copy wins when it parses and its version code is not lower than the
                // cache's, or when the cache cannot be parsed. Example: cache 5 and update 5 load
                // the update. Otherwise the update file is deleted, the cached file is loaded and
                // its version is recorded. In the update branch no version is written to the list.
                if (updateApkParser != null && (cacheApkParser == null || cacheApkParser.getVersionCode() <= updateApkParser.getVersionCode())) {
                    extraList.add(updateFile.getAbsolutePath());
                } else {
                    if (updateFile.exists()) {
                        updateFile.delete();
                    }
                    extraList.add(cacheFile.getAbsolutePath());
                    Configuration.updatePluginVersion(plugins, bundle, cacheApkParser.getVersionCode());
                }
            } catch (Exception ignored) {
            }

            // The list is saved after each bundle, including bundles skipped by the catch above.
            Configuration.savePluginInfoToLocal(context, plugins);
        }

        // Loading starts only after all copying is done and follows the bundle order. A load that
        // fails is printed and the remaining files still load.
        for (String preExtraBundle : extraList) {
            try {
                PluginManager.getInstance(context).loadPlugin(new File(preExtraBundle));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs even when every bundle failed.
        result.onResult();
    }

    private void copyToTarget(InputStream is, File dest) throws Exception {
        // Any existing target is deleted first so the write starts from an empty file, and a
        // missing parent folder is created. The input stream is read to its end but not closed
        // here.
        if (dest.exists()) {
            dest.delete();
        }
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        FileOutputStream outputStream = new FileOutputStream(dest);
        byte[] bytes = new byte[4096];
        do {
            int len = is.read(bytes);
            if (len == -1) {
                break;
            }
            outputStream.write(bytes, 0, len);
        } while (true);
        outputStream.close();
    }

    public interface ExtraResult {
        void onResult();
    }
}
