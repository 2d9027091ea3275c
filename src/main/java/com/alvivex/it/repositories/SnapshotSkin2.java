/*
 * Enum with no constants, so a variable of this type can only be null.
 */
package com.alvivex.it.repositories;

public enum SnapshotSkin2 {
}
