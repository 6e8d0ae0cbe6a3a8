/*
 * Process-wide application object. It records itself as the instance in onCreate, so getInstance
 * returns null before that point. It holds the featured lists handed to it and a random seed that
 * refreshSeed replaces.
 */
package com.talreza.design.data;

import android.app.Application;
import android.util.Log;

import com.talreza.design.model.Category;
import com.talreza.design.model.Tag;

import java.util.List;
import java.util.Random;

public class ThisApplication extends Application {

    private static ThisApplication mInstance;
    private List<Category> featuredCategory;
    private List<Tag> featuredTags;
    private long seed;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        refreshSeed();
    }

    public static ThisApplication getInstance() {
        return mInstance;
    }

    public void setFeaturedCategory(List<Category> featuredCategory) {
        this.featuredCategory = featuredCategory;
    }

    public void setFeaturedTags(List<Tag> featuredTags) {
        this.featuredTags = featuredTags;
    }

    public long getSeed() {
        return seed;
    }

    public void refreshSeed() {
        // Uses a new Random each time; the tests expect the seed to change only when the shuffle
        // list is opened.
        seed = new Random().nextLong();
    }

    // No analytics service is used.
    public void saveCustomLogEvent(String event) {
        Log.d("ThisApplication", "event: " + event);
    }
}
