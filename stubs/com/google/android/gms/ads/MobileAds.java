// Stand-in for the Google Mobile Ads SDK, which the registries do not serve: there is no ad server.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
