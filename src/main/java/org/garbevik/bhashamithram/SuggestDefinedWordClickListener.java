/*
 * Click listener for a lookup with no result: it mails a suggestion for its stored query, as
 * dictionary 1 for a Malayalam query or 0 otherwise, then shows a thank-you toast.
 */
package org.garbevik.bhashamithram;

import android.view.View;
import android.widget.Toast;

class SuggestDefinedWordClickListener implements View.OnClickListener {
    final FloatingDictionaryActivity.WordLookupTask task;
    final String query;

    SuggestDefinedWordClickListener(FloatingDictionaryActivity.WordLookupTask task, String query){
        this.task = task;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        task.dictionaryActivity.sendWordSuggestion(query, task.isMalayalamQuery?1:0);
        Toast.makeText(task.dictionaryActivity.getApplicationContext(), "Thank You !", Toast.LENGTH_LONG).show();
    }
}
