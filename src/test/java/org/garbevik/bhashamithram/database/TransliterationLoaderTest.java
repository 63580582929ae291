package org.garbevik.bhashamithram.database;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransliterationLoaderTest {

    private static List<String> words(int type, String key) {
        // Type 1 is the Malayalam-English table and type 2 is the thesaurus.
        TransliterationLoader loader = new TransliterationLoader(RuntimeEnvironment.getApplication(), type, null);
        List<String> words = new ArrayList<>();
        // Only the words held by the table of the given type come back.
        for (WordEntry entry : TransliterationLoader.lookupWords(loader, key)) {
            words.add(entry.word);
        }
        return words;
    }

    @Test
    public void latinKeysGiveTheMalayalamWordsTheDictionaryOfTheTypeHolds() {
        // A consonant alone takes the virama; a trailing "a" is the consonant itself or its long sign.
        assertEquals(Arrays.asList("ക്"), words(1, "k"));
        // Both readings are kept, the short vowel first.
        assertEquals(Arrays.asList("ക", "കാ"), words(1, "ka"));
        // Vowel signs after consonants, doubled consonants.
        assertEquals(Arrays.asList("കുട്ടി"), words(1, "kutti"));
        // A final "n" or "l" after a letter is a chillu.
        assertEquals(Arrays.asList("മീൻ"), words(1, "meen"));
        assertEquals(Arrays.asList("പാൽ"), words(1, "paal"));
        // The thesaurus has "കരം", the Malayalam-English table does not.
        assertEquals(Arrays.asList("കരം"), words(2, "karam"));
        assertEquals(Arrays.asList(), words(1, "karam"));
    }
}
