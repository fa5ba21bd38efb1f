/*
 * Implements the less-than family of row-permission conditions, in strict and inclusive forms. It
 * mirrors the greater-than condition with the comparison reversed. A single supported operator
 * drives the in-memory match, the placeholder SQL with one bound parameter, the inline SQL with
 * the value written as text, and the query-layer condition. LessThan and lt select the strict
 * form, and lte and LessThanOrEqualTo select the inclusive one.
 */
package com.drarenor.data.permission.row.condition;

import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.data.permission.DWPermissionConditionSingleValueBase;
import com.drarenor.data.permission.DWPermissionOperator;
import com.drarenor.data.permission.DWRowPermissionMatchOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能属性-权限查询:小于或等于
 * 这支架构为是为了实作[表内权限]的 SQL 及 filter 功能而实作
 *
 */
public class DWPermissionLessThanOrEqualToCondition extends DWPermissionConditionSingleValueBase {

    @Override
    protected boolean matchCoreSingleValue(Object data, DWPermissionOperator operator, Object conditionValue) {
        // A null data or condition value never matches, so missing values fall outside the
        // permitted range.
        if (data == null || conditionValue == null) {
            return false;
        }
        // The base-class comparison's sign is read as data below (negative), equal (zero) or above
        // the condition value.
        int compared = compareValues(data, conditionValue);
        // Strict operators need a negative result, and inclusive ones also accept zero. So data 7
        // against 7 passes for lte but fails for lt, and data 6 passes both.
        return (operator == DWPermissionOperator.LessThan || operator == DWPermissionOperator.lt) ? compared < 0 : compared <= 0;
    }

    @Override
    protected boolean isSupport(DWPermissionOperator operator) {
        // Only these four operators reach the methods below; equality or like operators are
        // handled by other condition classes.
        return operator == DWPermissionOperator.LessThan
                || operator == DWPermissionOperator.LessThanOrEqualTo
                || operator == DWPermissionOperator.lte
                || operator == DWPermissionOperator.lt;
    }

    @Override
    protected DWSqlInfo getSQLCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
                                              DWRowPermissionMatchOption option) {

        StringBuilder sql= new StringBuilder();
        List<Object> params= new ArrayList<>();

        sql.append(fieldName);//拼接字段名称
        // The upper-cased operator value is used as the SQL keyword, followed by one ?
        // placeholder.
        sql.append(" ").append(operator.getValue().toUpperCase()).append(" ? ");//拼接语法
        // The single bound parameter pairs with that placeholder, so the value never appears in
        // the SQL text.
        params.add(conditionValue);//拼接查询值

        return new DWSqlInfo(sql.toString(), params);

    }

    @Override
    protected String getSQLContainValuesCoreSingleValue(String fieldName, DWPermissionOperator operator,
                                                        Object conditionValue, DWRowPermissionMatchOption option) {
        //SQL参数
        StringBuilder sql= new StringBuilder();

        sql.append(fieldName);//拼接字段名称
        sql.append(" ").append(operator.getValue().toUpperCase()).append(" ");//拼接语法
        // The value is appended through its string form without quotes, so 100 gives the field,
        // the keyword and 100 separated by spaces.
        sql.append(conditionValue);//拼接查询值
        return sql.toString();
    }

    @Override
    protected DWQueryCondition getQueryConditionCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
                                                                DWRowPermissionMatchOption option) {

        //上下文参数
        DWQueryCondition queryCondition=new DWQueryCondition();
        // Strict and inclusive permission operators map to the matching query-layer operators.
        if(operator==DWPermissionOperator.LessThan || operator==DWPermissionOperator.lt) {
            queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.LessThan,conditionValue);
        }else if(operator==DWPermissionOperator.LessThanOrEqualTo || operator==DWPermissionOperator.lte)
        {
            queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.LessThanOrEqualTo,conditionValue);
        }

        // An operator outside both branches returns a condition with no field info.
        return queryCondition;
    }
}
