// Stand-in for the framework DAO's DWSqlInfo: SQL text with ? placeholders and its parameters.
package com.drarenor.app.dao;

import java.util.List;

public class DWSqlInfo {

    private final String sql;
    private final List<Object> params;

    public DWSqlInfo(String sql, List<Object> params) {
        this.sql = sql;
        this.params = params;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getParams() {
        return params;
    }
}
