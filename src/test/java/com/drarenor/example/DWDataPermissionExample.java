/*
 * Starts the service, signs in as alice on the current context, and prints her permissions found
 * by module and action and by API. It then turns the sales tree's first condition into placeholder
 * SQL, and the try block closes the application context afterwards.
 */
package com.drarenor.example;

import com.drarenor.DWSecurityApplication;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.data.DWDataPermissionOption;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.data.permission.DWRowPermissionElement;
import com.drarenor.data.permission.DWUserPermission;
import com.drarenor.data.permission.row.condition.DWPermissionGreaterThanOrEqualToCondition;
import com.drarenor.data.service.DWDataPermission;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the program with its IAM stand-in, fetches alice's data permissions and turns one row condition into SQL.
 */
public class DWDataPermissionExample {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server take any free port.
        try (ConfigurableApplicationContext app = SpringApplication.run(DWSecurityApplication.class, "--server.port=0")) {
            DWServiceContext context = DWServiceContext.getContext();
            context.setToken("token-alice");
            // The profile is changed in place, so the context's default profile map must be
            // mutable.
            context.getProfile().put("userId", "alice");

            DWDataPermissionOption byModule = new DWDataPermissionOption();
            byModule.setModuleId("sales");
            byModule.setActionId("query");
            // This relies on alice having a sales/query entry; without one, sales is null and
            // reading its row tree below throws.
            DWUserPermission sales = DWDataPermission.getDataPermission(byModule);
            System.out.println("sales/query: " + DWGsonProvider.getGson().toJson(sales));

            DWDataPermissionOption byApi = new DWDataPermissionOption();
            byApi.setApi("/hr/employee/list");
            System.out.println("hr/employee/list: " + DWGsonProvider.getGson().toJson(DWDataPermission.getDataPermission(byApi)));

            // amount >= 100, the first condition of the sales row permission
            DWRowPermissionElement amount = sales.getRowPermission().getItems().get(0);
            // No match option is needed. For amount >= 100, the condition test expects the SQL
            // amount >= ? with params [100].
            DWSqlInfo sql = new DWPermissionGreaterThanOrEqualToCondition()
                    .getSQL(amount.getField(), amount.getOperator(), amount.getValue(), null);
            System.out.println("SQL: " + sql.getSql() + " params " + sql.getParams());
        }
    }
}
