// Stand-in for the framework DAO's DWDataPermissionOption: names the data permission by api or moduleId/actionId.
package com.drarenor.app.data;

public class DWDataPermissionOption implements IDWSQLOptions {

    private String api;
    private String moduleId;
    private String actionId;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
