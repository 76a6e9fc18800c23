/*
 * The three kinds of role report that ZYUser.reportRole takes as its type.
 */
package com.ixrorix.sdk.api;

public enum RoleType {
    CREATE_ROLE,
    ENTER_GAME,
    ROLE_LEVEL_UP
}
