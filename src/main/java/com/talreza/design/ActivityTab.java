/*
 * Starts the list screen for one Type, carried as a serializable extra, and titles that screen
 * with the enum constant's name, such as POPULAR.
 */
package com.talreza.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talreza.design.model.Type;

public class ActivityTab extends AppCompatActivity {

    public static final String EXTRA_TYPE = "key.EXTRA_TYPE";

    public static void navigate(Activity activity, Type type) {
        Intent i = new Intent(activity, ActivityTab.class);
        i.putExtra(EXTRA_TYPE, type);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An enum's toString gives its declared name, and Type overrides nothing, so the title is
        // for example "RATED".
        setTitle(getIntent().getSerializableExtra(EXTRA_TYPE).toString());
    }
}
