/*
 * Forwards a speak-button click to the fragment's speakListener, passing the view's tag as text
 * for the word and the view itself cast to ImageView.
 */
package org.garbevik.bhashamithram.fragment;

import android.view.View;
import android.widget.ImageView;

class SpeakClickListener implements View.OnClickListener {
    final DictionaryWordFragment fragment;

    SpeakClickListener(DictionaryWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View source) {

        fragment.speakListener.onWordSpeakClicked(source.getTag().toString(),(ImageView)source);
    }
}
