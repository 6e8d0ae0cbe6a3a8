/*
 * Search criteria sent to the search screen: either one category or a set of tags, with the other
 * field left null.
 */
package com.talreza.design.model;

import java.io.Serializable;
import java.util.Set;

public class SearchFilter implements Serializable {

    public Category category;
    public Set<Tag> tags;

    public SearchFilter(Category category) {
        this.category = category;
    }

    public SearchFilter(Set<Tag> tags) {
        this.tags = tags;
    }
}
