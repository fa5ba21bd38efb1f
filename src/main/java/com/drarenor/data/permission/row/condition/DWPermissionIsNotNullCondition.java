/*
 * Implements the not-null row-permission condition, selected only by the nn operator; it ignores
 * any condition value. The in-memory check, both SQL forms and the query condition all test for a
 * present value, and the placeholder SQL form reuses the inline form because there is nothing to
 * bind.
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
 * 功能属性-权限查询:不为空
 * 这支架构是为了实作[表内权限]的 SQL 及 filter 功能而实作
 *
 */
public class DWPermissionIsNotNullCondition extends DWPermissionConditionSingleValueBase {

    @Override
    protected boolean matchCoreSingleValue(Object data, DWPermissionOperator operator, Object conditionValue) {
        // Any non-null data matches, whatever the condition value is.
        return data != null;
    }

    @Override
    protected boolean isSupport(DWPermissionOperator operator) {
        return operator == DWPermissionOperator.nn;
    }

    @Override
    protected DWSqlInfo getSQLCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
                                              DWRowPermissionMatchOption option) {

        //占位符SQL参数
        StringBuilder sql = new StringBuilder();
        // The parameter list stays empty because the fragment contains no placeholder.
        List<Object> params = new ArrayList<>();

        // Delegates to the inline form, so both SQL outputs are the field name followed by the
        // upper-cased operator value.
        sql.append(this.getSQLContainValuesCoreSingleValue(fieldName, operator, conditionValue, option));
        return new DWSqlInfo(sql.toString(), params);
    }

    @Override
    protected String getSQLContainValuesCoreSingleValue(String fieldName, DWPermissionOperator operator,
                                                        Object conditionValue, DWRowPermissionMatchOption option) {
        //SQL参数
        StringBuilder sql = new StringBuilder();

        //拼接字段名称及语法
        sql.append(fieldName + " " + operator.getValue().toUpperCase());

        return sql.toString();
    }

    @Override
    protected DWQueryCondition getQueryConditionCoreSingleValue(String fieldName, DWPermissionOperator operator,
                                                                Object conditionValue, DWRowPermissionMatchOption option) {
        //上下文参数
        DWQueryCondition queryCondition = new DWQueryCondition();

        // NotEquals is paired with a one-element array holding null, which expresses the not-null
        // test to the query layer. The condition value plays no part here.
        queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.NotEquals, new Object[]{null});

        return queryCondition;
    }
}
