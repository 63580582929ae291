/*
 * Click listener for the English-Malayalam tile; it makes the landing page open dictionary type 0.
 */
package org.garbevik.bhashamithram;

import android.view.View;

class EngMalClickListener implements View.OnClickListener {
    final LandingPageActivity activity;

    EngMalClickListener(LandingPageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDictionary(0);
    }
}
