/*
 * Builds an interstitial ad for the given activity and ad unit, starts loading it, and keeps it in
 * a static field that other code reads through the static getter once createAd has run.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private String AD_UNIT_ID;
    /**
     * Shared by every instance; each createAd call replaces it, and it is null until the first
     * call.
     */
    static InterstitialAd ad;
    private Activity activity;


    AdManager(Activity activity, String AD_UNIT_ID){
        this.activity = activity;
        this.AD_UNIT_ID = AD_UNIT_ID;
    }

    public void createAd(){
        ad = new InterstitialAd(activity);
        ad.setAdUnitId(AD_UNIT_ID);
        // The request marks two devices as test devices.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("C2CA3010FFAFBD086887EBEB90673D48").build();
        ad.loadAd(adRequest);
    }

    /**
     * Returns null if createAd has not yet been called.
     */
    public static InterstitialAd getAd() {
        return ad;
    }
}
