/*
 * Gson fills these fields by reflection, since no setters exist. An absent superadmin stays false,
 * and an absent rowPermission or colPermission stays null.
 */
package com.drarenor.data.permission;

import java.util.List;
import java.util.Map;

/**
 * 目前使用者的资料权限: 行权限及字段权限, 由 Gson 自 IAM 的 JSON 填入
 */
public class DWUserPermission {

    private boolean superadmin;
    private DWRowPermissionElement rowPermission;
    private List<Map<String, Object>> colPermission;

    public boolean isSuperadmin() {
        return superadmin;
    }

    public DWRowPermissionElement getRowPermission() {
        return rowPermission;
    }

    public List<Map<String, Object>> getColPermission() {
        return colPermission;
    }
}
