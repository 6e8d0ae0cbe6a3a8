/*
 * Asks the consent library to refresh the stored consent state, only logging the result, and
 * builds ad request extras from that state.
 */
package com.talreza.design.data;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class GDPR {

    public static void updateConsentStatus(Activity act) {
        ConsentInformation.getInstance(act).requestConsentInfoUpdate(new String[]{"YOUR_ADMOB_PUBLISHER_ID"},
                status -> Log.d("GDPR", "consent status: " + status));
    }

    // Non-personalised ads unless the user consented to personalised ones.
    public static Bundle getBundleAd(Activity act) {
        Bundle extras = new Bundle();
        // Every status other than PERSONALIZED, unknown included, adds npa=1; otherwise the bundle
        // stays empty.
        if (ConsentInformation.getInstance(act).getConsentStatus() != ConsentStatus.PERSONALIZED) {
            extras.putString("npa", "1");
        }
        return extras;
    }
}
