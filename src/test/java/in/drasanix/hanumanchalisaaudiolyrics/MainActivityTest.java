/*
 * Drives MainActivity through Robolectric's activity controller with the media player and ad
 * shadows in place. It checks the main screen's views, the banner's network check, play and pause
 * with interstitials, seek-bar progress, recreation and teardown. setUp registers the recording's
 * media info and resets the static ad counters before start builds the activity, so every count a
 * test reads starts from that activity's own requests. Progress updates need real time and
 * main-looper idling to land, so awaitUi polls with sleeps between idles.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen, its banner, the player and its progress, rotation and leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdShadows.Banner.class, AdShadows.Interstitial.class})
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // This runs before the activity is built, so the player it creates gets the 65000 ms
        // duration and the create listener stores it in TestAudio.player.
        TestAudio.register();
        // The shadow counters are static; without these resets, counts from an earlier test would
        // leak into this test's assertions.
        AdShadows.Banner.requests = 0;
        AdShadows.Interstitial.requests = 0;
        AdShadows.Interstitial.shows = 0;
        AdShadows.Interstitial.loaded = false;
        start();
    }

    @After
    public void tearDown() {
        // Only a player still in the STARTED state is paused; the null check covers a run where no
        // player was created.
        if (TestAudio.player != null && shadowOf(TestAudio.player).getState() == State.STARTED) {
            TestAudio.player.pause();
        }
    }

    private void start() {
        // setup() takes the activity through create, start and resume. start is called again when
        // a test needs a fresh activity under changed conditions, as the banner test does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int fabIcon() {
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        // Returns the resource id that the button's current drawable was made from, so tests can
        // tell the play icon from the pause icon.
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    /** Lets the progress task's updates reach the UI thread until the check holds. */
    private void awaitUi(java.util.function.BooleanSupplier check) throws InterruptedException {
        // This allows up to 50 rounds of 50 ms, about 2.5 seconds of real time, before the final
        // assertion fails.
        for (int i = 0; i < 50 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.getAsBoolean());
    }

    @Test
    public void mainScreenShowsTitleIconLyricsAndTimes() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("हनुमान चालीसा", toolbar.getTitle());
        assertEquals(R.mipmap.ic_launcher, shadowOf(toolbar.getLogo()).getCreatedFromResId());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/hindi.html", shadowOf(webView).getLastLoadedUrl());
        // 65000 ms formats as 1:05, that is 1 minute and 5 seconds.
        assertEquals("1:05", text(R.id.textViewTotal));
        // The initial played text is expected to be "0.0", not a value formatted by
        // milliSecondsToTimer.
        assertEquals("0.0", text(R.id.textViewPlayed));
        assertTrue(ShadowToast.showedToast("Click home to play Chalisa in background."));
    }

    @Test
    public void bannerLoadsOnlyWithANetwork() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(1, AdShadows.Banner.requests);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The counter is not reset between the two starts. With no active network, the second
        // activity should hide the banner and skip its request, so the count stays at the first
        // start's 1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(1, AdShadows.Banner.requests);
    }

    @Test
    public void fabPlaysAndPausesAndPauseShowsOrRequestsInterstitial() throws Exception {
        View fab = activity.findViewById(R.id.fab);
        // Startup alone is expected to request one interstitial.
        assertEquals(1, AdShadows.Interstitial.requests);

        fab.performClick();
        assertTrue(TestAudio.player.isPlaying());
        assertEquals("Playing..", ShadowToast.getTextOfLatestToast());
        assertEquals(android.R.drawable.ic_media_pause, fabIcon());

        fab.performClick();
        assertFalse(TestAudio.player.isPlaying());
        assertEquals("Pause..", ShadowToast.getTextOfLatestToast());
        assertEquals(android.R.drawable.ic_media_play, fabIcon());
        // While loaded is false, pausing requests another interstitial instead of showing one.
        assertEquals(2, AdShadows.Interstitial.requests);
        assertEquals(0, AdShadows.Interstitial.shows);

        // Once loaded, the next play-then-pause shows the ad and makes no new request, so requests
        // stay at 2 and shows becomes 1.
        AdShadows.Interstitial.loaded = true;
        fab.performClick();
        fab.performClick();
        assertEquals(2, AdShadows.Interstitial.requests);
        assertEquals(1, AdShadows.Interstitial.shows);
    }

    @Test
    public void progressFollowsPlaybackUntilItStops() throws Exception {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        activity.findViewById(R.id.fab).performClick();
        // Advancing the looper clock 12000 ms moves the shadow player to 12000. The seek bar
        // should follow to 12000 and the label to "0:12".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        awaitUi(() -> seekBar.getProgress() == 12000);
        assertEquals("0:12", text(R.id.textViewPlayed));

        // A further full 65000 ms runs past the end of the recording, so playback has stopped and
        // the button should return to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestAudio.DURATION));
        assertFalse(TestAudio.player.isPlaying());
        awaitUi(() -> fabIcon() == android.R.drawable.ic_media_play);
    }

    @Test
    public void seekMovesPlaybackOnlyWhenFromUser() throws Exception {
        activity.findViewById(R.id.fab).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

        // With fromUser true the player should seek, and the label reaches "0:30" once the update
        // lands.
        listener.onProgressChanged(seekBar, 30000, true);
        awaitUi(() -> text(R.id.textViewPlayed).equals("0:30"));

        // A change to 5000 that is not from the user must not seek back, so the position stays at
        // or past 30000.
        listener.onProgressChanged(seekBar, 5000, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestAudio.player.getCurrentPosition() >= 30000);
    }

    @Test
    public void recreateKeepsPositionAndPlayingState() throws Exception {
        activity.findViewById(R.id.fab).performClick();
        // After 5 seconds of playback, recreation should leave a playing player, the pause icon
        // and the label at "0:05".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        activity = controller.recreate().get();
        assertTrue(TestAudio.player.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, fabIcon());
        awaitUi(() -> text(R.id.textViewPlayed).equals("0:05"));

        activity.findViewById(R.id.fab).performClick();
        // The position is recorded after pausing, and it must be the same after a second
        // recreation, with playback still stopped.
        int position = TestAudio.player.getCurrentPosition();
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TestAudio.player.isPlaying());
        assertEquals(position, TestAudio.player.getCurrentPosition());
        assertEquals(android.R.drawable.ic_media_play, fabIcon());
    }

    @Test
    public void leavingWithBackPausesAndReleasesAudio() throws Exception {
        activity.findViewById(R.id.fab).performClick();
        // As on a device, a released player throws when asked, so a late progress update would.
        shadowOf(TestAudio.player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        // Pausing, stopping and destroying matches leaving with back. The player is then expected
        // in the END state, that is, released.
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(TestAudio.player).getState());
        // The sleep and idle let any pending progress update run against the released player.
        // Under EMULATE, such a call would throw and fail the test.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
