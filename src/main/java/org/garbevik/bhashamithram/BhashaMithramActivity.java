/*
 * Opens one dictionary chosen by the intent's TYPE extra, shows its whole table in a
 * SearchFragment, and re-runs the search through searchPage on every edit of the box. For types 1
 * and 2 each edit also restarts a TransliterationLoader, whose onResult fills the suggestion
 * drop-down; choosing a suggestion puts it in the box, which searches it in turn. Tapping a row
 * records it as recent and opens the detail screen, and a word that screen returns is put in the
 * box. Speech needs a voice data check to pass before the engine exists, and the engine and
 * database are released in onDestroy.
 */
package org.garbevik.bhashamithram;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.garbevik.bhashamithram.adapter.SuggestionAdapter;
import org.garbevik.bhashamithram.adapter.WordCursorAdapter;
import org.garbevik.bhashamithram.database.CursorPage;
import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.garbevik.bhashamithram.database.TransliterationLoader;
import org.garbevik.bhashamithram.database.WordEntry;
import org.garbevik.bhashamithram.fragment.SearchFragment;

/**
 * Searches one dictionary (TYPE 0 English-Malayalam, 1 Malayalam-English, 2 thesaurus) as the box
 * is typed in; for types 1 and 2 Latin typing is offered as Malayalam words in the drop-down.
 */
public class BhashaMithramActivity extends AppCompatActivity implements WordCursorAdapter.WordListener, TransliterationLoader.ResultListener, SuggestionAdapter.SuggestionListener, TextWatcher, TextToSpeech.OnInitListener {

    /**
     * Set by SearchFragment from its layout.
     */
    public static boolean twoPane = false;

    /**
     * Created once in onCreate and then reused: afterTextChanged hands it each new text with its
     * first page instead of replacing the fragment.
     */
    SearchFragment resultFragment;
    DictionaryDatabase database;
    AutoCompleteTextView searchBox;
    SuggestionAdapter suggestionAdapter;
    /**
     * Read from the TYPE extra in onCreate. It picks the table in searchPage, turns
     * transliteration on or off, and is passed on to recents, detail and word requests.
     */
    int type;

    /**
     * Stays null until a voice data check passes, so speak is only reached through onInit or a tap
     * after that.
     */
    TextToSpeech tts;
    /**
     * Holds the word between the speak tap and onInit, because the engine may still be starting
     * when the tap comes.
     */
    private String currentText = "";

    /**
     * The first page of this type's search for the text; "" gives the whole table.
     */
    private CursorPage searchPage(String text) {
        // Any value other than 1 or 2 searches the English table, so a missing extra behaves like
        // 0.
        switch (type) {
            case 1:
                return database.searchMalayalamWords(text, 0);
            case 2:
                return database.searchThesaurus(text, 0);
            default:
                return database.searchEnglishWords(text, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhasha_mithram);
        // Without the extra the screen opens as English-Malayalam.
        type = getIntent().getIntExtra("TYPE", 0);
        try {
            // Closed in onDestroy.
            database = new DictionaryDatabase(getApplicationContext());
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        // Starts empty; only onResult fills it.
        suggestionAdapter = new SuggestionAdapter(this, new ArrayList<WordEntry>(), this);
        searchBox = findViewById(R.id.search_box);
        searchBox.setAdapter(suggestionAdapter);
        searchBox.setOnFocusChangeListener(new BhashaMithramFocusListener(this));
        searchBox.addTextChangedListener(this);

        // The first page for "" fills the results before anything is typed; the tests count 40
        // rows for the English table.
        resultFragment = SearchFragment.newInstance(this, searchPage(""), type, database, "");
        // replace puts the fragment into the results container.
        getSupportFragmentManager().beginTransaction().replace(R.id.results, resultFragment).commit();

        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // Request 1008 is the quiet startup check, as in the other screens that speak.
        startActivityForResult(checkIntent, 1008);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Runs on every edit, including clearing the box, which lists the whole table again.
        resultFragment.search(text, searchPage(text));
        // English typing has no Malayalam suggestions, so type 0 starts no loader.
        if (type != 0) {
            Bundle args = new Bundle();
            // The loader reads the typed text under the WORD key.
            args.putString("WORD", text);
            // AsyncTaskLoader.onStartLoading starts nothing by itself.
            getSupportLoaderManager().restartLoader(0, args, new TransliterationLoader(this, type, this)).forceLoad();
        }
    }

    @Override
    public void onResult(ArrayList<WordEntry> matches, String word) {
        // The list is replaced, not appended to; the word argument is not used here.
        suggestionAdapter.setSuggestions(matches, this);
        suggestionAdapter.notifyDataSetChanged();
        // With no matches the drop-down is not opened.
        if (matches.size() > 0) {
            searchBox.showDropDown();
        }
    }

    @Override
    public void onSuggestionSelected(String word) {
        // setText fires afterTextChanged, so the chosen word is searched and, for types 1 and 2,
        // transliterated again.
        searchBox.setText(word);
        // Puts the cursor after the chosen word so typing goes on from its end.
        searchBox.setSelection(word.length());
        searchBox.dismissDropDown();
    }

    @Override
    public void onWordClicked(int id, String word) {
        // Recorded with the current time before the detail screen opens, so the recent list has it
        // even if that screen fails.
        database.addRecent(id, type, new Date());
        Intent intent = new Intent(this, WordDetailActivity.class);
        intent.putExtra("WORD", word);
        intent.putExtra("ID", id);
        intent.putExtra("TYPE", type);
        // Request code 0 lets onActivityResult take the word the detail screen sends back.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestWord(String word) {
        // The type lets the request name the dictionary, as in "English - Malayalam" in the mailed
        // text.
        FloatingDictionaryActivity.sendWordSuggestion(this, word, type);
    }

    @Override
    public void onWordSpeakClicked(String word, ImageView sender) {
        // Set before either branch so both the immediate speak and a later onInit use this word.
        currentText = word;
        if (tts != null) {
            speak();
        } else {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // Unlike 1008, this check tells the user when voice data is missing.
            startActivityForResult(checkIntent, 1007);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is the detail screen, which returns a chosen similar word or meaning to search.
        if (requestCode == 0) {
            // Leaving the detail screen without choosing gives no data or no WORD, and the box is
            // left as it was.
            if (data != null && data.getStringExtra("WORD") != null) {
                // setText fires afterTextChanged, so the returned word is searched at once;
                // tapping "booklet" there lists just "booklet".
                searchBox.setText(data.getStringExtra("WORD"));
            }
        } else if (requestCode == 1007) {
            // Any answer other than pass, including a failure, offers the install.
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.drawer_layout),
                                "You need to install TTS for this feature", Snackbar.LENGTH_LONG);
                snackbar.setAction("OK", new WordDetailInstallTtsClickListener(this));
                snackbar.show();
            } else {
                // After a pass the engine is created; its onInit then speaks the word that was
                // tapped.
                initTts();
            }
        } else if (requestCode == 1008) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // A failed startup check shows nothing; the first speak tap runs check 1007
                // instead.
                initTts();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTts() {
        // This activity is the OnInitListener, so onInit runs once the engine is ready.
        tts = new TextToSpeech(getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        // Speaks only after a successful start, never on a failed one.
        if (tts != null && status == TextToSpeech.SUCCESS) {
            speak();
        }
    }

    /**
     * Speaks currentText, cutting off whatever is still being spoken.
     */
    private void speak() {
        if (tts.isSpeaking())
            tts.stop();
        HashMap<String, String> params = new HashMap<String, String>();
        // The word itself serves as the utterance id.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, currentText);
        tts.speak(currentText, TextToSpeech.QUEUE_FLUSH, params);
    }

    @Override
    protected void onDestroy() {
        database.close();
        // The voice engine's connection is released with the screen.
        if (tts != null) {
            // Present only if a voice check passed; otherwise no engine was created.
            tts.shutdown();
        }
        super.onDestroy();
    }
}
