/*
 * Pairs a list of place tags with a list of hash tags; the constructor stores the given list
 * references as they are.
 */
package com.alvivex.it.models.api;

import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.PlaceTag;

import java.util.List;

public class Tags {
    public List<PlaceTag> placeTags;
    public List<HashTag> hashTags;

    public Tags(List<PlaceTag> placeTags, List<HashTag> hashTags) {
        this.placeTags = placeTags;
        this.hashTags = hashTags;
    }
}
