/*
 * Guards every row-permission condition call with one operator check. Each of the four public
 * entry points first runs checkSupport, which asks the subclass's isSupport and throws
 * DWRuntimeException for a refused operator. Only then does it hand the same arguments to the
 * matching abstract core method, so subclasses never repeat the check. compareValues is a shared
 * helper that orders a row value against a condition value.
 */
package com.drarenor.data.permission;

import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWSqlInfo;

import java.math.BigDecimal;

/**
 * 单值行权限条件的基底: 先检查运算子是否支援, 再交给子类的核心方法
 */
public abstract class DWPermissionConditionSingleValueBase {

    protected abstract boolean matchCoreSingleValue(Object data, DWPermissionOperator operator, Object conditionValue);

    protected abstract boolean isSupport(DWPermissionOperator operator);

    protected abstract DWSqlInfo getSQLCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
            DWRowPermissionMatchOption option);

    protected abstract String getSQLContainValuesCoreSingleValue(String fieldName, DWPermissionOperator operator,
            Object conditionValue, DWRowPermissionMatchOption option);

    protected abstract DWQueryCondition getQueryConditionCoreSingleValue(String fieldName, DWPermissionOperator operator,
            Object conditionValue, DWRowPermissionMatchOption option);

    public boolean match(Object data, DWPermissionOperator operator, Object conditionValue) {
        checkSupport(operator);
        return matchCoreSingleValue(data, operator, conditionValue);
    }

    /** 占位符 SQL 及其参数 */
    public DWSqlInfo getSQL(String fieldName, DWPermissionOperator operator, Object conditionValue,
            DWRowPermissionMatchOption option) {
        checkSupport(operator);
        return getSQLCoreSingleValue(fieldName, operator, conditionValue, option);
    }

    /** 值已写入的 SQL */
    public String getSQLContainValues(String fieldName, DWPermissionOperator operator, Object conditionValue,
            DWRowPermissionMatchOption option) {
        checkSupport(operator);
        return getSQLContainValuesCoreSingleValue(fieldName, operator, conditionValue, option);
    }

    public DWQueryCondition getQueryCondition(String fieldName, DWPermissionOperator operator, Object conditionValue,
            DWRowPermissionMatchOption option) {
        checkSupport(operator);
        return getQueryConditionCoreSingleValue(fieldName, operator, conditionValue, option);
    }

    /** 比较行值与条件值: 数字依数值比较, 其余依 Comparable */
    @SuppressWarnings("unchecked")
    protected static int compareValues(Object data, Object conditionValue) {
        // Numbers of different classes are compared by value through their text. Integer 150
        // against BigDecimal 100 gives 1, and BigDecimal 100.0 against 100 gives 0, because
        // compareTo ignores scale.
        if (data instanceof Number && conditionValue instanceof Number) {
            return new BigDecimal(data.toString()).compareTo(new BigDecimal(conditionValue.toString()));
        }
        // Any other data must be Comparable to the condition value's type. Null data throws
        // NullPointerException, and a String against a Number throws ClassCastException.
        return ((Comparable<Object>) data).compareTo(conditionValue);
    }

    private void checkSupport(DWPermissionOperator operator) {
        if (!isSupport(operator)) {
            throw new DWRuntimeException("Operator " + operator + " is not supported by " + getClass().getName());
        }
    }
}
