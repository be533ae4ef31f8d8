/*
 * Builds entity instances from JSON by reflection. fromJson parses the text and calls
 * fromJsonObject. fromJsonObject calls fromJsonArray for list fields, and fromJsonArray calls
 * fromJsonObject for each element, so nested lists fill depth first. fromJsonArrayToMap builds on
 * the list form.
 */
package utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mapping.IdHolder;

/**
 * Fills the public fields of an entity from the JSON keys of the same name (String, int, long,
 * boolean, and List of entities whose type comes from the field's generic type).
 * Malformed JSON or an entity that can't be created raises an IllegalArgumentException.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return fromJsonObject(new JSONObject(json), clazz);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T fromJsonObject(JSONObject json, Class<T> clazz) {
        try {
            // Needs a no-argument constructor; a missing or inaccessible one raises a
            // ReflectiveOperationException, rethrown as IllegalArgumentException.
            T entity = clazz.getDeclaredConstructor().newInstance();
            // getFields lists public fields only, inherited ones included.
            for (Field field : clazz.getFields()) {
                String key = field.getName();
                // isNull is true both for a missing key and for JSON null, so such fields keep
                // whatever the constructor set.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || json.isNull(key)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, json.getString(key));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, json.getInt(key));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, json.getLong(key));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, json.getBoolean(key));
                } else if (List.class.isAssignableFrom(type)) {
                    // The element class is the field's first type argument, so a List<Item> field
                    // parses each array element as an Item.
                    Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    field.set(entity, fromJsonArray(json.getJSONArray(key), itemType));
                }
            }
            return entity;
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> List<T> fromJsonArray(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object raises JSONException here; an
                // IllegalArgumentException from fromJsonObject passes straight through.
                list.add(fromJsonObject(array.getJSONObject(i), clazz));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return list;
    }

    /**
     * Keyed by the entity's id where it has one, else by its index.
     */
    public static <T> Map<String, T> fromJsonArrayToMap(JSONArray array, Class<T> clazz) {
        // Insertion order keeps the array's order.
        Map<String, T> map = new LinkedHashMap<>();
        List<T> list = fromJsonArray(array, clazz);
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            // The key choice depends on whether the item implements IdHolder.IdProvider, not on
            // the JSON. Two items with id "7" leave the later one under "7" at the first one's
            // position.
            map.put(item instanceof IdHolder.IdProvider ? ((IdHolder.IdProvider) item).getId() : String.valueOf(i), item);
        }
        return map;
    }
}
