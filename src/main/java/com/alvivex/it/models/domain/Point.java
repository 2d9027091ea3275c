/*
 * Holds a latitude and longitude together with a weight value.
 */
package com.alvivex.it.models.domain;

public class Point {
    private double latitude;
    private double longitude;
    private double weight;
}
