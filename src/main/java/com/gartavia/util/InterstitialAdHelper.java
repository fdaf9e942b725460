/*
 * Keeps one process-wide interstitial ad and shows it only to free users. loadInterstitial only
 * creates the ad and sets its unit id from resources, while the ad request itself is made in
 * showInterstitial whenever the ad is not yet loaded. So the first call to showInterstitial shows
 * nothing: it creates the ad, finds it unloaded and requests it, and a later call shows it once
 * isLoaded reports true.
 */
package com.gartavia.util;

import com.chatforwhatsapp.R;
import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrabex.util.Logger;

public class InterstitialAdHelper {

    static InterstitialAd interstitialAd = null;

    public static void showInterstitial() {
        try {
            if (interstitialAd == null) {
                loadInterstitial();
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // Only free users see the ad.
                if (AppConfig.isFreeUser()) {
                    interstitialAd.show();
                }
            } else {
                // Not loaded yet: the request, made for every user, serves a later call.
                interstitialAd.loadAd(adRequest);
                Logger.info("AdUtil", "Interstitial Ad did not load");
            }
        } catch (Exception ex) {
            // Every failure ends here as a log entry, including the case where creating the ad
            // failed and it is still null.
            Logger.error("AdUtil", "Interstitial Ad did not load");
        }
    }

    public static void loadInterstitial() {
        try {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(ChatApplication.getInstance());
                interstitialAd.setAdUnitId(ChatApplication.getInstance().getString(R.string.MY_AD_INTERSTITIAL_ID));
            }


        } catch (Exception e) {
            Logger.debug("AdUtil", "Interstitial Ad did not initialized  " + e.getMessage());
        }
    }
}
