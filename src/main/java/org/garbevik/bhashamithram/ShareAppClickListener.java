/*
 * Click listener for the landing page share button; it calls shareApp, which sends the app_details
 * text.
 */
package org.garbevik.bhashamithram;

import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
    final LandingPageActivity activity;

    ShareAppClickListener(LandingPageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareApp();
    }
}
