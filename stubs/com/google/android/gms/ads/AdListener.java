// Stand-in for the Google Mobile Ads SDK, which the registries do not serve: there is no ad server.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
