// Stand-in for the Google Mobile Ads entry point, which is not rebuilt here: initialising it does
// nothing, since no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing; the library initialises its SDK here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
