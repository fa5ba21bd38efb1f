/*
 * Turns a row-permission JSON tree into DWRowPermissionElement nodes. It recurses into items
 * through the Gson context, so nested groups are built by the same rules, and it reads keys
 * through getString and condition values through getValue.
 */
package com.drarenor.data.permission;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 有 items 的物件为群组, 其余为条件; 条件值依 JSON 型别转为 String, BigDecimal 或 Boolean
 */
public class DWRowPermissionElementDeserializer implements JsonDeserializer<DWRowPermissionElement> {

    @Override
    public DWRowPermissionElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        // An object with items is a group even if it also carries field or operator, and those
        // keys are then dropped.
        if (obj.has("items")) {
            List<DWRowPermissionElement> items = new ArrayList<>();
            for (JsonElement item : obj.getAsJsonArray("items")) {
                // The context comes back to this deserializer only where it is registered with
                // Gson for DWRowPermissionElement.
                items.add(context.deserialize(item, DWRowPermissionElement.class));
            }
            return new DWRowPermissionElement(getString(obj, "logic"), items);
        }
        String operator = getString(obj, "operator");
        // An operator name not in DWPermissionOperator makes valueOf throw
        // IllegalArgumentException, while a missing or null operator stays null.
        return new DWRowPermissionElement(getString(obj, "field"),
                operator == null ? null : DWPermissionOperator.valueOf(operator), getValue(obj.get("value")));
    }

    private static String getString(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        return (element == null || element.isJsonNull()) ? null : element.getAsString();
    }

    private static Object getValue(JsonElement element) {
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            // The JSON text keeps its scale: 100 gives BigDecimal 100 and 100.0 gives 100.0, which
            // equals() tells apart.
            return primitive.getAsBigDecimal();
        }
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        return primitive.getAsString();
    }
}
