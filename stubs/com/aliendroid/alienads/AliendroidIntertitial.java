/*
 * Stand-in for the interstitial ad library, which no registry here serves; ad services are not
 * rebuilt. It shows no ad: it only logs that an interstitial was asked for, with the ad unit id.
 */
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;

public class AliendroidIntertitial {

    public static void ShowIntertitialAdmob(Activity activity, String network, String adUnitId, String backupNetwork,
                                            int interval, String... backupIds) {
        Log.i("AliendroidIntertitial", "Interstitial asked for: " + adUnitId);
    }
}
