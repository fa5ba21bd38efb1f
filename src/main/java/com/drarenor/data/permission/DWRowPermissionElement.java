/*
 * One node of the row-permission tree. The group constructor leaves field, operator and value
 * null, and the condition constructor leaves logic and items null, so callers tell the two kinds
 * apart by which fields are set.
 */
package com.drarenor.data.permission;

import java.util.List;

/**
 * 行权限的一个节点: 群组 (logic 及 items) 或条件 (field, operator, value)
 */
public class DWRowPermissionElement {

    private String logic;
    private List<DWRowPermissionElement> items;
    private String field;
    private DWPermissionOperator operator;
    private Object value;

    /** 群组, logic 为 "and" 或 "or" */
    public DWRowPermissionElement(String logic, List<DWRowPermissionElement> items) {
        this.logic = logic;
        this.items = items;
    }

    /** 条件 */
    public DWRowPermissionElement(String field, DWPermissionOperator operator, Object value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    public String getLogic() {
        return logic;
    }

    public List<DWRowPermissionElement> getItems() {
        return items;
    }

    public String getField() {
        return field;
    }

    public DWPermissionOperator getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
