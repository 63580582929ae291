/*
 * Turns a tap on a speak button into a call to the adapter's SpeakListener, recovering the word
 * from the button's "<speak>: " tag. Other tags are ignored, and exceptions are printed.
 */
package org.garbevik.bhashamithram.adapter;

import android.view.View;
import android.widget.ImageView;

class SpeakClickListener implements View.OnClickListener {
    final RecentWordAdapter adapter;

    SpeakClickListener(RecentWordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            String tag = v.getTag().toString();
            if (tag.startsWith("<speak>: ")) {
                String word = tag.replace("<speak>: ", "");
                adapter.listener.onSpeakClicked(word, (ImageView)v);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
