/*
 * Implements the not-equals row-permission condition for the NotEquals and ne operators. The
 * in-memory check uses equals with null handled separately. The placeholder SQL binds the value as
 * one parameter. The inline SQL quotes and escapes only String values, and the query condition
 * passes the value through unchanged.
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
 * 功能属性-权限查询:不等于
 * 这支架构为是为了实作[表内权限]的 SQL 及 filter 功能而实作
 *
 */
public class DWPermissionNotEqualsCondition extends DWPermissionConditionSingleValueBase {

	@Override
	protected boolean isSupport(DWPermissionOperator operator) {
		return operator == DWPermissionOperator.NotEquals || operator == DWPermissionOperator.ne;
	}

	@Override
	protected boolean matchCoreSingleValue(Object data, DWPermissionOperator operator, Object conditionValue) {
		// A null condition value matches any non-null data; otherwise equals decides. So value 3
		// rejects data 3 and accepts 4 or null.
		return (conditionValue == null) ? (data != null) : !conditionValue.equals(data);
	}

	@Override
	protected DWSqlInfo getSQLCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
			DWRowPermissionMatchOption option) {
		
		//SQL参数
		List<Object> params= new ArrayList<>();
		StringBuilder sql= new StringBuilder();
		
		sql.append(fieldName);//拼接字段名称
		// The upper-cased operator value serves as the keyword, followed by one ? placeholder.
		sql.append(" ").append(operator.getValue().toUpperCase()).append(" ? ");//拼接语法
		// This one parameter binds to that placeholder.
		params.add(conditionValue);//拼接查询参数
		
		return new DWSqlInfo(sql.toString(), params);
	}

	@Override
	protected String getSQLContainValuesCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
			DWRowPermissionMatchOption option) {
		
		StringBuilder sql= new StringBuilder();
		
		sql.append(fieldName);//拼接字段名称
		sql.append(" ").append(operator.getValue().toUpperCase());//拼接语法
		
		//依照查询参数类型
		if(conditionValue instanceof String) {
			sql.append(" '"+toSqlStringLiteralContent(conditionValue)+"'");//拼接查询值
		}else {
			sql.append(" "+conditionValue);//拼接查询值
		}
		
		return sql.toString();
	}

	/**
	 * Doubling single quotes keeps a value such as it's inside one literal, as it''s.
	 */
	private static String toSqlStringLiteralContent(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	protected DWQueryCondition getQueryConditionCoreSingleValue(String fieldName, DWPermissionOperator operator, Object conditionValue,
			DWRowPermissionMatchOption option) {
		
		DWQueryCondition queryCondition=new DWQueryCondition();
		// The condition value is passed as is, including null.
		queryCondition.addFieldInfo(fieldName, DWQueryValueOperator.NotEquals,conditionValue);

		return queryCondition;
	}

}
