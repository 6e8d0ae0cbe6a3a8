/*
 * Starts the search screen with a filter and a hint packed as intent extras. When the screen is
 * created it shows the hint as its title, and it keeps its default title when no hint was sent.
 */
package com.talreza.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talreza.design.model.SearchFilter;

public class ActivitySearch extends AppCompatActivity {

    public static final String EXTRA_FILTER = "key.EXTRA_FILTER";
    public static final String EXTRA_HINT = "key.EXTRA_HINT";

    public static void navigate(Activity activity, SearchFilter filter, String hint) {
        Intent i = new Intent(activity, ActivitySearch.class);
        // The filter travels by Java serialization, so SearchFilter and everything it holds must
        // stay Serializable.
        i.putExtra(EXTRA_FILTER, filter);
        i.putExtra(EXTRA_HINT, hint);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        if (hint != null) setTitle(hint);
    }
}
