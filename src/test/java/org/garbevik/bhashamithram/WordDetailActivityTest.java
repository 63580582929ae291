/*
 * Checks the word detail screen for the three dictionaries. Each test gets a screen from
 * Screens.details with a dictionary id and a word, and reads it back through the text, root and
 * rows helpers. English and Malayalam words show their meanings as one bullet text and their
 * similar words as rows. Thesaurus words show their meanings as rows, plus an example and an
 * antonym. Tapping a similar Malayalam word or a thesaurus meaning ends the screen with that word
 * as its result, which assertReturns checks.
 */
package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class WordDetailActivityTest {

    /**
     * Casts the view to TextView, so an id of another kind of view fails with a
     * ClassCastException.
     */
    private static String text(WordDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static View root(WordDetailActivity detail) {
        return detail.getWindow().getDecorView();
    }

    /**
     * A returned word means the screen is finishing and its result intent carries the word under
     * the WORD extra.
     */
    private static void assertReturns(WordDetailActivity detail, String word) {
        assertTrue(detail.isFinishing());
        assertEquals(word, shadowOf(detail).getResultIntent().getStringExtra("WORD"));
    }

    @Test
    public void anEnglishWordShowsItsMeaningsAndSimilarWordsAndIsSpoken() {
        WordDetailActivity detail = Screens.details(R.id.eng_mal, "book");
        assertEquals("book", text(detail, R.id.selected_word));
        // The database look-up for book gives the one string പുസ്തകം; ഗ്രന്ഥം. The screen shows
        // each part on its own line, indented by two spaces and a bullet, with a newline between
        // the lines.
        assertEquals("  • പുസ്തകം\n  • ഗ്രന്ഥം", text(detail, R.id.selected_word_meaning));
        // These are the same two words that suggestEnglishWords gives for book, which leaves out
        // book itself.
        assertEquals(Arrays.asList("booklet", "bookshelf"), Screens.rows(root(detail), R.id.word_details, R.id.word));

        Screens.speakWithoutVoiceDataOffersTheInstall(detail, detail.findViewById(R.id.speak));
        Screens.speakWithVoiceDataSays(detail, detail.findViewById(R.id.speak), "book");
    }

    @Test
    public void withVoiceDataTheEngineStartsWithTheScreenAndSpeaksATappedWord() {
        WordDetailActivity detail = Screens.details(R.id.eng_mal, "book");
        Screens.answerVoiceCheck(detail, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric never calls the init listener on its own, so the test reports SUCCESS itself
        // before the tap.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        detail.findViewById(R.id.speak).performClick();
        assertEquals("book", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void aMalayalamWordShowsItsMeaningsAndReturnsTheChosenSimilarWord() {
        WordDetailActivity detail = Screens.details(R.id.mal_eng, "കുട്ടി");
        assertEquals("  • child\n  • kid", text(detail, R.id.selected_word_meaning));
        // The visibility is GONE rather than INVISIBLE, so on the Malayalam-English screen the
        // speak button takes no space.
        assertEquals(View.GONE, detail.findViewById(R.id.speak).getVisibility());
        // The row is found by its text, and the click goes to that row's word view.
        Screens.row(root(detail), R.id.word_details, R.id.word, "കുട്ടികൾ").findViewById(R.id.word).performClick();
        assertReturns(detail, "കുട്ടികൾ");
    }

    @Test
    public void aWordWithoutSimilarWordsSaysSo() {
        WordDetailActivity detail = Screens.details(R.id.mal_eng, "അമ്മൂമ്മ");
        // With no similar words the list still has one row holding a placeholder text; the adapter
        // test shows that a tap on it sends nothing.
        assertEquals(Arrays.asList("No Similar Words !!"), Screens.rows(root(detail), R.id.word_details, R.id.word));
    }

    @Test
    public void aThesaurusWordShowsMeaningsExampleAntonymAndSimilarWordsAndReturnsTheChosenMeaning() {
        WordDetailActivity detail = Screens.details(R.id.mal_mal, "മിത്രം");
        assertEquals("മിത്രം", text(detail, R.id.selected_word));
        // Thesaurus meanings are separate rows under the meaning container, not one bullet text as
        // in the other dictionaries.
        assertEquals(Arrays.asList("സുഹൃത്ത്", "സൂര്യൻ"), Screens.rows(root(detail), R.id.selected_word_meaning, R.id.meaning));
        assertEquals("അവൻ എന്റെ മിത്രമാണ്", text(detail, R.id.example));
        assertEquals("ശത്രു", text(detail, R.id.antonym));
        assertEquals(Arrays.asList("സുഹൃത്ത്", "ചങ്ങാതി"), Screens.rows(root(detail), R.id.word_details, R.id.word));
        // Tapping the second meaning returns that meaning, not the word shown at the top.
        Screens.row(root(detail), R.id.selected_word_meaning, R.id.meaning, "സൂര്യൻ").performClick();
        assertReturns(detail, "സൂര്യൻ");
    }

    @Test
    public void aThesaurusWordWithoutExampleOrAntonymShowsNa() {
        WordDetailActivity detail = Screens.details(R.id.mal_mal, "ഹരി");
        // A missing example or antonym is shown as NA rather than as an empty field.
        assertEquals("NA", text(detail, R.id.example));
        assertEquals("NA", text(detail, R.id.antonym));
    }
}
