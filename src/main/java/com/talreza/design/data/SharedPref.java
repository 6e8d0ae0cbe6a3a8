/*
 * Reads the banner and interstitial ad unit ids from the private MAIN_PREF preferences, returning
 * the built-in default string when a key was never written. This class only reads them.
 */
package com.talreza.design.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
    }

    public String getBannerUnitId() {
        return sharedPreferences.getString("BANNER_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
    }

    public String getInterstitialUnitId() {
        return sharedPreferences.getString("INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    }
}
