/*
 * Plain holder pairing a numeric id with its text content.
 */
package com.alvivex.it.models.support;

public class Notice {
    public int id;
    public String content;
}
