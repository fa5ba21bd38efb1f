/*
 * Implements LIKE row-permission conditions in three shapes: Like matches the value anywhere, ll
 * anchors it at the end of the data, and rl anchors it at the start. Every output applies the same
 * shape. The in-memory check uses contains, endsWith or startsWith on string forms, both SQL forms
 * wrap the value in % wildcards, and the query condition receives a quoted pattern string.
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
 * 功能属性-权限查询:like
 * 这支架构为是为了实作[表内权限]的 SQL 及 filter 功能而实作
 *
 */
public class DWPermissionLikeCondition extends DWPermissionConditionSingleValueBase {

    @Override
    protected boolean matchCoreSingleValue(Object data, DWPermissionOperator operator, Object conditionValue) {
        // Either side null gives false before any string conversion.
        if (data == null || conditionValue == null) {
            return false;
        }
        String text = data.toString();
        String value = conditionValue.toString();
        // With ll the value must close the text, so data abcX with value X matches. With rl the
        // value must open the text.
        if (operator == DWPermissionOperator.ll) {
            return text.endsWith(value);
        } else if (operator == DWPermissionOperator.rl) {
            return text.startsWith(value);
        }
        // Among the supported operators only Like reaches this line, giving a plain substring
        // test.
        return text.contains(value);
    }

    @Override
    protected boolean isSupport(DWPermissionOperator operator) {
        return operator == DWPermissionOperator.Like
                || operator == DWPermissionOperator.ll
                || operator == DWPermissionOperator.rl;
    }

    @Override
    protected DWSqlInfo getSQLCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
                                              DWRowPermissionMatchOption option) {

        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();

        sql.append(fieldName);//拼接字段名称
        // The upper-cased operator value becomes the keyword, followed by one ? placeholder.
        sql.append(" ").append(operator.getValue().toUpperCase() + " ? ");//拼接语法
        // The wildcards go into the bound parameter, not the SQL text: value ab becomes %ab% for
        // Like, %ab for ll and ab% for rl.
        if (operator == DWPermissionOperator.Like) {
            params.add("%" + conditionValue + "%");
        } else if (operator == DWPermissionOperator.ll) {
            params.add("%" + conditionValue);
        } else if (operator == DWPermissionOperator.rl) {
            params.add(conditionValue + "%");
        }

        return new DWSqlInfo(sql.toString(), params);

    }

    @Override
    protected String getSQLContainValuesCoreSingleValue(String fieldName, DWPermissionOperator operator,
                                                        Object conditionValue, DWRowPermissionMatchOption option) {
        //SQL参数
        StringBuilder sql= new StringBuilder();

        sql.append(fieldName);//拼接字段名称
        sql.append(" ").append(operator.getValue().toUpperCase());//拼接语法

        // Single quotes inside the value are doubled before it is placed in a quoted literal, so
        // O'Ne becomes O''Ne and the literal stays closed.
        String literal = toSqlStringLiteralContent(conditionValue);
        // These are the same wildcard shapes as the placeholder form, written inline in single
        // quotes; Like with ab gives '%ab%'.
        if (operator == DWPermissionOperator.Like) {
            sql.append(" '%" + literal + "%'");
        } else if (operator == DWPermissionOperator.ll) {
            sql.append(" '%" + literal + "'");
        } else if (operator == DWPermissionOperator.rl) {
            sql.append(" '" + literal + "%'");
        }

        return sql.toString();
    }

    /**
     * String.valueOf turns a null value into the text null before quotes are doubled.
     */
    private static String toSqlStringLiteralContent(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    protected DWQueryCondition getQueryConditionCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
                                                                DWRowPermissionMatchOption option) {
        //上下文参数
        DWQueryCondition queryCondition=new DWQueryCondition();

        if(operator==DWPermissionOperator.Like) {
            // For value ab the query layer receives the text  '%ab%', including the leading space
            // and the single quotes; quotes inside the value are not doubled here, unlike the
            // inline SQL form.
            queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.Like," '%"+ conditionValue +"%'");
        }else if(operator==DWPermissionOperator.ll) {
            queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.Like," '%"+ conditionValue+"'");
        }else if(operator==DWPermissionOperator.rl) {
            queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.Like," '"+ conditionValue+"%'");
        }


        // An unsupported operator returns the condition with no field info.
        return queryCondition;
    }

}
