/*
 * Checks the app's start path. The package's launch intent must name MySplash, which shows one
 * content view and starts nothing at first. After a real-time wait it must start MainActivity and
 * finish. The intent it started then builds a MainActivity whose play button is shown.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: the launcher activity as Android starts it, then the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MySplashTest {

    @Test
    public void splashOpensMainActivityAfterASecond() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MySplash.class.getName(), launch.getComponent().getClassName());

        MySplash splash = Robolectric.buildActivity(MySplash.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        ShadowActivity shadow = shadowOf(splash);
        // Nothing may start right after setup. peek leaves the queue untouched, so the polling
        // loop below can still take the intent.
        assertNull(shadow.peekNextStartedActivity());

        Intent next = null;
        // Polls up to 50 times at 100 ms, about 5 seconds of real time, and the looper is never
        // idled while waiting.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadow.getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Registered just before MainActivity is built from the splash's intent, so its player
        // gets the recording's duration.
        TestAudio.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.fab).isShown());
    }
}
