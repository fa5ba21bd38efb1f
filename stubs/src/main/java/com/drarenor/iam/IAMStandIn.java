// Stand-in for the IAM server (a sign-in service that can't be had here): answers the data-permission
// apis from the JSON file that the iamStandInData setting names.
package com.drarenor.iam;

import com.drarenor.app.json.gson.DWGsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class IAMStandIn {

    private final JsonArray users;

    public IAMStandIn(@Value("${iamStandInData}") String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Path.of(dataFile), StandardCharsets.UTF_8)) {
            users = JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /** The permission of sysId, moduleId and actionId, or superadmin alone when none matches. */
    @PostMapping("/api/iam/v2/permission/data")
    public ResponseEntity<String> getData(@RequestHeader(value = "token", required = false) String token,
            @RequestBody Map<String, Object> params) {
        JsonObject user = findUser(token);
        if (user == null) {
            return unauthorized();
        }
        JsonObject result = new JsonObject();
        result.add("superadmin", user.get("superadmin"));
        for (JsonElement element : user.getAsJsonArray("permissions")) {
            JsonObject permission = element.getAsJsonObject();
            if (matches(permission, params, "sysId") && matches(permission, params, "moduleId")
                    && matches(permission, params, "actionId")) {
                result.add("rowPermission", permission.get("rowPermission"));
                result.add("colPermission", permission.get("colPermission"));
                break;
            }
        }
        return ok(result);
    }

    /** Every permission of the user by api, its row and column permission as JSON text. */
    @PostMapping("/api/iam/v2/permission/data/tempuser")
    public ResponseEntity<String> getDataByApi(@RequestHeader(value = "token", required = false) String token) {
        JsonObject user = findUser(token);
        if (user == null) {
            return unauthorized();
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("permissions")) {
            JsonObject permission = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("api", permission.get("api"));
            entry.addProperty("rowPermission", permission.get("rowPermission").toString());
            entry.addProperty("colPermission", permission.get("colPermission").toString());
            result.add(entry);
        }
        return ok(result);
    }

    private JsonObject findUser(String token) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (token != null && token.equals(user.get("token").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject permission, Map<String, Object> params, String key) {
        return permission.has(key) && Objects.equals(permission.get(key).getAsString(), params.get(key));
    }

    private static ResponseEntity<String> ok(JsonElement body) {
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_JSON).body(DWGsonProvider.getGson().toJson(body));
    }

    private static ResponseEntity<String> unauthorized() {
        return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body("invalid token");
    }
}
