/*
 * Calls the two metadata endpoints through MockMvc in a full application context. Schemas and
 * values are expected in the language named by Accept-Language, with the language-suffixed keys
 * removed, and a blank data source is expected to be refused.
 */
package com.drarenor.data.permission.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class DWDataPermissionControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void schemasAreLocalizedAndFiltered() throws Exception {
        // With zh-TW, the localized text is expected to replace name and the name_zh_TW and
        // name_zh_CN keys to disappear, on the schema and on its fields alike; a field without a
        // data source has no dataSource key.
        mockMvc.perform(get("/api/data-permission/schemas").header("Accept-Language", "zh-TW"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[0].name").value("銷售訂單"))
                .andExpect(jsonPath("$[0].name_zh_TW").doesNotExist())
                .andExpect(jsonPath("$[0].fields[2].name").value("部門"))
                .andExpect(jsonPath("$[0].fields[2].dataSource").value("department"))
                .andExpect(jsonPath("$[0].fields[2].filterType").value("select"))
                .andExpect(jsonPath("$[0].fields[2].name_zh_CN").doesNotExist())
                .andExpect(jsonPath("$[0].fields[0].dataSource").doesNotExist());

        // Without the header, English names are expected, checked here on the second schema and
        // its second field.
        mockMvc.perform(get("/api/data-permission/schemas"))
                .andExpect(jsonPath("$[1].name").value("Employee"))
                .andExpect(jsonPath("$[1].fields[1].name").value("Status"));
    }

    @Test
    void valuesAreLocalizedAndDataSourceIsRequired() throws Exception {
        // The POST body names the data source, and its items are expected to come back localized
        // in the same way as the schemas.
        mockMvc.perform(post("/api/data-permission/values").header("Accept-Language", "zh-TW")
                        .contentType(MediaType.APPLICATION_JSON).content("{\"dataSource\":\"department\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.items[0].id").value("IT"))
                .andExpect(jsonPath("$.items[0].name").value("資訊部"))
                .andExpect(jsonPath("$.items[0].name_zh_TW").doesNotExist())
                .andExpect(jsonPath("$.items[0].name_zh_CN").doesNotExist());

        // A single space counts as blank to @NotBlank on DWDataPermissionValuesParameters, so
        // validation is expected to answer 400.
        mockMvc.perform(post("/api/data-permission/values")
                        .contentType(MediaType.APPLICATION_JSON).content("{\"dataSource\":\" \"}"))
                .andExpect(status().isBadRequest());
    }
}
