/*
 * Gets the current user's data permissions from IAM and turns them into a DWUserPermission. The
 * options overload picks the lookup. An api path, taken from a DWDataPermissionOption or from the
 * request URI when cross-tenant access is allowed, goes to the tempuser endpoint, and the entry
 * matching that api is chosen. Otherwise a moduleId and actionId pair goes to the v2 endpoint
 * together with the user id and appId. Both calls send the context token, throw DWException on any
 * status other than 200, and parse the body with one lazily built Gson that has the row-element
 * deserializer registered.
 */
package com.drarenor.data.service;

import com.drarenor.app.container.exceptions.DWException;
import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.data.DWDataPermissionOption;
import com.drarenor.app.data.IDWSQLOptions;
import com.drarenor.app.module.spring.SpringContextUtils;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.data.permission.DWRowPermissionElement;
import com.drarenor.data.permission.DWRowPermissionElementDeserializer;
import com.drarenor.data.permission.DWUserPermission;
import com.drarenor.iam.HttpResponseModel;
import com.drarenor.iam.IAMService;
import com.drarenor.iam.ServiceModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Retrieves the data permissions (row and column permissions) of the current user from IAM.
 */
public class DWDataPermission {

	public static final String IAM_DATAPERMISSION_API2 = "/api/iam/v2/permission/data";
	public static final String IAM_DATAPERMISSION_API_BY_API = "/api/iam/v2/permission/data/tempuser";
	
    public static final String OPTION_MODULE_ID = "moduleId";
    public static final String OPTION_ACTION_ID = "actionId";
    public static final String OPTION_API = "api";

    /**
     * Read once when the class is initialized, so property changes made later are not seen.
     */
    private static String appId = SpringContextUtils.getEnvironment().getProperty("appId");
    
    /**
     * A null, empty or blank appId throws before any IAM request is sent.
     */
    public static String getAppId() {
    	if(null!=appId && !appId.trim().isEmpty()) {
    		return appId;
    	}else {
    		throw new DWRuntimeException("DWDataPermission.appId is not ready, please contact DAP for this issue.");
    	}
    }
    
	private static Gson customGson = null;
	
	/**
	 * The method is synchronized so concurrent first callers share one instance. serializeNulls
	 * keeps a null rowPermission as "rowPermission":null when the tempuser path serializes its map
	 * again.
	 */
	private static synchronized Gson getCustomGson() {
		if(customGson!=null) return customGson;
		GsonBuilder builder = new GsonBuilder().serializeNulls();
		builder.registerTypeAdapter(DWRowPermissionElement.class, new DWRowPermissionElementDeserializer());
		customGson = builder.create();
		return customGson;
	}
    
	/** 依 moduleId 與 actionId 取得目前使用者的資料權限
	 * @throws Exception 
	 * */
	public static Object getDataPermission(final String moduleId, final String actionId) throws Exception {
		
		// userId is put into the params as found, even when the profile has none.
		Map<String, Object> profile = DWServiceContext.getContext().getProfile();
		Object userId = profile.get("userId");
		String userToken = DWServiceContext.getContext().getToken();
		
		String appId = DWDataPermission.getAppId();
    	
    		Map<String, Object> params = new HashMap<String, Object>(); 
			params.put("userId", userId);
			params.put("sysId", appId);
			params.put("moduleId", moduleId);
			params.put("actionId", actionId);
			
			ServiceModel serviceModel = new ServiceModel();
			serviceModel.setInvokeURL(IAM_DATAPERMISSION_API2);
			serviceModel.setParams(params);
			serviceModel.setToken(userToken);
			
			HttpResponseModel iamResponseModel =(HttpResponseModel) IAMService.invoke(serviceModel);
			String iamResponseBody = iamResponseModel.getResponseBody();
			int iamResponseStatusCode = iamResponseModel.getHttpStatusCode();
			
			// Any status but 200, including other 2xx codes such as 204, throws with both the
			// status and the body in the message.
			if (iamResponseStatusCode != 200) {
				String errorMessage = "IAM回傳狀態碼為:%s, 錯誤訊息為:%s";
				throw new DWException(String.format(errorMessage, iamResponseStatusCode , iamResponseBody));
			}
			
			Gson gson = DWDataPermission.getCustomGson();
			//The JSON data is deserialized to a DWUserPermission 
			return gson.fromJson( iamResponseBody, DWUserPermission.class);
	}    
    
	 /** 
	  *	取得"当前用户"对应api所相应的数据权限(行权限以及字段权限)
	  * @param api -要查找的api
	  * @return -找到時傳回DWUserPermission, 否則為null
	  * @throws Exception 
	  * */
	@SuppressWarnings("unchecked")
	public static Object getDataPermission(final String api) throws Exception {
		  
        // Stays null when no entry matches, and the options overload returns that null as is.
        DWUserPermission result = null;

		String userToken = DWServiceContext.getContext().getToken();

        // No user or app id is put into the params here, unlike the moduleId overload; only the
        // token is set.
        Map<String, Object> params = new HashMap<String, Object>(); 
		
		ServiceModel serviceModel = new ServiceModel();
		serviceModel.setInvokeURL(IAM_DATAPERMISSION_API_BY_API);
		serviceModel.setParams(params);
		serviceModel.setToken(userToken);
		
		HttpResponseModel iamResponseModel =(HttpResponseModel) IAMService.invoke(serviceModel);
		String iamResponseBody = iamResponseModel.getResponseBody();
		int iamResponseStatusCode = iamResponseModel.getHttpStatusCode();
		
		if (iamResponseStatusCode != 200) {
			String errorMessage = "IAM回傳狀態碼為:%s, 錯誤訊息為:%s";
			throw new DWException(String.format(errorMessage, iamResponseStatusCode , iamResponseBody));
		}
		
		Gson gson = DWDataPermission.getCustomGson();
		// The body must be a JSON array of objects, which Gson reads as a list of maps.
		List<Map<String, Object>> dataPerms =	(List<Map<String, Object>>) gson.fromJson( iamResponseBody, List.class);
		for (Map<String, Object> dataPerm : dataPerms) {
			
			// The match is exact, so the caller must pass the api without a leading slash; a
			// missing api key becomes the text "null".
			String dataPermApi = String.valueOf(dataPerm.get("api"));
			if(!dataPermApi.equals(api)) {
				continue;
			}
			// The value is parsed again as JSON text; a missing key gives "null", which Gson reads
			// as a null map.
			String dataPermRowPermissionStr = String.valueOf(dataPerm.get("rowPermission"));
			Map<String, Object> dataPermRowPermission = (Map<String,Object>) gson.fromJson( dataPermRowPermissionStr, Map.class);
			
			String dataPermColPermissionStr = String.valueOf(dataPerm.get("colPermission"));
			List<Map<String, Object>> dataPermColPermission = (List<Map<String,Object>>) gson.fromJson( dataPermColPermissionStr, List.class);
			
			// The map is built in the shape of a permission, with superadmin fixed to false, then
			// serialized and parsed into DWUserPermission with the same custom Gson as the v2
			// path.
			Map<String, Object> dwUserPermissionMap = new HashMap<String, Object>();
			dwUserPermissionMap.put("superadmin", false);
			dwUserPermissionMap.put("rowPermission", dataPermRowPermission);
			dwUserPermissionMap.put("colPermission", dataPermColPermission);
			String gsonPermissionMap = gson.toJson(dwUserPermissionMap);
			//The JSON data is deserialized to a DWUserPermission 
			result = gson.fromJson(gsonPermissionMap , DWUserPermission.class);
			// The first matching entry wins, and any later entry with the same api is ignored.
			break;
		}
		return result;
        
	}    
    
    /** 依 options 或請求標頭決定以 api 或 moduleId/actionId 取得資料權限 */
    public static DWUserPermission getDataPermission(final IDWSQLOptions options ) throws Exception {

        DWUserPermission result = null;
        String api = null;
        String moduleId = null;
        String actionId = null;
        // An explicit option takes precedence, and request headers are not read at all in that
        // case.
        if (options instanceof DWDataPermissionOption) {
            DWDataPermissionOption dataPermOption = (DWDataPermissionOption) options;
            api = dataPermOption.getApi();
            moduleId = dataPermOption.getModuleId();
            actionId = dataPermOption.getActionId();
        } else {
            DWServiceContext serviceContext = DWServiceContext.getContext();
            Map<String, Object> requestHeader = serviceContext.getRequestHeader();

            if (requestHeader.containsKey(OPTION_MODULE_ID)) {
                moduleId = requestHeader.get(OPTION_MODULE_ID).toString();
            }
            if (requestHeader.containsKey(OPTION_ACTION_ID)) {
                actionId = requestHeader.get(OPTION_ACTION_ID).toString();
            }
            // The request URI is used as the api only when cross-tenant access is allowed;
            // otherwise only the header pair can select a lookup.
            if (serviceContext.getAllowCrossTenant()) {
                api = serviceContext.getRequestURI();
            }
        }
        // The api takes priority even if moduleId and actionId are also set; for example
        // "/orders/list" becomes "orders/list" before it is matched.
        if (api != null) {
            if (api.startsWith("/")) {
                api = api.substring(1);
            }

            result = (DWUserPermission) DWDataPermission.getDataPermission(api);
        } else if (actionId != null && moduleId != null) {
        	result = (DWUserPermission) DWDataPermission.getDataPermission(moduleId , actionId);
        }
        return result;   
    }    
}
