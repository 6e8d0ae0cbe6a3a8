/*
 * Category id and name; Serializable so it can travel inside a SearchFilter extra.
 */
package com.talreza.design.model;

import java.io.Serializable;

public class Category implements Serializable {

    public long id;
    public String name;
}
