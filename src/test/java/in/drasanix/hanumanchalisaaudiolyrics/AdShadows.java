/*
 * Robolectric shadows take over the banner's and the interstitial's loading and showing. Tests can
 * then count the ad requests and shows the activity makes, and choose whether an interstitial
 * counts as loaded. The counters are static and outlive each test, so a test must reset them
 * before building an activity, as MainActivityTest's setUp does.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/** Test shadows over the ads stand-in: they count the requests and the shows MainActivity makes. */
class AdShadows {

    /**
     * Extending ShadowView keeps Robolectric's usual view shadowing for the banner, since AdView
     * is a View.
     */
    @Implements(AdView.class)
    public static class Banner extends ShadowView {
        static int requests;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            requests++;
        }
    }

    @Implements(InterstitialAd.class)
    public static class Interstitial {
        static int requests;
        static int shows;
        /**
         * A test sets this to report an interstitial as ready, and isLoaded returns it unchanged.
         */
        static boolean loaded;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            requests++;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            shows++;
        }
    }
}
