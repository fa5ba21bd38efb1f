/*
 * Serves two endpoints that get data-permission metadata as JSON text from the injected provider
 * and localize it by the request's Accept-Language header before returning it. The schemas path
 * builds new schema and field objects that hold only an id, a chosen name and a few field keys.
 * The values path edits the provider's object in place: it swaps in the localized name and drops
 * every name_ key. Both paths get the language from getLanguage, which reads the request bound to
 * the current thread.
 */
package com.drarenor.data.permission.controller;

import com.drarenor.app.json.gson.DWGsonProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@RestController
@Validated
public class DWDataPermissionController {

    @Autowired
    private IDWDataPermissionMetadataProvider schemasProvider;

    Gson gson = DWGsonProvider.getGson();
    
    static final String KEY_NAME = "name";
    /**
     * A localized key is this prefix plus the header value with hyphens turned to underscores, so
     * a header of "zh-TW" looks up "name_zh_TW".
     */
    static final String KEY_NAME_PREFIX = "name_";
    static final String KEY_ID = "id";
    static final String KEY_ITEMS = "items";
    static final String KEY_FIELDS = "fields";
    static final String KEY_DATA_TYPE = "dataType";
    static final String KEY_DATA_SOURCE = "dataSource";
    static final String KEY_FILTER_TYPE = "filterType";
    
    @GetMapping("/api/data-permission/schemas")
    public String getSchemas(@Valid @ModelAttribute DWDataPermissionSchemasParameters parameters){

        String schemas = schemasProvider.getSchema(parameters);
        return getSchemasWithAcceptLanguage(schemas);

    }

    @PostMapping("/api/data-permission/values")
    public String getValues(@Valid @RequestBody DWDataPermissionValuesParameters parameters){

        String values = schemasProvider.getValues(parameters);
        return getValuesWithAcceptLanguage(values);

    }

    /**
     * The provider's text must be a JSON array, because getAsJsonArray throws on any other value.
     */
    private String getSchemasWithAcceptLanguage(final String jsonString) {
        String language = getLanguage();
        JsonArray jsonArray = JsonParser.parseString(jsonString).getAsJsonArray();
        JsonArray filteredJsonArray = this.filterJsonArrayByLanguage(jsonArray, language);
        return gson.toJson(filteredJsonArray);
    }
    
    private String getValuesWithAcceptLanguage(final String jsonString) {
        
        // The root must be a JSON object; when it has no items array it is only serialized again,
        // unchanged.
        JsonObject root = gson.fromJson(jsonString, JsonObject.class);

        final JsonArray items = root.getAsJsonArray(KEY_ITEMS);
        
        if(items != null) {
            
            // The key is built once, outside the loop, because every item uses the same language.
            final String nameKey = KEY_NAME_PREFIX + getLanguage();
            
            for (JsonElement itemElement : items) {
                
                final JsonObject item = itemElement.getAsJsonObject();
    
                // if the localized name exists, pick it up instead
                if ( item.has(nameKey)) {
                    // The copy has to happen before the removal below, which strips every name_
                    // key, including the one read here.
                    item.addProperty(KEY_NAME, item.get(nameKey).getAsString());
                }
    
                // remove all localized name keys
                item.entrySet().removeIf( (final Map.Entry<String, JsonElement> entry) -> entry.getKey().startsWith(KEY_NAME_PREFIX));
            }
                 
        }

        return gson.toJson(root);
    }

    /**
     * The whole header value is used, so "en-US,en;q=0.9" becomes "en_US,en;q=0.9", matches no
     * name_ key, and the plain name is used instead.
     */
    private String getLanguage () {
        String language = null;
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();

        if (Objects.nonNull(attributes)) {
            HttpServletRequest request = attributes.getRequest();
            language = request.getHeader("Accept-Language");
        }

        // With no bound request or no header, the language is "", so the lookup key is just
        // "name_" before falling back to name.
        if(Objects.isNull(language)){
            language = "";
        }
        language = language.replace("-","_");
        return language;
    }
    /**
     * Each element must be an object with id and name; if one is missing, get returns null and
     * getAsString throws a NullPointerException.
     */
    private JsonArray filterJsonArrayByLanguage(final JsonArray jsonArray, final String language) {
        JsonArray resultArray = new JsonArray();

        for (JsonElement element : jsonArray) {

            JsonObject originalObj = element.getAsJsonObject();
            JsonObject newObj = new JsonObject();
            newObj.addProperty(KEY_ID, originalObj.get(KEY_ID).getAsString());

            String nameKey = KEY_NAME_PREFIX + language;
            if (originalObj.has(nameKey)) {
                newObj.addProperty(KEY_NAME, originalObj.get(nameKey).getAsString());
            } else {
                newObj.addProperty(KEY_NAME, originalObj.get(KEY_NAME).getAsString());
            }

            // fields is required, because a missing array gives null and the loop in filterFields
            // cannot iterate it.
            JsonArray fields = originalObj.getAsJsonArray(KEY_FIELDS);
            JsonArray filteredFields = filterFields(fields, language);

            newObj.add(KEY_FIELDS,filteredFields);

            resultArray.add(newObj);
        }
        return resultArray;
    }

    /**
     * Only id, name, dataType and the optional dataSource and filterType are copied, so any other
     * key in a field is dropped; dataType must be present.
     */
    private static JsonArray filterFields(final JsonArray fieldsJsonArray, final String language) {
        
        JsonArray filteredFieldsArray = new JsonArray();

        for (JsonElement fieldElement : fieldsJsonArray) {

            JsonObject fieldObj = fieldElement.getAsJsonObject();
            JsonObject newFieldObj = new JsonObject();

            newFieldObj.addProperty(KEY_ID, fieldObj.get(KEY_ID).getAsString());

            String nameKey = KEY_NAME_PREFIX + language;
            if (fieldObj.has(nameKey)) {
                newFieldObj.addProperty(KEY_NAME, fieldObj.get(nameKey).getAsString());
            } else {
                newFieldObj.addProperty(KEY_NAME, fieldObj.get(KEY_NAME).getAsString());
            }
            newFieldObj.addProperty(KEY_DATA_TYPE, fieldObj.get(KEY_DATA_TYPE).getAsString());
            if(fieldObj.has(KEY_DATA_SOURCE)) {
                newFieldObj.addProperty(KEY_DATA_SOURCE, fieldObj.get(KEY_DATA_SOURCE).getAsString());
            }
            if(fieldObj.has(KEY_FILTER_TYPE)) {
                // filterType is copied as a JsonElement, so it may be an object or array, while
                // dataSource must be a primitive for getAsString.
                newFieldObj.add(KEY_FILTER_TYPE, fieldObj.get(KEY_FILTER_TYPE));
            }

            filteredFieldsArray.add(newFieldObj);
        }

        return filteredFieldsArray;
    }

}
