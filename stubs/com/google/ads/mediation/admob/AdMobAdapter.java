// Stand-in for AdMob's mediation adapter class (play-services-ads is not served): only its name
// is used, as the key of the network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
