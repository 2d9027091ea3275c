/*
 * Converts between a string array and a comma-joined line, with no quoting or escaping of commas
 * inside values.
 */
package com.alvivex.it.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CSVHelper {

    public static String toCSV(String[] strings) {
        String csv = "";
        if (strings.length > 0) {
            for (String s : strings) {
                csv += s + ",";
            }
            // Removes the comma left after the last element, so {"a","b"} builds "a,b," and
            // becomes "a,b".
            csv = csv.substring(0, csv.length()-1);
        }
        return csv;
    }

    public static List<String> fromCSV(String csv) {
        List<String> strings;
        if (csv == null || csv.isEmpty()) {
            strings = new ArrayList<>();
        } else {
            String[] splited = csv.split(",");
            // split drops trailing empty fields, so ",," gives an empty list; non-empty results
            // are fixed-size Arrays.asList lists.
            if (splited.length > 0) strings = Arrays.asList(splited);
            else strings = new ArrayList<>();
        }
        return strings;
    }

}
