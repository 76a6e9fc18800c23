/*
 * Lists the operation kinds an event can carry. getType gives the string stored as each item's
 * type: TRACK for ordinary events and the USER_ values for user-property changes.
 */
package com.zenvono.event;

public enum EventType {
    /**
     * 默认值
     */
    TRACK("track"),
    /**
     * 设置用户属性
     */
    USER_SET("user_set"),
    /**
     * 对数字类型的属性进行累加操作
     */
    USER_ADD("user_add"),
    /**
     * 设置用户属性，已存在的属性将不会被修改
     */
    USER_ONCE("user_once"),
    /**
     * 删除用户属性
     */
    USER_UNSET("user_unset"),
    /**
     * 删除用户
     */
    USER_DEL("user_del");

    String type;

    EventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
