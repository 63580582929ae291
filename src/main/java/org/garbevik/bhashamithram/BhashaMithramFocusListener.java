/*
 * Focus listener that, whenever its view gains focus, calls onResume on the activity's
 * resultFragment; losing focus does nothing.
 */
package org.garbevik.bhashamithram;

import android.view.View;

class BhashaMithramFocusListener implements View.OnFocusChangeListener {
    final BhashaMithramActivity activity;

    BhashaMithramFocusListener(BhashaMithramActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // Any exception from that call is caught and dropped, so a focus change never throws.
            try {
                activity.resultFragment.onResume();
            }catch (Exception e){
                e.getLocalizedMessage();
            }
        }
    }
}
