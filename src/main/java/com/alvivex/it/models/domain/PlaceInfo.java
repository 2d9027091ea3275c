/*
 * Bundles a place with its coupons, events, comments and menus. Every getter returns its field as
 * held, with no copy and no null check.
 */
package com.alvivex.it.models.domain;

import java.util.List;

public class PlaceInfo {
    private static final String TAG = "PlaceAndSnapshotList";

    private Place place;
    private List<Coupon> coupons;
    private List<Event> events;
    private List<CommentInfo> comments;
    private List<Menu> menus;

    public Place getPlace() {
        return place;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<CommentInfo> getComments() {
        return comments;
    }

    public List<Menu> getMenus() {
        return menus;
    }
}
