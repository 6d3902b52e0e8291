/*
 * Stand-in for com.recvideo.ads.Fbok_ads, an outside ad SDK's interstitial loader (Facebook Audience
 * Network wrapper) that the launcher calls on start. It loads nothing and shows nothing.
 */
package com.recvideo.ads;

import android.content.Context;

public class Fbok_ads {
    public void loadInterstitialAd(Context context, String placementId) {
    }
}
