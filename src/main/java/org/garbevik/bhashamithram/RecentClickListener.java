/*
 * Click listener that passes type 3 to openDictionary, which opens RecentActivity rather than a
 * dictionary.
 */
package org.garbevik.bhashamithram;

import android.view.View;

class RecentClickListener implements View.OnClickListener {
    final LandingPageActivity activity;

    RecentClickListener(LandingPageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDictionary(3);
    }
}
