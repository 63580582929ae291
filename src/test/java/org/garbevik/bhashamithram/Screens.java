package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Moves between the app's screens the way the phone does, and reads what a list shows.
 */
final class Screens {
    private Screens() {
    }

    /** The activity that the last start asked for, started from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the last start went to another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The landing page's tile with that id, tapped, and the screen it opens. */
    static <T extends Activity> T fromTile(int tile, Class<T> type) {
        // A new landing page each call, so no started intents remain from earlier taps.
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        landing.findViewById(tile).performClick();
        return follow(landing, type);
    }

    /** A dictionary opened from its landing tile, with the text typed in its search box. */
    static BhashaMithramActivity search(int tile, String text) {
        BhashaMithramActivity activity = fromTile(tile, BhashaMithramActivity.class);
        ((TextView) activity.findViewById(R.id.search_box)).setText(text);
        return activity;
    }

    /** The details of a word: searched from its landing tile, then tapped in the results. */
    static WordDetailActivity details(int tile, String word) {
        BhashaMithramActivity search = search(tile, word);
        row(search.getWindow().getDecorView(), R.id.list, R.id.word, word).performClick();
        return follow(search, WordDetailActivity.class);
    }

    /** The rows of a list, each the text of its view with the given id, once the list shows rows. */
    static List<String> rows(View root, int list, int text) {
        RecyclerView view = root.findViewById(list);
        Wait.until(() -> {
            // Laid out by hand at 480 by 4000 pixels. Only rows that fit that height become
            // children, so a longer list is cut short.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 4000);
            // An empty list never passes, so rows() times out rather than returning an empty list.
            return view.getChildCount() > 0;
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(((TextView) view.getChildAt(i).findViewById(text)).getText().toString());
        }
        return rows;
    }

    /** The row of a list whose view with the given id shows that text. */
    static View row(View root, int list, int text, String shown) {
        RecyclerView view = root.findViewById(list);
        // If no row shows the text, the index is -1 and getChildAt gives null.
        int index = rows(root, list, text).indexOf(shown);
        return view.getChildAt(index);
    }

    /** Answers the screen's voice-data check as the phone would, with pass or fail. */
    static void answerVoiceCheck(Activity activity, int result) {
        // A fresh intent with the check's action stands for the one the screen started.
        shadowOf(activity).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), result, new Intent());
    }

    /** Without voice data a tap on speak shows a snackbar whose OK asks to install it. */
    static void speakWithoutVoiceDataOffersTheInstall(Activity activity, View speak) {
        speak.performClick();
        answerVoiceCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        // The snackbar is added through the main looper, so it is waited for.
        Wait.until(() -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** With voice data a tap on speak starts the engine, which speaks the word once it is ready. */
    static void speakWithVoiceDataSays(Activity activity, View speak, String word) {
        speak.performClick();
        answerVoiceCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // The newest engine is the one the passing check just created.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never reports ready by itself, so readiness is signalled by hand here.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(word, shadowOf(tts).getLastSpokenText());
    }
}
