/*
 * Drives the dictionary screen in Robolectric the way a user does: it opens the screen from a
 * landing tile, types in the box, taps rows and suggestions, and reads the lists, started intents
 * and speech through the Screens and Wait helpers. Expected words and meanings come from the
 * bundled dictionary data. Background loads run on real threads, so each read waits for the main
 * looper to deliver them.
 */
package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.garbevik.bhashamithram.database.SearchResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BhashaMithramActivityTest {

    private static View root(BhashaMithramActivity activity) {
        // The window's root view, from which Screens finds the result list.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void anEmptyBoxListsTheWholeTableAndAPrefixItsMatchesWithTheirMeanings() {
        BhashaMithramActivity english = Screens.fromTile(R.id.eng_mal, BhashaMithramActivity.class);
        Screens.rows(root(english), R.id.list, R.id.word);
        // The adapter's count for the empty search, not the number of rows laid out.
        assertEquals(40, ((RecyclerView) english.findViewById(R.id.list)).getAdapter().getItemCount());

        ((AutoCompleteTextView) english.findViewById(R.id.search_box)).setText("app");
        // A prefix lists only the words that start with it, in this order.
        assertEquals(Arrays.asList("appear", "apple", "application", "apply", "appoint", "approve"),
                Screens.rows(root(english), R.id.list, R.id.word));
        // Index 2 is "application": each meaning is on its own line, indented, with a bullet.
        assertEquals("  • അപേക്ഷ\n  • പ്രയോഗം", Screens.rows(root(english), R.id.list, R.id.meaning).get(2));

        // The Malayalam-English tile searches Malayalam text in the Malayalam table.
        BhashaMithramActivity malayalam = Screens.search(R.id.mal_eng, "കുട");
        assertEquals(Arrays.asList("കുട", "കുട്ടി", "കുട്ടികൾ"), Screens.rows(root(malayalam), R.id.list, R.id.word));

        BhashaMithramActivity thesaurus = Screens.search(R.id.mal_mal, "ക");
        // In the thesaurus one letter is enough to match two words.
        assertEquals(Arrays.asList("കരം", "കല"), Screens.rows(root(thesaurus), R.id.list, R.id.word));
        assertEquals("  • കൈ\n  • നികുതി\n  • തുമ്പിക്കൈ\n  • കിരണം", Screens.rows(root(thesaurus), R.id.list, R.id.meaning).get(0));
    }

    @Test
    public void anUnknownWordOffersTheRequestRowWhichMailsTheRequest() {
        BhashaMithramActivity activity = Screens.search(R.id.eng_mal, "zebu");
        // With no match the list holds only the request row.
        assertEquals(Arrays.asList("Request word"), Screens.rows(root(activity), R.id.list, R.id.word));
        Screens.row(root(activity), R.id.list, R.id.word, "Request word").performClick();

        // The started intent is a chooser that wraps the mail.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail's data carries the feedback address after its scheme.
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Please add the word \"zebu\" to the English - Malayalam dictionary.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingAResultRecordsItAndOpensItsDetailsWhoseChosenWordIsSearched() throws Exception {
        BhashaMithramActivity activity = Screens.search(R.id.eng_mal, "boo");
        Screens.row(root(activity), R.id.list, R.id.word, "book").performClick();

        // A fresh database object reads the same stored recents; index 0 is the only look-up made
        // here.
        List<SearchResult> recent = new DictionaryDatabase(activity).getRecentWords(0);
        assertEquals("book", recent.get(0).getWord());
        // peek leaves the intent queued so follow can start the detail screen from it.
        Intent details = shadowOf(activity).peekNextStartedActivity();
        assertEquals("book", details.getStringExtra("WORD"));
        assertEquals(recent.get(0).getId(), details.getIntExtra("ID", -1));
        assertEquals(0, details.getIntExtra("TYPE", -1));

        WordDetailActivity detail = Screens.follow(activity, WordDetailActivity.class);
        // Tapping a similar word in the details sets that screen's result.
        Screens.row(detail.getWindow().getDecorView(), R.id.word_details, R.id.word, "booklet").findViewById(R.id.word).performClick();
        // The result is delivered under the request code of the details intent, which is 0.
        shadowOf(activity).receiveResult(details, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("booklet", ((TextView) activity.findViewById(R.id.search_box)).getText().toString());
        assertEquals(Arrays.asList("booklet"), Screens.rows(root(activity), R.id.list, R.id.word));
    }

    @Test
    public void latinTypingOffersTheMalayalamWordsOfTheDictionaryAndChoosingOneSearchesIt() {
        // The Malayalam-English tile is type 1, so Latin typing starts the transliteration loader.
        BhashaMithramActivity activity = Screens.search(R.id.mal_eng, "amma");
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        // The loader works on a real thread; this waits until its result has opened the drop-down.
        Wait.until(box::isPopupShowing);
        ListAdapter suggestions = box.getAdapter();
        assertEquals(1, suggestions.getCount());
        // getView needs a parent to inflate the suggestion row.
        TextView suggestion = suggestions.getView(0, null, new FrameLayout(activity)).findViewById(R.id.suggestion);
        assertEquals("അമ്മ", suggestion.getText().toString());

        suggestion.performClick();
        assertEquals("അമ്മ", box.getText().toString());
        // Choosing the suggestion searched it, and the prefix also matches a longer word.
        assertEquals(Arrays.asList("അമ്മ", "അമ്മൂമ്മ"), Screens.rows(root(activity), R.id.list, R.id.word));
    }

    @Test
    public void theSpeakButtonOfAnEnglishResultSpeaksTheWord() {
        BhashaMithramActivity activity = Screens.search(R.id.eng_mal, "apple");
        View row = Screens.row(root(activity), R.id.list, R.id.word, "apple");
        // First the voice check fails and the install is offered; after that it passes and the
        // word is spoken.
        Screens.speakWithoutVoiceDataOffersTheInstall(activity, row.findViewById(R.id.speak));
        Screens.speakWithVoiceDataSays(activity, row.findViewById(R.id.speak), "apple");
    }
}
