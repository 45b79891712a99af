/*
 * Plays one bundled audio track while a WebView shows its lyrics from a local HTML page, with a
 * floating button that toggles play and pause. Each play start launches a SeekBarHandler task that
 * polls the player every 200 ms and moves the seek bar and elapsed-time label, while dragging the
 * bar seeks the player instead. The playback position and playing flag are saved as strings when
 * the activity is recreated and restored in onCreate. A banner ad loads only when a network is
 * connected, and an interstitial is offered on each pause and reloaded after every close. The
 * options menu swaps the lyric language, shares the app, shows dialogs and opens web and store
 * pages.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    private MediaPlayer mediaPlayer;
    private WebView webView;
    private SeekBar seekBar;
    /**
     * Holds the application context, which is reused for resources, toasts, drawables and the
     * package name and outlives this activity.
     */
    private Context context;
    private FloatingActionButton fab;
    private TextView textViewPlayed, textViewTotal;
    /**
     * Created near the end of onCreate and read by the pause branch of the fab listener and by the
     * ad listener that reloads it.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Tracks which lyrics page is shown: true means hindi.html, the page onCreate always loads. It
     * is not saved, so a recreated activity starts again on the Hindi page with a Hindi title.
     */
    private boolean hindi = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Devanagari title matches the default Hindi page; the language menu item swaps it
        // with an English one.
        getSupportActionBar().setTitle("हनुमान चालीसा");
        context = getApplicationContext();
        getSupportActionBar().setIcon(ContextCompat.getDrawable(context,R.mipmap.ic_launcher));
//Add Advertisement
        MobileAds.initialize(getApplicationContext(),context.getString(R.string.app_id));
        AdView mAdView=findViewById(R.id.adView);
        // The banner is requested only with a connected network; otherwise GONE removes it from
        // the layout so it takes no space.
        if(isNetworkAvailable())
        {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }

        webView = findViewById(R.id.webView);
        textViewPlayed = findViewById(R.id.textViewPlayed);
        textViewTotal = findViewById(R.id.textViewTotal);
        // The elapsed label starts with a fixed placeholder until the first seek, restore or
        // polling update replaces it.
        textViewPlayed.setText("0.0");

        // Scale 1 with overview mode and a wide viewport makes the WebView zoom the page out to
        // fit its width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/hindi.html");
        // MediaPlayer.create returns a prepared player, so getDuration is usable at once. The
        // duration in ms sets both the total label and the bar's max, so bar progress equals the
        // player position in ms.
        mediaPlayer = MediaPlayer.create(this, R.raw.hanuman_chalisa);
        textViewTotal.setText(Utilities.milliSecondsToTimer(mediaPlayer.getDuration()));
        seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user seek the player. The polling task's setProgress calls
                // also reach this callback with fromUser false, and skipping them keeps the task
                // from seeking the player onto its own position.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                    String p = Utilities.milliSecondsToTimer(mediaPlayer
                            .getCurrentPosition());
                    textViewPlayed.setText(p);
                }
            }
        });

        fab= findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each play start runs a new SeekBarHandler, because an AsyncTask instance can
                // execute only once; the previous task ends by itself once isPlaying turns false
                // after a pause.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    new SeekBarHandler().execute();
                    Toast.makeText(getApplicationContext(), "Playing..", Toast.LENGTH_SHORT).show();
                    fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.ic_media_pause));
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                } else {
                    fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.ic_media_play));
                    mediaPlayer.pause();
                    Toast.makeText(getApplicationContext(), "Pause..", Toast.LENGTH_SHORT).show();
                    // A pause is when an interstitial is shown; if none has loaded yet, a new load
                    // is requested so one may be ready by the next pause.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        requestNewInterstitial();
                    }
                }
            }
        });
        // Reads back what onSaveInstanceState stored: the position as a decimal string of ms and
        // the playing flag as "true" or "false". For example "45000" and "true" seek to 45 s,
        // resume playback, start a polling task and show the pause icon.
        if (savedInstanceState != null) {
            String seekPosition = (String) savedInstanceState.getCharSequence("getDuration");
            String playing = (String) savedInstanceState.getCharSequence("playing");
            mediaPlayer.seekTo(Integer.parseInt(seekPosition));
            if (playing.equalsIgnoreCase("true")) {
                mediaPlayer.start();
                new SeekBarHandler().execute();
                String p = Utilities.milliSecondsToTimer(mediaPlayer
                        .getCurrentPosition());
                textViewPlayed.setText(p);
                Toast.makeText(getApplicationContext(), "Playing..", Toast.LENGTH_SHORT).show();
                fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.ic_media_pause));
            } else {
                String p = Utilities.milliSecondsToTimer(mediaPlayer
                        .getCurrentPosition());
                textViewPlayed.setText(p);
            }
        }
        Toast.makeText(getApplicationContext(), "Click home to play Chalisa in background.", Toast.LENGTH_SHORT).show();
        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(context.getString(R.string.minterstitialad_ad_unit_id_main));

        // Every closed interstitial starts a new load, so the next pause can show one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }
    /**
     * Builds a default request and starts loading it into the interstitial. Loading finishes
     * asynchronously, so isLoaded can stay false for a while after this returns.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // The polling task asks this from its own thread, so it shares onDestroy's lock and sees
    // false once the player is released.
    private synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    /**
     * Polls playback on a worker thread and hands each tick to the UI thread through
     * publishProgress, since only the UI thread may touch the views. It stops once playback stops
     * or the player has been released.
     */
    public class SeekBarHandler extends AsyncTask<Void, Void, Void> {



        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Runs on the UI thread. While playing, the bar and elapsed label follow the current
            // position in ms; otherwise the fab is reset to the play icon, which also covers the
            // track reaching its end.
            if (isPlaying()) {
                int cPosition = mediaPlayer.getCurrentPosition();

                seekBar.setProgress(cPosition);
                String p = Utilities.milliSecondsToTimer(cPosition);
                textViewPlayed.setText(p);
            } else {
                fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.ic_media_play));
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Each pass sleeps 200 ms and then publishes, so one last update follows the check
            // that saw playback running; that update finds playback stopped and restores the play
            // icon. An interrupt is only logged and the loop goes on.
            while (isPlaying()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress();
            }
            return null;
        }

    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Pausing here stops the audio when the activity is destroyed, for example via the back
        // button, as the help text warns. On rotation, onSaveInstanceState has already captured
        // the playing state, so the new instance can resume with its own player; this one is
        // released.
        mediaPlayer.pause();
        mediaPlayer.release();
        // With the field null, isPlaying returns false, so a polling task still running leaves its
        // loop.
        mediaPlayer = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "getDuration" key holds the current position in ms, not the track length; onCreate
        // parses it with Integer.parseInt.
        outState.putCharSequence("getDuration", String.valueOf(mediaPlayer.getCurrentPosition()));
        // Stored as the text "true" or "false", which onCreate compares case-insensitively.
        outState.putCharSequence("playing", Boolean.toString(mediaPlayer.isPlaying()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean handled = true;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_language) {
            // The item's title always names the language not on screen: after switching to English
            // it offers Hindi, and the else branch reverses every step.
            if (hindi) {
                getSupportActionBar().setTitle("Hanuman Chalisa");
                item.setTitle("हिन्दी");
                webView.loadUrl("file:///android_asset/english.html");
                hindi = false;
            } else {
                item.setTitle("English");
                getSupportActionBar().setTitle("हनुमान चालीसा");
                hindi = true;
                webView.loadUrl("file:///android_asset/hindi.html");
            }
        } else if (id == R.id.action_share_app) {
            // Sent as plain text through the system chooser, which lets the user pick the
            // receiving app.
            String msg = "Android App : Hanuman Chalisa (Audio-Lyrics) - हनुमान चालीसा" + "\n\n" +
                    "Hanuman Chalisa is hindi poem written by Mahakavi Goswami Tulsidas in the sixteenth century in praise of Lord Hanuman.\nThe poem is called a chalisa as it contains forty (chalis in Hindi) verses. The structure of the poem is extremely simple and rhythmic, thus making it all the more popular. The poem praises Lord Hanuman’s strength and kindness and recounts the Lord’s great deeds.\n\n" +
                    "App has extremely simple and user friendly interface.\n\n" +
                    "Salient Features:\n\n" +
                    "1. English/Hindi text of Shri Hanuman Chalisa\n" +
                    "2. Listen Hanuman Chalisa Offline.\n" +
                    "4. Soothing Melodious Audio\n" +
                    "Click on the following link to download this app\n " +
                    "https://play.google.com/store/apps/details?id=in.sampledev.hanumanchalisaaudiolyrics";
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else {
            // Items that do not return early also go through the default handling
            if (id == R.id.action_help) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
                dialogBuilder.setTitle("Hanuman Chalisa Help");
                dialogBuilder.setMessage("To play Hanuman Chalisa in background just press home button of you mobile. Do not use back button it will close the app and stop the Hanuman Chalisa");
                dialogBuilder.setPositiveButton("Ok", null);
                dialogBuilder.setIcon(R.mipmap.ic_launcher);
                dialogBuilder.show();
            } else if (id == R.id.action_contact_us) {
                String url = "http://www.sampledev.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else if (id == R.id.action_rate_app) {
                // A market URI opens a store listing; building it from this context's package name
                // makes it follow the installed package.
                Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            } else if (id == R.id.action_our_app) {
                // Opens a store search by publisher instead of one listing.
                Uri marketUri = Uri.parse("market://search?q=pub:Sample Dev");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }  else if (id==R.id.action_disclaimer)
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
                dialogBuilder.setTitle("Disclaimer");
                dialogBuilder.setMessage(getResources().getString(R.string.discl));
                dialogBuilder.setPositiveButton("Ok", null);
                dialogBuilder.setIcon(R.mipmap.ic_launcher);
                dialogBuilder.show();
            }  else if (id==R.id.action_vandemataram)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.vandemataram");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }
            else if (id==R.id.action_diwalicrackers)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.diwalicrackers");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                // Some store branches return true here and skip the superclass call below; the
                // rest fall through to it.
                return handled;
            }
            else if (id==R.id.action_dholioffline)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.dholioffline");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                return handled;
            }
            else if (id==R.id.action_swachhbharatkairada)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.swachhbharatkairada");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                return handled;
            }
            else if (id==R.id.action_aartibhajanchalisa)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.aartibhajanandchalisa");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                return handled;
            }
            else if(id==R.id.action_doheaudio)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.kabirkedoheaudio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }
            else if(id==R.id.action_chanakyanitiaudio)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.chanakyanitiaudio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }
            else if(id==R.id.action_chanakyanitireadonly)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.chanakyanitihindienglish");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                return handled;
            }
            else if (id==R.id.action_hanumanchalisa)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.hanumanchalisaaudiolyrics");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                return handled;
            }
            else if (id==R.id.action_ramayansunderkand)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.ramayansunderkandhindi");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                return handled;
            }  else if (id==R.id.action_bhagavadgita)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.bhagavadgita");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
                return handled;
            }else if (id==R.id.action_rashtriyagaan)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.rashtriyagaan");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }else if (id==R.id.action_gayatrimantra)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.gayatrimantraaudiolyrics");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }else if (id==R.id.action_hindimuhavare)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.hindimuhavare");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }else if (id==R.id.action_quotes_collection)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.quotescollection");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }else if (id==R.id.action_omjaijagdishhareaarti)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.omjaijagdishhareaarti");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }else if (id==R.id.action_exceltocontacts)
            {
                Uri marketUri = Uri.parse("market://details?id=in.otherdev.exceltocontacts");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }else if (id==R.id.action_smstoexcel)
            {
                Uri marketUri = Uri.parse("market://details?id=in.sampledev.backupsmsinexcel");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(goToMarket);
            }
            // Reached by help, contact, rate, publisher search, the store branches without an
            // early return and unknown ids; the superclass result replaces the true set above.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


}
