/*
 * Gson target for the home answer. Fields match JSON keys by name, and a key missing from the
 * answer leaves its field null.
 */
package com.talreza.design.connection.response;

import com.talreza.design.model.Category;
import com.talreza.design.model.Tag;
import com.talreza.design.model.Wallpaper;

import java.util.List;

public class ResponseHome {

    public String status;
    public List<Wallpaper> featured, popular, rated, recent, shuffle;
    public List<Category> category;
    public List<Tag> tag;
}
