/*
 * Looks up one word handed in by a search, share or process-text intent and shows its meanings in
 * a small screen that closes itself on pause. onCreate points DatabaseConfig.dbPath at the app
 * files directory, takes the text from the intent and starts WordLookupTask. The task queries
 * DictionaryDatabase off the main thread, choosing the Malayalam or English lookup by the script
 * of the text, then fills the details view and attaches a listener that mails a word suggestion.
 * The task's query and isMalayalamQuery fields are set in doInBackground and are read later by
 * those listeners when clicked.
 */
package org.garbevik.bhashamithram;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.garbevik.bhashamithram.database.DatabaseConfig;
import org.garbevik.bhashamithram.database.DictionaryDatabase;

public class FloatingDictionaryActivity extends AppCompatActivity {
    /**
     * True when every code point is a space (32) or lies in 3328..3455 inclusive (the Malayalam
     * block, chillus included); any other code point makes it false. An empty string returns true.
     */
    private boolean isMalayalam(String str) {
        boolean ret = true;
        int cp;
        for (int i = 0; i < str.length(); i += Character.charCount(cp)) {
            cp = str.codePointAt(i);
            if (cp == 32 || cp >= 3328 && cp <= 3455) {
                ret = true;
            } else {
                ret = false;
                break;
            }
        }
        return ret;
    }

    class WordLookupTask extends AsyncTask<String, Void, Cursor> {

        /**
         * Outer activity; the suggestion listeners reach it through the task to send mail and show
         * toasts.
         */
        final FloatingDictionaryActivity dictionaryActivity = FloatingDictionaryActivity.this;

        String query = "";
        boolean isMalayalamQuery;

        /**
         * Created in searchWord and closed at the end of onPostExecute.
         */
        DictionaryDatabase dictionaryDatabase = null;

        /**
         * Returns the cursor only when it has rows. A cursor with no rows is closed before being
         * returned, and any exception while opening or querying gives null.
         */
        private Cursor searchWord(String key) {

            Cursor cursor;
            try {
                dictionaryDatabase = new DictionaryDatabase(getApplicationContext());
                // A key made only of spaces and Malayalam code points goes to the Malayalam
                // lookup; a key with any other character, such as a Latin letter, goes to the
                // English one.
                if (isMalayalam(key)) {
                    cursor = dictionaryDatabase.lookupMalayalamWord(key);
                } else
                    cursor = dictionaryDatabase.lookupEnglishWord(key);
                if (cursor != null && cursor.getCount() > 0)
                    return cursor;
                else {
                    try {
                        if (cursor != null && !cursor.isClosed())
                            cursor.close();
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }

                }
                return cursor;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected Cursor doInBackground(String... strings) {
            // Only the first argument is used. It is kept in query for the comparison in
            // onPostExecute and for the suggestion mail.
            query = strings[0];
            isMalayalamQuery = isMalayalam(query);
            return searchWord(query);
        }



        @Override
        protected void onPostExecute(Cursor response) {
            super.onPostExecute(response);
            TextView details = findViewById(R.id.details);
            if (response != null && response.moveToFirst()) {
                // The first column of the first row is the matched word. If it differs from the
                // query ignoring case, the match is shown as a similar word under a request-word
                // prompt that mails a suggestion. Query "Word" against a row "word" counts as
                // exact and shows just the query.
                if(!response.getString(0).equalsIgnoreCase(query)){
                    details.setText(R.string.request_word);
                    details.setOnClickListener(new SuggestWordClickListener(this));
                    details.append("\n\nസമാന പദം\n\n" + response.getString(0));
                }
                else {
                    details.setText(query);
                }

                // Each row's second column holds meanings separated by "; ", and these become
                // bullet lines: "a; b" appends "\n• a\n• b".
                do {
                    details.append("\n\u2022 " + response.getString(1).replace("; ", "\n\u2022 "));
                } while (response.moveToNext());
                response.close();
            } else {
                details.setText(R.string.request_word);
                details.setOnClickListener(new SuggestDefinedWordClickListener(this, query));
            }
            dictionaryDatabase.close();

            // The details view appears and the progress view hides only after the result has been
            // written.
            details.setVisibility(View.VISIBLE);
            findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * dictionary selects its name: 0 English-Malayalam, 1 Malayalam-English, 2
     * malayalam_nannardha_dictionary. Any other index leaves the name empty because the bounds
     * exception is caught.
     */
    public void sendWordSuggestion(String query, int dictionary) {
        sendWordSuggestion(this, query, dictionary);
    }

    /**
     * The mail itself, shared with the search screen's "request word" row.
     */
    static void sendWordSuggestion(Activity activity, String query, int dictionary) {
        String language = "";
        try {
            String[] languages = new String[]{activity.getString(R.string.english_malayalam_dictionary), activity.getString(R.string.malayalam_english_dictionary), activity.getString(R.string.malayalam_nannardha_dictionary)};
            language = languages[dictionary];
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        // Opens a chooser for a mailto intent to the feedback address, with the query and the
        // dictionary name formatted into the body.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.word_suggestion));
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.word_suggestion_details), query, language));
        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_via)));
    }

    /**
     * The View parameter gives this the signature a layout onClick attribute requires.
     */
    public void finishActivity(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_dictionary);

        try {
            // Set before the lookup task starts, since that task opens a DictionaryDatabase.
            DatabaseConfig.dbPath = getFilesDir().getCanonicalPath();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String text = "";
            // An intent has only one action, so at most one of these branches applies; any other
            // action leaves text empty.
            if (action != null && action.equals(Intent.ACTION_SEARCH)) {
                text = intent.getStringExtra(SearchManager.QUERY);
            }
            if (action != null && action.equals(Intent.ACTION_SEND)) {
                text = intent.getStringExtra(Intent.EXTRA_TEXT);
            }

            // ACTION_PROCESS_TEXT exists only from API 23 (M), so older devices skip this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (action != null && action.equals(Intent.ACTION_PROCESS_TEXT)) {
                    text = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
                }
            }

            // Null or empty text shows a toast and closes the screen without starting a lookup.
            if (text == null || text.equals("")) {
                Toast.makeText(getApplicationContext(), "Search is Empty", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            new WordLookupTask().execute(text);

        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause closes the screen, with the transition animation turned off.
        overridePendingTransition(0,0);
        finish();

    }
}
