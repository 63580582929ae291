/*
 * Home screen with four tiles and a share button. onCreate labels each tile and gives it a
 * listener that calls back into openDictionary: 0, 1 or 2 for the three dictionaries, or 3 for
 * recent searches. The share button calls shareApp. Back must be pressed twice within two seconds
 * to leave.
 */
package org.garbevik.bhashamithram;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class LandingPageActivity extends AppCompatActivity {
    Toast toast = null;

    /**
     * Type 3 opens RecentActivity. Any other value starts BhashaMithramActivity with the type both
     * as its TYPE extra and as the request code, so a returned result can be matched to its
     * dictionary.
     */
    void openDictionary(int type) {
        if (type == 3) {
            Intent intent = new Intent(this, RecentActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BhashaMithramActivity.class);
            intent.putExtra("TYPE", type);
            startActivityForResult(intent, type);
        }

    }

    /**
     * Sends the app_details text as plain text to whichever app handles ACTION_SEND.
     */
    final void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_details));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Starting at -1 puts the first press well outside the two-second window.
     */
    long lastBackPressTime = -1;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms cancels the hint toast and exits; otherwise the time is
        // recorded and the hint is shown. Presses at t=0 and t=1500 exit, while t=0 then t=2500
        // shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            if (toast != null) {
                toast.cancel();
            }
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            toast = Toast.makeText(getApplicationContext(), "Click again to exit", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new ShareAppClickListener(this));

        View engMal = findViewById(R.id.eng_mal);
        ((TextView) engMal.findViewById(R.id.text)).setText(R.string.english_malayalam_dictionary);
        ((ImageView) engMal.findViewById(R.id.icon)).setImageResource(R.mipmap.ic_eng_mal);
        engMal.setOnClickListener(new EngMalClickListener(this));
        View malEng = findViewById(R.id.mal_eng);
        ((TextView) malEng.findViewById(R.id.text)).setText(R.string.malayalam_english_dictionary);
        ((ImageView) malEng.findViewById(R.id.icon)).setImageResource(R.mipmap.ic_mal_eng);
        malEng.setOnClickListener(new MalEngClickListener(this));
        View malMal = findViewById(R.id.mal_mal);
        ((TextView) malMal.findViewById(R.id.text)).setText(R.string.malayalam_nannardha_dictionary);
        ((ImageView) malMal.findViewById(R.id.icon)).setImageResource(R.mipmap.ic_nanardham);
        malMal.setOnClickListener(new MalMalClickListener(this));
        View recentSearch = findViewById(R.id.recent_search);
        ((TextView) recentSearch.findViewById(R.id.text)).setText(R.string.recent_searches);
        ((ImageView) recentSearch.findViewById(R.id.icon)).setImageResource(R.mipmap.ic_launcher_recent);
        recentSearch.setOnClickListener(new RecentClickListener(this));
    }
}
