/*
 * Reads the classpath JSON once in the constructor and answers every call from that parsed object.
 * A missing or malformed file therefore makes the constructor throw, and later edits to the file
 * are not seen.
 */
package com.drarenor.data.permission.controller;

import com.drarenor.app.json.gson.DWGsonProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

/**
 * Serves the schemas and values of data-permission-metadata.json, read once.
 */
@Component
public class DWDataPermissionMetadataProvider implements IDWDataPermissionMetadataProvider {

    static final String METADATA_FILE = "data-permission-metadata.json";

    private final JsonObject metadata;

    public DWDataPermissionMetadataProvider() throws IOException {
        try (Reader reader = new InputStreamReader(new ClassPathResource(METADATA_FILE).getInputStream(), StandardCharsets.UTF_8)) {
            metadata = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Override
    public String getSchema(DWDataPermissionSchemasParameters parameters) {
        // Returns the schemas element exactly as stored, including any language-suffixed keys.
        return DWGsonProvider.getGson().toJson(metadata.get("schemas"));
    }

    /** An unknown data source has no items. */
    @Override
    public String getValues(DWDataPermissionValuesParameters parameters) {
        // The file must hold a values object; otherwise getAsJsonObject returns null and this line
        // throws NullPointerException.
        JsonElement values = metadata.getAsJsonObject("values").get(parameters.getDataSource());
        return values == null ? "{\"items\":[]}" : DWGsonProvider.getGson().toJson(values);
    }
}
