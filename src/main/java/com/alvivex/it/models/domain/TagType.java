/*
 * Names two tag kinds, place and hash; unlike TagCard's type strings, there is no item value.
 */
package com.alvivex.it.models.domain;

public enum TagType {PLACE, HASH}
