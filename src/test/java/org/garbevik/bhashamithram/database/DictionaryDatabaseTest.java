/*
 * Checks DictionaryDatabase on its bundled data: prefix search pages with a total count, paging by
 * row offset for an empty box, and the virama retry for Malayalam prefixes. It also checks exact
 * look-ups, three-character suggestions, the recent list and the filtering of transliteration
 * hits.
 */
package org.garbevik.bhashamithram.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {

    /**
     * As a field initializer this runs once per test instance, so each test method gets a new
     * database; any constructor exception becomes an AssertionError.
     */
    private final DictionaryDatabase database = newDatabase();

    private static DictionaryDatabase newDatabase() {
        try {
            return new DictionaryDatabase(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Column 1 (the word of a search, the meaning of a look-up) of each row, or column 0 of a one-column cursor. */
    static List<String> words(Cursor cursor) {
        List<String> words = new ArrayList<>();
        while (cursor.moveToNext()) {
            words.add(cursor.getString(cursor.getColumnCount() > 1 ? 1 : 0));
        }
        // Because the cursor is closed here, a cursor passed to words cannot be read again.
        cursor.close();
        return words;
    }

    private static WordEntry entry(String word, boolean allowSubstring) {
        WordEntry entry = new WordEntry();
        entry.word = word;
        entry.allowSubstring = allowSubstring;
        return entry;
    }

    @Test
    public void aPrefixSearchGivesThePageAtTheOffsetAndTheCountOfAllMatches() {
        // Offset 2 skips two of the 6 matches: count still gives all 6, while the cursor holds the
        // remaining 4.
        CursorPage page = database.searchEnglishWords("app", 2);
        assertEquals(6, page.count);
        assertEquals(Arrays.asList("application", "apply", "appoint", "approve"), words(page.cursor));
    }

    /** The first id and the row count of a page. */
    private static String block(CursorPage page) {
        Cursor cursor = page.cursor;
        String block = (cursor.moveToFirst() ? cursor.getInt(0) : -1) + " +" + cursor.getCount();
        cursor.close();
        return block;
    }

    @Test
    public void anEmptyBoxPagesEachTableByRowOffsetTakingEachRowOnce() {
        for (int i = 0; i < 300; i++) {
            ContentValues row = new ContentValues();
            row.put("eng_word", String.format("zz%03d", i));
            database.getWritableDatabase().insert("tabword", null, row);
            row = new ContentValues();
            row.put("mal_word", String.format("zz%03d", i));
            database.getWritableDatabase().insert("newtabword", null, row);
            row = new ContentValues();
            row.put("word", String.format("zz%03d", i));
            database.getWritableDatabase().insert("thesaurus", null, row);
        }
        // Rows 251 on, of 340, 338 and 315.
        assertEquals("251 +90", block(database.searchEnglishWords("", 250)));
        assertEquals("251 +88", block(database.searchMalayalamWords("", 250)));
        assertEquals("251 +65", block(database.searchThesaurus("", 250)));
        assertEquals("1 +250", block(database.searchEnglishWords("", 0)));
    }

    @Test
    public void aMalayalamPrefixEndingInAViramaWithNoHitIsRetriedWithoutIt() {
        // No word starts with പശ്, so the search is run again with പശ and finds the one word പശു.
        CursorPage page = database.searchMalayalamWords("പശ്", 0);
        assertEquals(1, page.count);
        assertEquals(Arrays.asList("പശു"), words(page.cursor));
    }

    @Test
    public void theEnglishLookUpIgnoresCaseAndTrimsTheMalayalamOneOnlyTrims() {
        // The English look-up matches BOOK to book after trimming, and its one meaning row holds
        // both meanings in a single string separated by a semicolon.
        assertEquals(Arrays.asList("പുസ്തകം; ഗ്രന്ഥം"), words(database.lookupEnglishWord(" BOOK ")));
        ContentValues row = new ContentValues();
        row.put("mal_word", "ടിവി TV");
        row.put("eng_word", "television");
        database.getWritableDatabase().insert("newtabword", null, row);
        assertEquals(Arrays.asList("television"), words(database.lookupMalayalamWord(" ടിവി TV ")));
        // The Malayalam look-up keeps case, so TV matches and tv does not.
        assertEquals(0, words(database.lookupMalayalamWord("ടിവി tv")).size());
    }

    @Test
    public void suggestionsNeedThreeCharactersAndLeaveOutTheWordItself() {
        // Below three characters the result is null, not an empty cursor.
        assertNull(database.suggestEnglishWords("bo"));
        assertEquals(Arrays.asList("booklet", "bookshelf"), words(database.suggestEnglishWords("book")));
        assertNull(database.suggestMalayalamWords("അമ"));
        assertEquals(Arrays.asList("അമ്മൂമ്മ"), words(database.suggestMalayalamWords("അമ്മ")));
    }

    @Test
    public void recentKeepsOneRowPerWordAndDictionaryNewestFirstUntilRemoved() {
        database.addRecent(4, 0, new Date());
        database.addRecent(10, 0, new Date());
        // Adding id 4 again in dictionary 0 keeps one row and puts it ahead of id 10, so the list
        // reads apple (4), then book (10).
        database.addRecent(4, 0, new Date());
        database.addRecent(4, 1, new Date());
        List<SearchResult> english = database.getRecentWords(0);
        assertEquals(Arrays.asList("apple", "book"), Arrays.asList(english.get(0).getWord(), english.get(1).getWord()));
        assertEquals(2, english.size());
        assertEquals("ആന", database.getRecentWords(1).get(0).getWord());

        // Removing id 4 from dictionary 0 leaves the row for id 4 in dictionary 1.
        database.removeRecent(4, 0);
        assertEquals(1, database.getRecentWords(0).size());
        assertEquals(1, database.getRecentWords(1).size());
    }

    @Test
    public void filteringDropsWordsTheTableLacksAndKeepsASubstringMatchWithoutTheLastLetter() {
        // Type 1 drops ബബ and കര, which its table lacks, and drops the plain പശ്. It keeps the പശ്
        // marked for a substring match, because without its last letter it matches പശ.
        ArrayList<WordEntry> hits = new ArrayList<>(Arrays.asList(entry("അമ്മ", false), entry("ബബ", false),
                entry("പശ്", false), entry("പശ്", true), entry("കര", false)));
        List<String> kept = new ArrayList<>();
        for (WordEntry entry : database.filterExistingWords(hits, 1)) {
            kept.add(entry.word + (entry.allowSubstring ? "*" : ""));
        }
        assertEquals(Arrays.asList("അമ്മ", "പശ്*"), kept);

        hits = new ArrayList<>(Arrays.asList(entry("അമ്മ", false), entry("കര", false)));
        assertEquals("കര", database.filterExistingWords(hits, 2).get(0).word);
        // The filter removes entries from the list it is given: afterwards the caller's list holds
        // just കര, the one word the thesaurus type keeps.
        assertEquals(1, hits.size());
    }
}
