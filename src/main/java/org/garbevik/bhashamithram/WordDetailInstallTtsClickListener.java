package org.garbevik.bhashamithram;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

/**
 * The snackbar's "OK" action: asks the system to install the voice data for text to speech.
 */
class WordDetailInstallTtsClickListener implements View.OnClickListener {
    final WordDetailActivity activity;

    WordDetailInstallTtsClickListener(WordDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent installIntent = new Intent();
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        activity.startActivity(installIntent);
    }
}
