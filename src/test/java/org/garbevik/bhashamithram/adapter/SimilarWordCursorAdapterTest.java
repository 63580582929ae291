/*
 * Checks that a similar-word adapter passes a tapped word to its listener. A row rebound after
 * obtain is given a null cursor must send nothing, so the list ends up holding only booklet, the
 * first suggestion for book.
 */
package org.garbevik.bhashamithram.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimilarWordCursorAdapterTest {

    @Test
    public void aWordIsSentWhenTappedButThePlaceholderBoundInItsRowAfterwardsIsNot() throws Exception {
        DictionaryDatabase database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        List<String> chosen = new ArrayList<>();
        SimilarWordCursorAdapter adapter = SimilarWordCursorAdapter.obtain(database.suggestEnglishWords("book"), chosen::add);
        SimilarWordCursorAdapter.SimilarWordCursorHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.wordView.performClick();

        // The adapter returned here is dropped and the first one is bound again, so the
        // placeholder row can only come from obtain resetting that same adapter.
        SimilarWordCursorAdapter.obtain(null, chosen::add);
        adapter.onBindViewHolder(holder, 0);
        holder.wordView.performClick();
        assertEquals(Arrays.asList("booklet"), chosen);
    }
}
