/*
 * Forwards analytics calls by reflection to an EventCore object loaded from the "com.zy.event"
 * plugin. setUp must run first. It loads the class through the plugin's class loader and stores
 * what its static get returns in eventCore, which every other method uses as the target. Each
 * method passes the method name, the parameter types and the values, so the listed types must
 * match the plugin's methods.
 */
package com.ixrorix.sdk.impl;

import android.content.Context;

import com.ixrorix.core.PluginManager;
import com.ixrorix.sdk.api.ZYEvent;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.libx.Reflect;

import java.util.HashMap;

public class ZYEventImpl implements ZYEvent {

    /**
     * Null until setUp succeeds, and left as it was if setUp throws.
     */
    private Object eventCore;

    public void setUp() {
        Class clz;

        // Any exception, including one from a null plugin lookup, is caught and printed here
        // rather than rethrown.
        try {
            clz = PluginManager.getInstance(SDKCore.get().getApplication())
                    .getLoadedPlugin("com.zy.event")
                    .getClassLoader().loadClass("com.zy.event.EventCore");

            eventCore = Reflect.invokeStaticMethod(
                    clz,
                    "get",
                    new Class[]{String.class},
                    new Object[]{"ZYEventImpl"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not part of ZYEvent; it forwards the context, period and project id to the plugin's init.
     */
    public void init(Context context, String period, String project_id) {
        Reflect.invokeMethod(eventCore, "init", new Class[]{Context.class, String.class, String.class},
                new Object[]{context, period, project_id});
    }

    @Override
    public void pushEvent(String event, String accountId, HashMap<String, Object> data) {
        Reflect.invokeMethod(eventCore, "pushEvent", new Class[]{String.class, String.class, HashMap.class},
                new Object[]{event, accountId, data});
    }

    @Override
    public void userSet(String accountId, HashMap<String, Object> properties) {
        Reflect.invokeMethod(eventCore, "userSet", new Class[]{String.class, HashMap.class},
                new Object[]{accountId, properties});
    }

    @Override
    public void userAdd(String accountId, HashMap<String, Integer> properties) {
        // HashMap.class also covers this Integer-valued map, since generic types are erased at run
        // time.
        Reflect.invokeMethod(eventCore, "userAdd", new Class[]{String.class, HashMap.class},
                new Object[]{accountId, properties});
    }

    @Override
    public void userOnce(String accountId, HashMap<String, Object> properties) {
        Reflect.invokeMethod(eventCore, "userOnce", new Class[]{String.class, HashMap.class},
                new Object[]{accountId, properties});
    }

    @Override
    public void userUnset(String accountId, String... properties) {
        // The varargs array is one element of the argument array, so the plugin method receives a
        // single String[] argument; a call with no properties passes an empty array.
        Reflect.invokeMethod(eventCore, "userUnset", new Class[]{String.class, String[].class},
                new Object[]{accountId, properties});
    }

    @Override
    public void userDel(String accountId) {
        Reflect.invokeMethod(eventCore, "userDel", new Class[]{String.class},
                new Object[]{accountId});
    }

    @Override
    public void addOrUpdatePublicData(String key, Object value) {
        Reflect.invokeMethod(eventCore, "addOrUpdatePublicData", new Class[]{String.class, Object.class},
                new Object[]{key, value});
    }

    @Override
    public void addOrUpdatePublicData(HashMap<String, Object> data) {
        Reflect.invokeMethod(eventCore, "addOrUpdatePublicData", new Class[]{HashMap.class},
                new Object[]{data});
    }

    @Override
    public void removePublicData(String key) {
        Reflect.invokeMethod(eventCore, "removePublicData", new Class[]{String.class},
                new Object[]{key});
    }
}
