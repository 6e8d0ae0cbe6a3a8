/*
 * Wallpaper id and name as Gson reads them from the home answer's lists.
 */
package com.talreza.design.model;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    public long id;
    public String name;
}
