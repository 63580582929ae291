/*
 * Shows one dictionary entry and can speak a word aloud. onCreate reads the WORD, TYPE and ID
 * extras, opens a DictionaryDatabase, and loads either a thesaurus entry into WordDetailFragment
 * or a meaning plus suggestions into DictionaryWordFragment, passing itself as those fragments'
 * listeners. Picking a similar word or a meaning ends the screen with that word as its result.
 * Speech follows a voice-data check, 1008 at start and 1007 on a tap, which creates the engine;
 * onInit then speaks the last requested word. The database opened in onCreate is closed in onStop.
 */
package org.garbevik.bhashamithram;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

import org.garbevik.bhashamithram.adapter.MeaningArrayAdapter;
import org.garbevik.bhashamithram.adapter.SimilarWordArrayAdapter;
import org.garbevik.bhashamithram.adapter.SimilarWordCursorAdapter;
import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.garbevik.bhashamithram.fragment.DictionaryWordFragment;
import org.garbevik.bhashamithram.fragment.WordDetailFragment;

public class WordDetailActivity extends AppCompatActivity implements SimilarWordCursorAdapter.SimilarWordSelectListener, SimilarWordArrayAdapter.SimilarWordArraySelectListener, MeaningArrayAdapter.MeaningListener, DictionaryWordFragment.SpeakListener, TextToSpeech.OnInitListener {

    /**
     * Opened in onCreate and closed in onStop; the meaning cursor and the suggestions passed to
     * the fragment both come from it.
     */
    DictionaryDatabase dictionaryDatabase;

    @Override
    public void onSimilarWordSelected(String word) {
        // Returns the chosen word to the caller under WORD with result code 0, then closes the
        // screen.
        Intent intent = new Intent();
        intent.putExtra("WORD", word);
        setResult(0, intent);
        finish();
    }

    TextToSpeech tts;

    /**
     * Word waiting to be spoken; onInit reads it once the engine starts.
     */
    String currentText = "";

    @Override
    public void onWordSpeakClicked(String word, ImageView view) {
        Log.d("SPEAKING", word);
        currentText = word;
        if(tts != null){
            if(tts.isSpeaking())
                tts.stop();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, word);
            tts.speak(currentText,     TextToSpeech.QUEUE_FLUSH, params);
        }else {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, 1007);
        }
    }

    private void initTts(){
        tts = new TextToSpeech(getApplicationContext(), this);
    }

    @Override
    public void onMeaningSelected(String word) {
        // Gives the same reply as onSimilarWordSelected, so the caller cannot tell the two choices
        // apart.
        Intent intent = new Intent();
        intent.putExtra("WORD", word);
        setResult(0, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1007 answers a speak tap: missing voice data shows an install snackbar,
        // otherwise the engine starts and onInit speaks the stored word. Request 1008 answers the
        // startup check.
        if (requestCode == 1007) {
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.drawer_layout),
                                "You need to install TTS for this feature", Snackbar.LENGTH_LONG);
                snackbar.setAction("OK", new WordDetailInstallTtsClickListener(this));
                snackbar.show();
            } else {
               initTts();
            }
        }else if (requestCode == 1008) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
                initTts();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        try {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, 1008);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
         toolbar.setTitle(R.string.app_name);
         setSupportActionBar(toolbar);
         toolbar.setNavigationOnClickListener(new WordDetailBackClickListener(this)
         );
        toolbar.setNavigationIcon(R.drawable.ic_back);

        try {
            dictionaryDatabase = new DictionaryDatabase(getApplicationContext());
        }catch (Exception e){
            e.getLocalizedMessage();
        }
        String word = getIntent().getStringExtra("WORD");
        // TYPE 0 looks up English by ID, 1 Malayalam by ID, 2 a thesaurus entry. Any other value,
        // including the default -1, shows the word with an empty meaning and no suggestions.
        // ID defaults to 0.
        int type = getIntent().getIntExtra("TYPE", -1);
        int wordId = getIntent().getIntExtra("ID", 0);

        // A null or empty WORD leaves the container empty.
        if(word != null && !word.equals("")){
            Cursor wordCursor = null;
            String meaning = "";
            Cursor suggestions = null;
            switch (type){
                case 0:
                    wordCursor = dictionaryDatabase.getEnglishWordMeanings(wordId);
                    suggestions = dictionaryDatabase.suggestEnglishWords(word);
                    break;
                case 1:
                    wordCursor = dictionaryDatabase.getMalayalamWordMeanings(wordId);
                    suggestions = dictionaryDatabase.suggestMalayalamWords(word);
                    break;
                case 2:
                    // A thesaurus entry gets its own fragment and returns early, skipping the
                    // meaning cursor below.
                    WordDetailFragment wordDetailFragment = WordDetailFragment.newInstance(dictionaryDatabase.getThesaurusEntry(wordId),this, this);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, wordDetailFragment);
                    transaction.commit();
                    return;
            }
            // Only the first column of the first row becomes the meaning; with no row, the meaning
            // stays empty.
            if (wordCursor != null && wordCursor.moveToFirst())
                meaning = wordCursor.getString(0);
            // The meaning cursor is closed once read. The suggestions cursor is not closed here,
            // because the fragment receives it.
            try {
                if (wordCursor != null)
                    wordCursor.close();
            }catch (Exception e){
                Log.d("WDA", e.getLocalizedMessage()+"!");
            }

            DictionaryWordFragment dictionaryWordFragment = DictionaryWordFragment.newInstance(word, meaning, suggestions,this,this, type);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, dictionaryWordFragment);
            transaction.commit();
        }
    }

    @Override
    public void onInit(int status) {
        // On SUCCESS the pending currentText is spoken, so a word tapped before the engine was
        // ready is still read out; other statuses do nothing.
        if (tts  != null && status == TextToSpeech.SUCCESS) {
            if (tts.isSpeaking())
                tts.stop();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, currentText);
            tts.speak(currentText, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    @Override
    protected void onStop() {
        // Any error from close is logged and ignored, so onStop still reaches super.
        try {
            dictionaryDatabase.close();
        }catch (Exception e){
            Log.d("WDA", e.getLocalizedMessage()+"!");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The voice engine's connection is released with the screen.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }
}
