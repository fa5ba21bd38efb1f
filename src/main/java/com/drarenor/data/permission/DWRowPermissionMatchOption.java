package com.drarenor.data.permission;

/**
 * 行权限比对选项, 交给每个条件的核心方法
 */
public class DWRowPermissionMatchOption {
}
