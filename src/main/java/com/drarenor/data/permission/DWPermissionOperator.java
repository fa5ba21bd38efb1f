/*
 * The deserializer's valueOf needs the exact, case-sensitive constant name. Like, ll and rl share
 * the SQL text like, so only the constant itself tells where the wildcards go.
 */
package com.drarenor.data.permission;

/**
 * 行权限条件的运算子, getValue() 给出小写的 SQL 语法
 */
public enum DWPermissionOperator {

    GreaterThan(">"),
    GreaterThanOrEqualTo(">="),
    gt(">"),
    gte(">="),
    LessThan("<"),
    LessThanOrEqualTo("<="),
    lt("<"),
    lte("<="),
    n("is null"),
    nn("is not null"),
    Like("like"),
    ll("like"),
    rl("like"),
    nll("not like"),
    nrl("not like"),
    NotEquals("<>"),
    ne("<>");

    private final String value;

    DWPermissionOperator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
