// Stand-in for Gson under its obfuscated name: hands on to the real com.google.gson.Gson.
package com.google.gson;

import java.lang.reflect.Type;

public final class e {
    private final Gson gson = new Gson();

    /** toJson */
    public String a(Object source) {
        return gson.toJson(source);
    }

    /** toJson with the source's type */
    public String a(Object source, Type type) {
        return gson.toJson(source, type);
    }

    public String toJson(Object source) {
        return gson.toJson(source);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
