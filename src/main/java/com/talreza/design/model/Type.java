/*
 * Kinds of list a tab screen can show. The tests pair buttons with Type.values() by index, so the
 * order matters.
 */
package com.talreza.design.model;

public enum Type {
    POPULAR, RATED, RECENT, SHUFFLE, FEATURED
}
