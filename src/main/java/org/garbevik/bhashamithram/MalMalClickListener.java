package org.garbevik.bhashamithram;

import android.view.View;

/**
 * Opens dictionary type 2, labelled with malayalam_nannardha_dictionary on the landing page.
 */
class MalMalClickListener implements View.OnClickListener {
    final LandingPageActivity activity;

    MalMalClickListener(LandingPageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDictionary(2);
    }
}
