package org.garbevik.bhashamithram.database;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;

/*** loads the wordlist for a given word */


class WordListLoader extends AsyncTaskLoader<ArrayList<WordEntry>> {

    /**
     * Its word field is read on each load call to choose what to look up.
     */
    final TransliterationLoader transliterationLoader;

    WordListLoader(TransliterationLoader transliterationLoader, Context context) {
        super(context);
        this.transliterationLoader = transliterationLoader;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
    }

    @Override
    public ArrayList<WordEntry> loadInBackground() {
        // Runs lookupWords on the current word of the transliteration loader, not a copy taken
        // when this object was built.
        return TransliterationLoader.lookupWords(transliterationLoader, transliterationLoader.word);
    }
}
