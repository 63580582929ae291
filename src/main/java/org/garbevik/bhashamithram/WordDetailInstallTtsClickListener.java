package org.garbevik.bhashamithram;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

/**
 * The snackbar's "OK" action: asks the system to install the voice data for text to speech.
 * Every screen that speaks uses it.
 */
class WordDetailInstallTtsClickListener implements View.OnClickListener {
    /**
     * The screen the install is started from; the clicked view is not used.
     */
    final Activity activity;

    WordDetailInstallTtsClickListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent installIntent = new Intent();
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        // Hands over to the system's installer; no result is waited for.
        activity.startActivity(installIntent);
    }
}
