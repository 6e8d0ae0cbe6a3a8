/*
 * Lists categories by name, reusing AdapterName's text rows and click reporting; only the name
 * lookup is supplied here.
 */
package com.talreza.design.adapter;

import android.content.Context;

import com.talreza.design.model.Category;

public class AdapterFeaturedCategory extends AdapterName<Category> {

    public AdapterFeaturedCategory(Context ctx) {
        super(ctx);
    }

    @Override
    protected String name(Category obj) {
        return obj.name;
    }
}
