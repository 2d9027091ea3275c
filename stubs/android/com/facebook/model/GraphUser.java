// Stand-in for Facebook SDK 3.x GraphUser: the signed-in user's properties ("id", "name" and,
// when it was asked for and set, "email").
package com.facebook.model;

import java.util.Map;

public final class GraphUser {
    private final Map<String, Object> properties;

    public GraphUser(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public String getId() {
        return (String) properties.get("id");
    }

    public String getName() {
        return (String) properties.get("name");
    }
}
