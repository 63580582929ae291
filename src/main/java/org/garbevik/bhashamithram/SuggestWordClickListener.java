/*
 * Click listener for a lookup that found only a similar word: it mails a suggestion for the task's
 * query, as dictionary 1 if Malayalam or 0 otherwise, then shows a thank-you toast.
 */
package org.garbevik.bhashamithram;

import android.view.View;
import android.widget.Toast;

class SuggestWordClickListener implements View.OnClickListener {
    final FloatingDictionaryActivity.WordLookupTask task;

    SuggestWordClickListener(FloatingDictionaryActivity.WordLookupTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dictionaryActivity.sendWordSuggestion(task.query, task.isMalayalamQuery?1:0);
        Toast.makeText(task.dictionaryActivity.getApplicationContext(), "Thank You !", Toast.LENGTH_LONG).show();
    }
}
