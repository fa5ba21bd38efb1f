package com.drarenor.data.permission.controller;

import jakarta.validation.constraints.NotBlank;

/**
 * Body of the values endpoint: the data source whose values are asked for.
 */
public class DWDataPermissionValuesParameters {

    @NotBlank
    private String dataSource;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
