/*
 * Shows recent searches in tabs and speaks a word aloud when the list asks. onCreate sets up the
 * pager with SectionsPagerAdapter and starts a voice-data check with request 1008;
 * onActivityResult creates the TextToSpeech engine when that check passes. onSpeakClicked speaks
 * at once if the engine exists. Otherwise it stores the word and runs a check with request 1007,
 * and once the engine is ready, onInit speaks the stored currentText.
 */
package org.garbevik.bhashamithram;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.HashMap;

import org.garbevik.bhashamithram.adapter.RecentWordAdapter;
import org.garbevik.bhashamithram.ui.main.SectionsPagerAdapter;

public class RecentActivity extends AppCompatActivity implements RecentWordAdapter.SpeakListener, TextToSpeech.OnInitListener {

    ImageButton backButton;

    /**
     * Last word asked for. onInit speaks it when the engine finishes starting, so it has to be
     * stored before initTts runs.
     */
    private String currentText = "";
    ImageView currentView;

    TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        backButton = findViewById(R.id.recent_back_button);
        backButton.setOnClickListener(new RecentBackClickListener(this));
        try {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, 1008);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSpeakClicked(String word, ImageView view) {
        currentText = word;
        currentView = view;
        // tts stays null until a voice-data check passes, so an early tap may only start a check.
        if (tts != null) {
            if (tts.isSpeaking())
                tts.stop();
            // QUEUE_FLUSH drops anything already queued, so only the newest word plays.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, word);
            tts.speak(currentText, TextToSpeech.QUEUE_FLUSH, params);
        } else {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, 1007);
        }
        Log.e("Word", word);
    }

    /**
     * The engine calls back onInit on this activity once it has connected.
     */
    private void initTts() {
        tts = new TextToSpeech(getApplicationContext(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1007) {
            // Request 1007 comes from a speak tap. Without voice data, a snackbar offers
            // installation; with it, the engine is created.
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.drawer_layout),
                                "You need to install TTS for this feature", Snackbar.LENGTH_LONG);
                snackbar.setAction("OK", new RecentInstallTtsClickListener(this));
                snackbar.show();
            } else {
                initTts();
            }
        } else if (requestCode == 1008) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
                initTts();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the soft keyboard hidden after returning from the check screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        // The voice engine's connection is released with the screen.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS leaves the engine idle. On success the pending currentText
        // is spoken, which is how a word tapped before the engine existed still gets read.
        if (tts != null && status == TextToSpeech.SUCCESS) {
            if (tts.isSpeaking())
                tts.stop();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, currentText);
            tts.speak(currentText, TextToSpeech.QUEUE_FLUSH, params);
        }
    }
}
