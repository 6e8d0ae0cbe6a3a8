/*
 * Starts the details screen for one wallpaper id, plus a flag telling whether it was opened from a
 * notification. When created, the screen titles itself with the id.
 */
package com.talreza.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityWallpaperDetails extends AppCompatActivity {

    public static final String EXTRA_ID = "key.EXTRA_ID";
    public static final String EXTRA_FROM_NOTIF = "key.EXTRA_FROM_NOTIF";

    public static void navigate(Activity activity, long id, boolean fromNotif) {
        Intent i = new Intent(activity, ActivityWallpaperDetails.class);
        i.putExtra(EXTRA_ID, id);
        i.putExtra(EXTRA_FROM_NOTIF, fromNotif);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id back as a long, so without the extra the title reads "-1".
        setTitle(String.valueOf(getIntent().getLongExtra(EXTRA_ID, -1)));
    }
}
