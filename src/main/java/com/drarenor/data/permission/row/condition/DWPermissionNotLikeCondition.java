/*
 * Implements NOT LIKE row-permission conditions anchored at one end: nll requires the data not to
 * end with the value, and nrl requires it not to start with the value. The in-memory check, the
 * placeholder and inline SQL forms, and the query condition each build the matching pattern, with
 * % placed on the side away from the anchor.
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
 * 功能属性-权限查询:not like
 * 这支架构为是为了实作[表内权限]的 SQL 及 filter 功能而实作
 *
 */
public class DWPermissionNotLikeCondition extends DWPermissionConditionSingleValueBase {

    @Override
    protected boolean matchCoreSingleValue(Object data, DWPermissionOperator operator, Object conditionValue) {
        // Either side null gives false, so a missing value fails the condition rather than
        // counting as not like.
        if (data == null || conditionValue == null) {
            return false;
        }
        String text = data.toString();
        String value = conditionValue.toString();
        // Any operator other than nll is treated as nrl; data abc with value ab fails nrl but
        // passes nll.
        return (operator == DWPermissionOperator.nll) ? !text.endsWith(value) : !text.startsWith(value);
    }

    @Override
    protected boolean isSupport(DWPermissionOperator operator) {
        return operator == DWPermissionOperator.nll
                || operator == DWPermissionOperator.nrl;
    }

    @Override
    protected DWSqlInfo getSQLCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
                                              DWRowPermissionMatchOption option) {

        //SQL参数
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();

        sql.append(fieldName);//拼接字段名称
        // The upper-cased operator value becomes the keyword, followed by one ? placeholder.
        sql.append(" ").append(operator.getValue().toUpperCase() + " ? ");//拼接语法

        // The wildcard goes into the bound parameter: value ab becomes %ab for nll and ab% for
        // nrl. There is no both-sides pattern here.
        if (operator == DWPermissionOperator.nll) {
            params.add("%" + conditionValue);
        } else if (operator == DWPermissionOperator.nrl) {
            params.add(conditionValue + "%");
        }

        return new DWSqlInfo(sql.toString(), params);

    }

    @Override
    protected String getSQLContainValuesCoreSingleValue(String fieldName, DWPermissionOperator operator,
                                                        Object conditionValue, DWRowPermissionMatchOption option) {
        //SQL参数
        StringBuilder sql = new StringBuilder();

        sql.append(fieldName);//拼接字段名称
        sql.append(" ").append(operator.getValue().toUpperCase());//拼接语法
        // Quotes in the value are doubled before the pattern is quoted inline, so nrl with O'N
        // gives 'O''N%'.
        String literal = toSqlStringLiteralContent(conditionValue);
        if (operator == DWPermissionOperator.nll) {
            sql.append(" '%" + literal + "'");
        } else if (operator == DWPermissionOperator.nrl) {
            sql.append(" '" + literal + "%'");
        }

        return sql.toString();
    }

    /**
     * A null value becomes the text null through String.valueOf.
     */
    private static String toSqlStringLiteralContent(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    protected DWQueryCondition getQueryConditionCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
                                                                DWRowPermissionMatchOption option) {
        //上下文参数
        DWQueryCondition queryCondition = new DWQueryCondition();
        // The query layer gets a pre-quoted pattern with a leading space and without quote
        // doubling; nll with ab gives  '%ab'.
        if (operator == DWPermissionOperator.nll) {
            queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.NotLike, " '%" + conditionValue + "'");
        } else if (operator == DWPermissionOperator.nrl) {
            queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.NotLike, " '" + conditionValue + "%'");
        }

        // An operator outside both branches leaves the condition with no field info.
        return queryCondition;
    }

}
