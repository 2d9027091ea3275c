/*
 * Empty class with no fields or methods.
 */
package com.alvivex.it.repositories;

public class Layouts {
}
