package org.garbevik.bhashamithram;

import android.view.View;

/**
 * Opens dictionary type 1, which the landing page labels Malayalam-English.
 */
class MalEngClickListener implements View.OnClickListener {
    final LandingPageActivity activity;

    MalEngClickListener(LandingPageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDictionary(1);
    }
}
