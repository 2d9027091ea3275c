/*
 * Empty class with no fields or methods.
 */
package com.alvivex.it.models.structure;

public class StyledTag{
}
