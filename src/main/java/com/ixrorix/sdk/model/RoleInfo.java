/*
 * Mutable record of a game role's id, name, level and zone, built in one constructor call.
 */
package com.ixrorix.sdk.model;

/**
 * 角色信息
 *
 */
public class RoleInfo {
    //角色id
    public String roleId;
    //角色名
    public String roleName;
    //等级
    public int roleLevel;
    //区服id
    public String zoneId;
    //区服名
    public String zoneName;
    
    /**
     * Takes role fields before zone fields, unlike OrderInfo's constructor where zone comes first,
     * so same-typed string arguments are easy to swap.
     */
    public RoleInfo(String roleId, String roleName, int roleLevel,
                    String zoneId, String zoneName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    /**
     * Quotes the string fields but not the int level, giving for example roleLevel=5 beside a
     * quoted roleId.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                '}';
    }
}
