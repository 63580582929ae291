/*
 * Stores four look-ups in the database, then opens the recent searches from their landing tile and
 * reads each tab. The tests remove, open and speak a row, check the placeholder of an empty tab
 * and the refresh on resume, and check that the voice engine is shut down when the screen is
 * destroyed.
 */
package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Arrays;
import java.util.Date;

import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {

    private DictionaryDatabase database;
    private RecentActivity recent;

    @Before
    public void lookUpWordsAndOpenTheRecentSearches() throws Exception {
        // Ids as build/dictionary.sql inserts them.
        database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        // Each call stores an id with its type: two English words, one Malayalam word and one
        // thesaurus word.
        database.addRecent(4, 0, new Date());
        database.addRecent(10, 0, new Date());
        database.addRecent(2, 1, new Date());
        database.addRecent(12, 2, new Date());
        // Opened after the inserts so the first load already sees all four.
        recent = Screens.fromTile(R.id.recent_search, RecentActivity.class);
    }

    private View tab(int position) {
        ((ViewPager) recent.findViewById(R.id.view_pager)).setCurrentItem(position);
        // Pager fragments are tagged "android:switcher:" plus the pager id and position, and exist
        // only after the pager has laid them out, hence the wait.
        Wait.until(() -> recent.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position) != null);
        return recent.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    @Test
    public void eachTabShowsItsRecentWordsWithTheirMeanings() {
        TabLayout tabs = recent.findViewById(R.id.tabs);
        assertEquals("Nanartham", tabs.getTabAt(2).getText().toString());
        // The English tab lists both words; book, added second, comes first.
        assertEquals(Arrays.asList("book", "apple"), Screens.rows(tab(0), R.id.list, R.id.word));
        // The Malayalam tab is checked by its meaning column.
        assertEquals(Arrays.asList("  • mother"), Screens.rows(tab(1), R.id.list, R.id.meaning));
        assertEquals(Arrays.asList("മിത്രം"), Screens.rows(tab(2), R.id.list, R.id.word));
        assertEquals(Arrays.asList("  • സുഹൃത്ത്\n  • സൂര്യൻ"), Screens.rows(tab(2), R.id.list, R.id.meaning));
    }

    @Test
    public void aRowCanBeRemovedOpenedAndSpoken() {
        // The row's remove button takes it off the list.
        Screens.row(tab(0), R.id.list, R.id.word, "apple").findViewById(R.id.remove).performClick();
        assertEquals(Arrays.asList("book"), Screens.rows(tab(0), R.id.list, R.id.word));
        // The removal also deletes it from the database.
        assertEquals(1, database.getRecentWords(0).size());

        View book = Screens.row(tab(0), R.id.list, R.id.word, "book");
        book.performClick();
        Intent details = shadowOf(recent).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), details.getComponent().getClassName());
        // 10 is book's id as stored in setUp.
        assertEquals(10, details.getIntExtra("ID", -1));

        Screens.speakWithoutVoiceDataOffersTheInstall(recent, book.findViewById(R.id.speak));
        Screens.speakWithVoiceDataSays(recent, book.findViewById(R.id.speak), "book");
    }

    @Test
    public void anEmptyHistorySaysSoUntilAWordIsLookedUpAndTheBackButtonLeavesReleasingTheVoice() {
        // Empties the thesaurus tab before a new screen is opened.
        database.removeRecent(12, 2);
        // A new screen is built so that it loads after the removal.
        ActivityController<RecentActivity> controller = Robolectric.buildActivity(RecentActivity.class).setup();
        recent = controller.get();
        // An empty tab shows a single placeholder row.
        assertEquals(Arrays.asList("No Recent Words"), Screens.rows(tab(2), R.id.list, R.id.word));

        // A look-up made away from this screen takes the placeholder's row when it comes back.
        database.addRecent(12, 2, new Date());
        // Resuming reloads the lists and picks up the new look-up.
        controller.pause().resume();
        View row = Screens.row(tab(2), R.id.list, R.id.word, "മിത്രം");
        // A real row shows its meaning, unlike the placeholder.
        assertEquals(View.VISIBLE, row.findViewById(R.id.meaning).getVisibility());

        // A passing check creates the engine, so destroying the screen has an engine to shut down.
        Screens.answerVoiceCheck(recent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        recent.findViewById(R.id.recent_back_button).performClick();
        assertTrue(recent.isFinishing());
        // destroy runs onDestroy, which releases the engine.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
