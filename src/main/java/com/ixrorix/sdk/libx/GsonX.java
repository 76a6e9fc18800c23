/*
 * Shared Gson wrapper that turns malformed JSON into a null result instead of an exception.
 */
package com.ixrorix.sdk.libx;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonX {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type typeOfT) {
        T item = null;
        try {
            // The cast is unchecked, so a mismatch with T only surfaces where the caller uses the
            // result.
            item = (T) gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return item;
    }

}
