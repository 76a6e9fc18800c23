/*
 * Static entry point for the event SDK. Each call checks its arguments, returns silently on
 * missing or empty input, and otherwise forwards to the EventHandler singleton. Calls either queue
 * an event tagged with an EventType, meaning tracking or a user-property operation, or edit the
 * public properties merged into later events. init must run for anything to be uploaded, because
 * the sending loop starts only after init's device data arrive.
 */
package com.zenvono.event;

import android.app.Activity;
import android.content.Context;

import com.zenvono.event.handler.EventHandler;

import java.util.HashMap;

public class EventCore {

    /**
     * Unlike the other methods, invalid input here throws a RuntimeException instead of returning
     * silently. A repeated init is ignored by EventHandler.
     */
    public static void init(Context context, String projectId, String projectKey) {
        if (context == null) {
            throw new RuntimeException("context 参数不能为空。");
        }
        if (projectId == null || projectKey == null) {
            throw new RuntimeException("projectId和projectKey参数不能为空。");
        }

        // An Activity is swapped for its Application because the context is kept by the
        // device-data callback and the preference writes that run after init returns.
        if (context instanceof Activity) {
            context = ((Activity) context).getApplication();
        }
        EventHandler.getInstance().init(context, projectId, projectKey);
    }

    /**
     * 事件上报
     *
     * @param eventName     事件名称
     * @param distinctId    角色id
     * @param propertiesMap 属性
     */
    public static void pushEvent(EventName eventName, String distinctId, HashMap<String, Object> propertiesMap) {
        // Events with no properties are dropped, so an empty HashMap discards the track call. Here
        // distinctId may be null, unlike in the user methods.
        if (eventName == null || propertiesMap == null || propertiesMap.isEmpty()) {
            return;
        }
        EventHandler.getInstance().pushEvent(
                EventType.TRACK,
                eventName,
                distinctId,
                propertiesMap
        );
    }

    /**
     * 设置用户属性，已存在的属性会被覆盖
     *
     * @param distinctId   角色id
     * @param propertyData 属性
     */
    public static void userSet(String distinctId, HashMap<String, Object> propertyData) {
        // Queued with a null event name, which EventHandler sends as an empty name. Public
        // properties are merged in just as for tracked events.
        if (distinctId == null || propertyData == null || propertyData.isEmpty()) {
            return;
        }
        EventHandler.getInstance().pushEvent(
                EventType.USER_SET,
                null,
                distinctId,
                propertyData
        );
    }

    /**
     * 对数字类型的属性进行累加操作，属性不存在时会新建，且初始值为0
     *
     * @param distinctId 角色id
     * @param propertyData 属性
     */
    public static void userAdd(String distinctId, HashMap<String, Integer> propertyData) {
        if (distinctId == null || propertyData == null || propertyData.isEmpty()) {
            return;
        }
        // A HashMap<String, Integer> resolves to the same HashMap overload as the other user
        // calls, so public properties travel alongside the increments.
        EventHandler.getInstance().pushEvent(
                EventType.USER_ADD,
                null,
                distinctId,
                propertyData
        );
    }

    /**
     * 设置用户属性，已存在的属性将不会被修改
     *
     * @param distinctId   角色id
     * @param propertyData 属性
     */
    public static void userOnce(String distinctId, HashMap<String, Object> propertyData) {
        if (distinctId == null || propertyData == null || propertyData.isEmpty()) {
            return;
        }
        EventHandler.getInstance().pushEvent(
                EventType.USER_ONCE,
                null,
                distinctId,
                propertyData
        );
    }

    /**
     * 删除用户属性
     *
     * @param distinctId 角色id
     * @param keys       属性名
     */
    public static void userUnset(String distinctId, String... keys) {
        // userUnset(id) with no keys gives an empty varargs array and is dropped.
        if (distinctId == null || keys == null || keys.length == 0) {
            return;
        }
        // The String[] overload is picked here, so the keys are sent as an array with no public
        // properties added.
        EventHandler.getInstance().pushEvent(
                EventType.USER_UNSET,
                null,
                distinctId,
                keys
        );
    }

    /**
     * 删除用户
     *
     * @param distinctId 角色id
     */
    public static void userDel(String distinctId) {
        if (distinctId == null) {
            return;
        }
        // The empty map is accepted by EventHandler, so the request still carries the public
        // properties.
        EventHandler.getInstance().pushEvent(
                EventType.USER_DEL,
                null,
                distinctId,
                new HashMap<>()
        );
    }

    /**
     * 添加公共属性
     *
     * @param name  属性名
     * @param value 属性
     */
    public static void addOrUpdatePublicData(String name, Object value) {
        if (name == null || value == null) {
            return;
        }
        // EventHandler copies public properties into each event when it is queued, so a change
        // affects only events pushed afterwards.
        EventHandler.getInstance().addOrUpdatePublicData(name, value);
    }

    /**
     * 添加公共属性
     *
     * @param properties 属性
     */
    public static void addOrUpdatePublicData(HashMap<String, Object> properties) {
        if (properties == null || properties.isEmpty()) {
            return;
        }
        EventHandler.getInstance().addOrUpdatePublicData(properties);
    }

    /**
     * 删除公共属性
     *
     * @param name 属性名
     */
    public static void removePublicData(String name) {
        if (name == null) {
            return;
        }

        EventHandler.getInstance().removePublicData(name);
    }
}
