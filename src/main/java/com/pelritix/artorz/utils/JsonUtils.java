/*
 * Uses one shared Gson instance to turn objects into JSON and JSON arrays back into typed lists.
 */
package com.pelritix.artorz.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Reads a JSON array into a list of the given class; null when the text is not one.
     */
    public static <T> List<T> fromJson(String json, Class<T> clazz) {
        try {
            // getParameterized builds List of clazz at run time, which a plain Class cannot
            // express because generics are erased.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
