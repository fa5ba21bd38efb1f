package com.drarenor.data.permission.controller;

/**
 * Gives the data-permission schemas and the values of a data source as JSON text.
 */
public interface IDWDataPermissionMetadataProvider {

    /** A JSON array of schemas, each with id, name, localized names and fields. */
    String getSchema(DWDataPermissionSchemasParameters parameters);

    /** A JSON object whose items are the values of the asked data source. */
    String getValues(DWDataPermissionValuesParameters parameters);
}
