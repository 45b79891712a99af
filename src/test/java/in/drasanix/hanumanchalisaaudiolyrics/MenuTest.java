/*
 * Builds MainActivity, takes items from the toolbar's menu and hands each straight to
 * onOptionsItemSelected, then checks the handler's effect. The language item swaps the lyrics
 * page, title and item text; share starts a chooser; help and disclaimer show alert dialogs; the
 * remaining items start view intents whose data is compared. select, started, assertViews and
 * dialog are the shared steps. started pops the next started intent, so each select that starts an
 * activity must be matched by one read before the next select.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The options menu that MainActivity inflates, each item handed to its handler. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MainActivity activity;
    private Toolbar toolbar;

    @Before
    public void setUp() {
        // Registered before the activity is built, so the player it creates gets the recording's
        // duration, as in the other activity tests.
        TestAudio.register();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-thread work posted during setup before the toolbar and its menu are read.
        shadowOf(Looper.getMainLooper()).idle();
        toolbar = activity.findViewById(R.id.toolbar);
    }

    private MenuItem select(int id) {
        MenuItem item = toolbar.getMenu().findItem(id);
        // The handler is called directly instead of through a click, so no menu has to be opened.
        // The item is returned so a test can check its changed title.
        activity.onOptionsItemSelected(item);
        return item;
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls see started
        // activities in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertViews(String address) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(address, intent.getDataString());
    }

    /**
     * Every dialog a handler shows is expected to have this shape: title, message, an "Ok"
     * positive button and the launcher icon.
     */
    private AlertDialog dialog(int id, String title, String message) {
        select(id);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Ok", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        ImageView icon = dialog.findViewById(android.R.id.icon);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        return dialog;
    }

    @Test
    public void languageSwitchesPageTitleAndItem() {
        WebView webView = activity.findViewById(R.id.webView);
        MenuItem item = select(R.id.action_language);
        // The first selection switches from the Hindi page loaded at start to the English page,
        // and the item then offers Hindi. The second selection reverses all three.
        assertEquals("file:///android_asset/english.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Hanuman Chalisa", toolbar.getTitle());
        assertEquals("हिन्दी", item.getTitle());

        select(R.id.action_language);
        assertEquals("file:///android_asset/hindi.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("हनुमान चालीसा", toolbar.getTitle());
        assertEquals("English", item.getTitle());
    }

    @Test
    public void shareOffersTheDescription() {
        select(R.id.action_share_app);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The send intent is carried inside the chooser as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Android App : Hanuman Chalisa"));
    }

    @Test
    public void helpShowsStyledDialog() {
        AlertDialog dialog = dialog(R.id.action_help, "Hanuman Chalisa Help",
                "To play Hanuman Chalisa in background just press home button of you mobile. Do not use back button it will close the app and stop the Hanuman Chalisa");
        TypedValue accent = new TypedValue();
        // Resolving colorAccent through the dialog's own context checks that the dialog uses a
        // theme whose accent is the asserted value.
        dialog.getContext().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals(0xFFE65100, accent.data);
    }

    @Test
    public void disclaimerShowsItsText() {
        // The expected message comes from the string resource, so this check follows the
        // resource's text.
        dialog(R.id.action_disclaimer, "Disclaimer", activity.getString(R.string.discl));
    }

    @Test
    public void contactRateAndOurAppsOpenTheirAddresses() {
        select(R.id.action_contact_us);
        // Each select is followed by one assertViews, which takes that item's intent before the
        // next item is chosen.
        assertViews("http://www.sampledev.example");
        select(R.id.action_rate_app);
        assertViews("market://details?id=in.drasanix.hanumanchalisaaudiolyrics");
        select(R.id.action_our_app);
        assertViews("market://search?q=pub:Sample Dev");
    }

    @Test
    public void otherAppsOpenTheirStorePages() {
        int[] ids = {R.id.action_vandemataram, R.id.action_diwalicrackers, R.id.action_dholioffline,
                R.id.action_swachhbharatkairada, R.id.action_aartibhajanchalisa, R.id.action_doheaudio,
                R.id.action_chanakyanitiaudio, R.id.action_chanakyanitireadonly, R.id.action_hanumanchalisa,
                R.id.action_ramayansunderkand, R.id.action_bhagavadgita, R.id.action_rashtriyagaan,
                R.id.action_gayatrimantra, R.id.action_hindimuhavare, R.id.action_quotes_collection,
                R.id.action_omjaijagdishhareaarti, R.id.action_exceltocontacts, R.id.action_smstoexcel};
        // Package names line up by index with ids and differ from the ids in several places, for
        // example doheaudio pairs with kabirkedoheaudio.
        String[] packages = {"vandemataram", "diwalicrackers", "dholioffline", "swachhbharatkairada",
                "aartibhajanandchalisa", "kabirkedoheaudio", "chanakyanitiaudio", "chanakyanitihindienglish",
                "hanumanchalisaaudiolyrics", "ramayansunderkandhindi", "bhagavadgita", "rashtriyagaan",
                "gayatrimantraaudiolyrics", "hindimuhavare", "quotescollection", "omjaijagdishhareaarti",
                "exceltocontacts", "backupsmsinexcel"};
        // The 18 store items plus 7 others (language, share, help, disclaimer, contact, rate and
        // our apps) make up the whole menu. Adding or removing an item without updating this test
        // fails here.
        assertEquals(ids.length + 7, toolbar.getMenu().size());
        for (int i = 0; i < ids.length; i++) {
            select(ids[i]);
            // Only exceltocontacts is expected under a different publisher prefix; every other
            // package shares one prefix.
            String publisher = packages[i].equals("exceltocontacts") ? "in.otherdev." : "in.sampledev.";
            assertViews("market://details?id=" + publisher + packages[i]);
        }
    }
}
