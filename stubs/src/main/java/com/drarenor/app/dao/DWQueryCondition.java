// Stand-in for the framework DAO's DWQueryCondition: keeps its field infos in the order they are added.
package com.drarenor.app.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DWQueryCondition {

    public record FieldInfo(String fieldName, DWQueryValueOperator operator, List<Object> values) {
    }

    private final List<FieldInfo> fieldInfos = new ArrayList<>();

    public void addFieldInfo(String fieldName, DWQueryValueOperator operator, Object... values) {
        fieldInfos.add(new FieldInfo(fieldName, operator, Arrays.asList(values)));
    }

    public List<FieldInfo> getFieldInfos() {
        return fieldInfos;
    }
}
