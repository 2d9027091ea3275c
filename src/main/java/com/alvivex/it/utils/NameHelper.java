package com.alvivex.it.utils;

import java.util.Locale;

public class NameHelper {
    /**
     * @param name String
     * @return String
     */
    public String normalize(String name) {
        // Locale.ROOT keeps lowercasing independent of device locale; all whitespace is removed,
        // e.g. "Foo Bar" gives "foobar".
        return name.toLowerCase(Locale.ROOT).replaceAll("\\s","");
    }

    /**
     * @param nameA String
     * @param nameB String
     * @return boolean
     */
    public boolean equalByNormalize(String nameA, String nameB) {
        return normalize(nameA).equals(normalize(nameB));
    }
}
