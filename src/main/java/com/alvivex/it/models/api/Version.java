/*
 * Holds a single version string in a public field.
 */
package com.alvivex.it.models.api;

public class Version {
    public String version;
}
