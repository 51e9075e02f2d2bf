/*
 * Stand-in for the ad service, which is not rebuilt: it loads no ad, and the ad container stays
 * empty.
 */
package com.talsalia.CardiganIdeas;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adContainer) {
    }
}
