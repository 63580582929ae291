/*
 * Checks the floating look-up window that other apps open with shared, searched or selected text.
 * handOver first confirms through the package manager that the manifest sends each intent to
 * FloatingDictionaryActivity, then starts it. Each test waits for the details to appear, then
 * checks their text, the request mail, the toasts or that the window finishes.
 */
package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatingDictionaryActivityTest {

    /** Another app hands the text over; the phone resolves the intent through the manifest. */
    private static ActivityController<FloatingDictionaryActivity> handOver(Intent intent) {
        // Limiting the package makes resolution consider only this app's activities, so the assert
        // checks the manifest's filter for that action and type.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(FloatingDictionaryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // setup runs the activity through create, start and resume, as the system does on a
        // hand-over.
        return Robolectric.buildActivity(FloatingDictionaryActivity.class, intent).setup();
    }

    private static Intent share(String text) {
        // The text/plain type is part of what the share filter matches.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private static TextView details(FloatingDictionaryActivity activity) {
        TextView details = activity.findViewById(R.id.details);
        // The look-up runs in the background; once the details show, the progress bar must be
        // gone.
        Wait.until(() -> details.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        return details;
    }

    /** Taps the request and returns the text of the mail that the chooser is given. */
    private static String requestMail(FloatingDictionaryActivity activity, TextView details) {
        details.performClick();
        // The chooser's EXTRA_INTENT is the mail that holds the request.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void aSharedWordShowsItsMeaningsAsBulletsAndTheWindowClosesOnPause() {
        ActivityController<FloatingDictionaryActivity> controller = handOver(share("book"));
        // The word comes first, then each meaning on its own bulleted line.
        assertEquals("book\n• പുസ്തകം\n• ഗ്രന്ഥം", details(controller.get()).getText().toString());
        controller.pause();
        // Pausing finishes the window, so it does not stay behind the other app.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anUnknownWordOffersTheRequestWhichMailsIt() {
        // A search intent carries its text under SearchManager.QUERY instead of EXTRA_TEXT.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zebu");
        FloatingDictionaryActivity activity = handOver(search).get();
        TextView details = details(activity);
        assertEquals("Request word", details.getText().toString());
        assertEquals("Please add the word \"zebu\" to the English - Malayalam dictionary.", requestMail(activity, details));
        // The request is followed by a thank-you toast.
        assertEquals("Thank You !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malayalamTextIsLookedUpInTheMalayalamTableAndANearMatchOffersTheRequestWithTheSimilarWord() {
        // Selected text arrives under EXTRA_PROCESS_TEXT, here with a trailing space.
        Intent select = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "പാൽ ");
        FloatingDictionaryActivity activity = handOver(select).get();
        TextView details = details(activity);
        // A near match shows the request together with the similar word and its meaning.
        assertEquals("Request word\n\nസമാന പദം\n\nപാൽ\n• milk", details.getText().toString());
        // The request quotes the text as received, trailing space included, and names the
        // Malayalam - English dictionary.
        assertEquals("Please add the word \"പാൽ \" to the Malayalam - English dictionary.", requestMail(activity, details));
    }

    @Test
    public void emptyTextSaysSoAndCloses() {
        // Empty shared text shows a toast and closes the window without a look-up.
        FloatingDictionaryActivity activity = handOver(share("")).get();
        assertEquals("Search is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
