package com.bridanix.library.base.net.api;

/** One API call: a name for the log, the path under the service domain, its type and the JSON body. */
public class ApiModel {
    final String name;
    final String path;
    final ApiType type;
    final String jsonBody;

    private ApiModel(String name, String path, ApiType type, String jsonBody) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.jsonBody = jsonBody;
    }

    public static ApiModel value(String name, String path, ApiType type, String jsonBody) {
        return new ApiModel(name, path, type, jsonBody);
    }
}
