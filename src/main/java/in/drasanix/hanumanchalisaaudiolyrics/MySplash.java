/*
 * Shows the splash layout while a background thread waits one second, then starts MainActivity.
 * The finally block finishes the splash even if that start throws.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_splash);
        // The wait runs off the UI thread, so the splash layout can draw during that second.
        Thread background=new Thread(){
            public void run(){
                try{
                    sleep(1000);
                    Intent i=new Intent(getBaseContext(),MainActivity.class);
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    finish();
                }
            }
        };
        background.start();
    }
}
