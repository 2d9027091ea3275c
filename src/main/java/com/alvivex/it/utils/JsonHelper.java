package com.alvivex.it.utils;

import com.google.gson.Gson;

/**
 * Writes objects as JSON with a default Gson, so they read back with a plain Gson.
 */
public class JsonHelper {

    /**
     * A null object gives the text "null".
     */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
