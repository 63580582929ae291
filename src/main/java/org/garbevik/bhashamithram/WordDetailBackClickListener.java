/*
 * Toolbar navigation listener that finishes WordDetailActivity without setting a result, so no
 * WORD extra is returned.
 */
package org.garbevik.bhashamithram;

import android.view.View;

class WordDetailBackClickListener implements View.OnClickListener {
    final WordDetailActivity activity;

    WordDetailBackClickListener(WordDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
