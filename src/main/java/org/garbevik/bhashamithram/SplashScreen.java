/*
 * Startup screen that sizes two logos and prepares the dictionary database before moving to the
 * landing page. onCreate records the files path in DatabaseConfig, reads the stored version and
 * starts DatabaseSetupTask. The task opens and closes a DictionaryDatabase, using the two-argument
 * constructor while the stored version is below 7, and keeps the splash up for at least half a
 * second. It then stores version 7 if setup did not throw, opens LandingPageActivity and closes
 * itself.
 */
package org.garbevik.bhashamithram;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import org.garbevik.bhashamithram.database.DatabaseConfig;
import org.garbevik.bhashamithram.database.DictionaryDatabase;

public class SplashScreen extends AppCompatActivity {

    /**
     * Returns the shorter display side in pixels, so a logo sized from it fits in either
     * orientation.
     */
    private int getSmallerScreenDimension(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (size.x < size.y) ? size.x : size.y;
    }

    int dbVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            DatabaseConfig.dbPath = getFilesDir().getCanonicalPath();
        }catch (Exception e){
            e.getLocalizedMessage();
        }
        setContentView(R.layout.activity_splash_screen);
        // Each logo is a square a third of the shorter side: a 1080 x 1920 display gives 360 x
        // 360.
        int dimen = getSmallerScreenDimension()/3;
        RelativeLayout.LayoutParams kerala = (RelativeLayout.LayoutParams) findViewById(R.id.kerala_govt).getLayoutParams();
        kerala.width = dimen;
        kerala.height = dimen;
        findViewById(R.id.kerala_govt).setLayoutParams(kerala);

        SharedPreferences sp = getSharedPreferences("org.garbevik.bhashamithram", Context.MODE_PRIVATE);
        // Gives 0 when no version has been stored, so setup then takes the below-7 path.
        dbVersion = sp.getInt("version", 0);

        RelativeLayout.LayoutParams cdit = (RelativeLayout.LayoutParams) findViewById(R.id.cdit).getLayoutParams();
        cdit.width = dimen;
        cdit.height = dimen;
        findViewById(R.id.cdit).setLayoutParams(cdit);
        new DatabaseSetupTask().execute();
    }

    private class DatabaseSetupTask extends AsyncTask<Void, Void, Void>{
        long startTime = -1;
        // Set once the database is ready, so a failed setup is tried again at the next start.
        boolean prepared = false;

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                SQLiteOpenHelper dictionaryDatabase;
                Log.e("dbVersion", ""+dbVersion);
                // Below 7 the constructor is passed true; once 7 has been written, the plain
                // constructor is used.
                if(dbVersion<7) {
                    Log.e("splashScreen ", "here1");
                    dictionaryDatabase = new DictionaryDatabase(getApplicationContext(),true);
                }else {
                    Log.e("splashScreen ", "here2");
                    dictionaryDatabase = new DictionaryDatabase(getApplicationContext());
                }
                dictionaryDatabase.close();
                prepared = true;
            }catch (Exception e){
                e.getLocalizedMessage();
            }

            // Pads the splash to at least 500 ms from onPreExecute. Setup taking 200 ms sleeps
            // about 300 ms more; setup taking over 500 ms adds no wait.
            long timeTaken = System.currentTimeMillis() - startTime;
            if(timeTaken <= 500){
                long sleepTime = 500 - (System.currentTimeMillis() - startTime);
                try {
                    Thread.sleep(sleepTime);
                }catch (Exception e){
                    Log.d("SSA", e.getLocalizedMessage()+"!");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            SharedPreferences sp = getSharedPreferences("org.garbevik.bhashamithram", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Written only when setup did not throw, so a failed copy is retried.
            if(prepared) {
                editor.putInt("version", 7);
                editor.apply();
            }
            openLandingPage();
        }
    }

    /**
     * finish takes the splash off the back stack, so pressing back on the landing page does not
     * return here.
     */
    private void openLandingPage() {
        Intent intent = new Intent(this, LandingPageActivity.class);
        startActivity(intent);
        finish();
    }
}
