// Stand-in for the plugin framework the SDK loads its plugin apks with (it can't be had here):
// a loaded plugin is found by its package name and gives a class loader over its file.
package com.ixrorix.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

public class PluginManager {
    private static PluginManager instance;

    private final Context context;
    private final HashMap<String, LoadedPlugin> plugins = new HashMap<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void loadPlugin(File apk) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null) {
            throw new IllegalArgumentException("not a plugin apk: " + apk);
        }
        ClassLoader loader = new URLClassLoader(new URL[]{apk.toURI().toURL()}, context.getClassLoader());
        plugins.put(info.packageName, new LoadedPlugin(loader));
    }

    /** Null for a package that is not loaded. */
    public synchronized LoadedPlugin getLoadedPlugin(String packageName) {
        return plugins.get(packageName);
    }

    public static class LoadedPlugin {
        private final ClassLoader classLoader;

        LoadedPlugin(ClassLoader classLoader) {
            this.classLoader = classLoader;
        }

        public ClassLoader getClassLoader() {
            return classLoader;
        }
    }
}
