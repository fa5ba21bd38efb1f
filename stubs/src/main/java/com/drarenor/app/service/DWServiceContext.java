// Stand-in for the framework's DWServiceContext: the request context of the current thread.
package com.drarenor.app.service;

import java.util.HashMap;
import java.util.Map;

public class DWServiceContext {

    private static final ThreadLocal<DWServiceContext> CONTEXT = ThreadLocal.withInitial(DWServiceContext::new);

    private Map<String, Object> profile = new HashMap<>();
    private String token;
    private Map<String, Object> requestHeader = new HashMap<>();
    private String requestURI;
    private boolean allowCrossTenant;

    public static DWServiceContext getContext() {
        return CONTEXT.get();
    }

    public Map<String, Object> getProfile() {
        return profile;
    }

    public void setProfile(Map<String, Object> profile) {
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, Object> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(Map<String, Object> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getRequestURI() {
        return requestURI;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    public boolean getAllowCrossTenant() {
        return allowCrossTenant;
    }

    public void setAllowCrossTenant(boolean allowCrossTenant) {
        this.allowCrossTenant = allowCrossTenant;
    }
}
