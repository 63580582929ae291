/*
 * Click listener for the recent screen's back button; it runs the activity's own back handling,
 * the same as the system back key.
 */
package org.garbevik.bhashamithram;

import android.view.View;

class RecentBackClickListener implements View.OnClickListener {
    final RecentActivity activity;

    RecentBackClickListener(RecentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
