/*
 * A shared view of a popularity count and a place name, implemented by TagCard.
 */
package com.alvivex.it.models.domain;

public interface TagCardOrEvent {
    public long getPopularity();
    public String getPlaceName();
}
