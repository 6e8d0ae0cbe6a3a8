/*
 * Static helpers shared by the screens. They set the status bar colour, apply an optional
 * right-to-left layout and tint menu icons. They also set up tag buttons, show the about dialog
 * and open links in a Custom Tab.
 */
package com.talreza.design.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talreza.design.R;
import com.talreza.design.data.Constant;
import com.talreza.design.model.Tag;

public class Tools {

    public static void setSystemBarColor(Activity act) {
        // Window.setStatusBarColor exists from API 21 on.
        act.getWindow().setStatusBarColor(act.getResources().getColor(R.color.colorPrimaryDark));
    }

    public static void RTLMode(Window window) {
        // With RTL_MODE false this does nothing, and the layout follows the system direction.
        if (Constant.RTL_MODE) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public static void changeMenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable == null) continue;
            // mutate() gives this icon its own state, so the tint does not reach other drawables
            // loaded from the same resource.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void stylingTagButton(Context context, Button button, Tag tag) {
        button.setText(tag.name);
        // The tag is stored on the button so a click handler can read back which tag it shows.
        button.setTag(tag);
    }

    public static void showDialogAbout(Activity activity) {
        // The Close button has a null listener, which still dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton("Close", null)
                .show();
    }

    public static void openInAppBrowser(Activity activity, String url, boolean showTitle) {
        // Opens the page in a Custom Tab, showing the page title only when asked.
        new CustomTabsIntent.Builder().setShowTitle(showTitle).build().launchUrl(activity, Uri.parse(url));
    }
}
