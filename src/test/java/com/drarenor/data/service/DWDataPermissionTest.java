/*
 * Tests the DWDataPermission lookups for a signed-in user: by module and action, by API path, by
 * DWDataPermissionOption, and with no options, where the request context picks the lookup. The
 * expected trees show the shapes the row JSON takes: nested and/or groups, BigDecimal numbers and
 * a null value under n.
 */
package com.drarenor.data.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.app.container.exceptions.DWException;
import com.drarenor.app.data.DWDataPermissionOption;
import com.drarenor.app.data.IDWSQLOptions;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.data.permission.DWPermissionOperator;
import com.drarenor.data.permission.DWRowPermissionElement;
import com.drarenor.data.permission.DWUserPermission;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;

/** Runs against the program's IAM stand-in and stubs/iam-data.json. */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class DWDataPermissionTest {

    private DWServiceContext context;

    @BeforeEach
    void signIn() {
        // Every context field is set before each test, because getContext may return a context
        // that an earlier test on this thread changed.
        context = DWServiceContext.getContext();
        context.setToken("token-alice");
        // Map.of is immutable, so the profile is copied into a HashMap.
        context.setProfile(new HashMap<>(Map.of("userId", "alice")));
        // The header map must be mutable, because the last test puts moduleId and actionId into
        // it.
        context.setRequestHeader(new HashMap<>());
        context.setRequestURI(null);
        context.setAllowCrossTenant(false);
    }

    @Test
    void byModuleAndActionGivesRowTreeAndColumns() throws Exception {
        DWUserPermission permission = (DWUserPermission) DWDataPermission.getDataPermission("sales", "query");

        DWRowPermissionElement row = permission.getRowPermission();
        assertEquals("and", row.getLogic());
        DWRowPermissionElement amount = row.getItems().get(0);
        assertEquals("amount", amount.getField());
        assertEquals(DWPermissionOperator.gte, amount.getOperator());
        // BigDecimal equality checks scale, so this expects the JSON number written as 100, not
        // 100.0.
        assertEquals(new BigDecimal("100"), amount.getValue());
        DWRowPermissionElement or = row.getItems().get(1);
        assertEquals("or", or.getLogic());
        assertEquals("IT", or.getItems().get(0).getValue());
        assertEquals(DWPermissionOperator.n, or.getItems().get(1).getOperator());
        // The n condition carries no value, and that value comes back as null.
        assertNull(or.getItems().get(1).getValue());
        assertEquals("cost", permission.getColPermission().get(0).get("field"));
    }

    @Test
    void unknownTokenRaisesIamStatus() {
        context.setToken("token-nobody");
        DWException e = assertThrows(DWException.class, () -> DWDataPermission.getDataPermission("sales", "query"));
        // A token that IAM rejects is expected to surface as a checked DWException whose message
        // contains the 401 status.
        assertTrue(e.getMessage().contains("401"), e.getMessage());
    }

    @Test
    void byApiGivesMatchingEntryOrNull() throws Exception {
        // The path has no leading slash here, while the option and request tests pass one; all
        // three are expected to reach the same entry.
        DWUserPermission permission = (DWUserPermission) DWDataPermission.getDataPermission("hr/employee/list");
        assertEquals("status", permission.getRowPermission().getField());
        assertEquals(DWPermissionOperator.ne, permission.getRowPermission().getOperator());
        assertEquals("left", permission.getRowPermission().getValue());
        assertEquals(List.of(Map.of("field", "salary", "permission", "hidden")), permission.getColPermission());

        // An API with no entry gives null, not an exception.
        assertNull(DWDataPermission.getDataPermission("no/such/api"));
    }

    @Test
    void optionsChooseApiOrModuleAndAction() throws Exception {
        DWDataPermissionOption option = new DWDataPermissionOption();
        option.setApi("/hr/employee/list");
        assertEquals("status", DWDataPermission.getDataPermission(option).getRowPermission().getField());

        option.setApi(null);
        option.setModuleId("sales");
        // A module without an action is expected to give null.
        assertNull(DWDataPermission.getDataPermission(option));
    }

    @Test
    void requestContextChoosesApiOrModuleAndAction() throws Exception {
        context.setRequestURI("/hr/employee/list");
        // With cross-tenant off, a request URI alone is expected to give null.
        assertNull(DWDataPermission.getDataPermission((IDWSQLOptions) null));

        context.setAllowCrossTenant(true);
        // Turning cross-tenant on makes the request URI select the API entry.
        assertEquals("status", DWDataPermission.getDataPermission((IDWSQLOptions) null).getRowPermission().getField());

        context.setAllowCrossTenant(false);
        context.getRequestHeader().put("moduleId", "sales");
        context.getRequestHeader().put("actionId", "query");
        // With cross-tenant off again and module and action in the headers, the module lookup is
        // expected, even though the URI is still set.
        assertEquals("and", DWDataPermission.getDataPermission((IDWSQLOptions) null).getRowPermission().getLogic());
    }
}
