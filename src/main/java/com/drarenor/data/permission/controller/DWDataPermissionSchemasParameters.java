package com.drarenor.data.permission.controller;

/**
 * Query parameters of the schemas endpoint.
 */
public class DWDataPermissionSchemasParameters {
}
