// Stand-in for the Gson copy repackaged inside NetworkBench (stubs/, see README): hands on to gson.
package com.networkbench.com.google.gson;

import com.networkbench.com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(JsonReader reader, Type typeOfT) {
        return gson.fromJson(reader, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
