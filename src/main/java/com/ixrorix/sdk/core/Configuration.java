/*
 * Keeps the SDK's plugin records: where bundled, cached and updated plugin files live, and a list
 * of PluginInfo entries (name, version, enabled flag, url) stored as JSON. getPluginInfoFromLocal
 * reads the JSON saved in private SharedPreferences and falls back to the bundled versions.json
 * asset. parsePluginJson turns that JSON into a list. Callers change the list with combinePlugins
 * or updatePluginVersion and write it back with savePluginInfoToLocal. Saved and parsed JSON have
 * the same shape: an object whose "plugins" array holds objects with name, version, enable and
 * url.
 */
package com.ixrorix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
    /**
     * Asset folder, relative to the APK assets root, that holds the bundled plugin files;
     * PluginLoader opens each bundle as this prefix plus "/" plus the bundle name.
     */
    private static final String PLUGIN_DIR = "plugins";
    public static String getAssetsDir() {
        return PLUGIN_DIR;
    }

    public static File getCachePluginDir(Context context) {
        // The folder sits beside the app's files directory, under its parent, not inside it.
        // mkdirs is tried on every call so the folder exists before it is returned, and its result
        // is not checked.
        File cache = new File(context.getFilesDir().getParentFile(), "zy_plugins/cache/");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    public static File getUpdatePluginDir(Context context) {
        // Uses the same layout as the cache folder, under a sibling "update" folder. It holds
        // plugin files that PluginLoader prefers when their version code is at least the cached
        // one.
        File cache = new File(context.getFilesDir().getParentFile(), "zy_plugins/update/");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    private static final String PREF_NAME = "com.zenvono.pay_0";
    private static final String PREF_KEY_PLUGIN = "pref_key_plugin";
    /**
     * Only the four fields that parsePluginJson reads back are written; isUpdated is not. If any
     * put throws, nothing is stored and the earlier saved value stays. An empty list saves
     * {"plugins":[]}, which later loads as an empty list instead of falling back to versions.json.
     */
    public static void savePluginInfoToLocal(Context context, ArrayList<PluginInfo> plugins) {
        JSONObject data = new JSONObject();
        JSONArray pluginArr = new JSONArray();
        try {
            for (PluginInfo pluginInfo : plugins) {
                JSONObject pluginItem = new JSONObject();
                pluginItem.put("name", pluginInfo.name);
                pluginItem.put("version", pluginInfo.version);
                pluginItem.put("enable", pluginInfo.enable);
                pluginItem.put("url", pluginInfo.url);
                pluginArr.put(pluginItem);
            }
            data.put("plugins", pluginArr);
        } catch (JSONException e) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(PREF_KEY_PLUGIN, data.toString()).apply();
    }

    public static ArrayList<PluginInfo> getPluginInfoFromLocal(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            // If the asset is missing or unreadable, the IOException is swallowed and the builder
            // keeps whatever was read so far, possibly nothing.
            InputStream is = context.getAssets().open("versions.json");
            byte[] bytes = new byte[4096];
            while (true) {
                int len = is.read(bytes);
                if (len == -1) {
                    break;
                }
                builder.append(new String(bytes, 0, len));
            }
            is.close();
        } catch (IOException ignored) { }

        String versionText = builder.toString();

        // Saved plugin info wins; the bundled versions.json is only the default
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The asset text is only the default for getString, so once savePluginInfoToLocal has run,
        // the bundled file is still read but ignored.
        String prePluginInfo = pref.getString(PREF_KEY_PLUGIN, versionText);
        return parsePluginJson(prePluginInfo);
    }

    /**
     * Parsing stops at the first malformed entry or missing key: entries parsed before it are kept
     * and later ones are dropped. Invalid or empty JSON gives an empty list, never null. Example:
     * entries A, B (no url), C give a list holding only A.
     */
    public static ArrayList<PluginInfo> parsePluginJson(String json) {
        ArrayList<PluginInfo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray ja = jsonObject.getJSONArray("plugins");
            for (int i = 0 ; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                PluginInfo info = new PluginInfo(
                        jo.getString("name"),
                        jo.getInt("version"),
                        jo.getBoolean("enable"),
                        jo.getString("url"));
                list.add(info);
            }
        } catch (JSONException ignored) { }
        return list;
    }

    /**
     * Merges one record into the list by name. With isOnlyMergeEnabled true, only the enable flag
     * is copied onto matching entries; otherwise only the version is copied; url is never changed.
     * Every entry with that name is updated, and the record is appended only if no name matched.
     * Example: [a v1] merged with a v3 and false gives [a v3].
     */
    public static void combinePlugins(ArrayList<PluginInfo> plugins, PluginInfo plugin, boolean isOnlyMergeEnabled) {
        boolean isAdd = true;
        for (PluginInfo pluginInner : plugins) {
            if (pluginInner.name.equals(plugin.name)) {
                isAdd = false;
                if (isOnlyMergeEnabled) {
                    pluginInner.enable = plugin.enable;
                } else {
                    pluginInner.version = plugin.version;
                }
            }
        }

        if (isAdd) {
            plugins.add(plugin);
        }
    }

    /**
     * Sets the version on every entry whose name matches. Unknown names are ignored and no entry
     * is added.
     */
    public static void updatePluginVersion(ArrayList<PluginInfo> plugins, String pluginName, int versionCode) {
        for (PluginInfo pluginInner : plugins) {
            if (pluginInner.name.equals(pluginName)) {
                pluginInner.version = versionCode;
            }
        }
    }

    /**
     * The fields are package-private, so Configuration and PluginLoader in this package read and
     * change them directly.
     */
    public static class PluginInfo {
        String name;
        int version;
        boolean enable;
        String url;
        boolean isUpdated;

        public PluginInfo(String name, int version, boolean enable, String url) {
            this.name = name;
            this.version = version;
            this.enable = enable;
            this.url = url;
        }
    }
}
