/*
 * Wraps the event-name string that is sent with each queued item. The constants are preset events,
 * and the public constructor allows any custom name.
 */
package com.zenvono.event;

/**
 * 预置事件
 */
public class EventName {
    public static final EventName APP_START = new EventName("app_start");
    public static final EventName HEARTBEAT = new EventName("heartbeat");
    public static final EventName ROLE_REGISTER = new EventName("role_register");
    public static final EventName ROLE_LOGIN = new EventName("role_login");
    public static final EventName ORDER_CREATE = new EventName("order_create");
    public static final EventName ORDER_SUCCESS = new EventName("order_success");
    public static final EventName TASK = new EventName("task");
    public static final EventName PROPS = new EventName("props");
    public static final EventName MONEY = new EventName("money");
    public static final EventName ACTIVITY = new EventName("activity");
    public static final EventName MAIL = new EventName("mail");
    public static final EventName NOTIFY = new EventName("notify");
    public static final EventName MESSAGE = new EventName("message");
    public static final EventName MALL = new EventName("mall");
    public static final EventName INSTANCE = new EventName("instance");
    /**
     * Names are sent exactly as written, so "Resources" and "Click" keep their capital letters,
     * unlike the other presets.
     */
    public static final EventName RESOURCES = new EventName("Resources");
    public static final EventName Click = new EventName("Click");
    public static final EventName ACCOUNT_LOGIN = new EventName("account_login");
    public static final EventName ACCOUNT_REGISTER = new EventName("account_register");

    /**
     * Read only through getName when an event is queued. A null name is accepted by the
     * constructor and passed on unchanged.
     */
    private String name;

    /**
     * 自定义事件
     *
     * @param name 事件名称
     */
    public EventName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
