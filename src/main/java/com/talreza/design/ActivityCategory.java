/*
 * Opens the category screen from the given activity with an explicit intent that carries no
 * extras.
 */
package com.talreza.design;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class ActivityCategory extends AppCompatActivity {

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityCategory.class));
    }
}
