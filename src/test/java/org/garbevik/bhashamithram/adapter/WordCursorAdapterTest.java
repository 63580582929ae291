/*
 * Checks the paging of the word search list over 600 extra English words, zz000 to zz599, read in
 * blocks of 250 rows. Setup routes AsyncTask work onto one thread that waits 200 ms before each
 * task, so a bind can reach a block whose load has not yet run. The bound helper rebinds one
 * holder for every position, as a recycled row would be.
 */
package org.garbevik.bhashamithram.adapter;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.garbevik.bhashamithram.database.CursorPage;
import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WordCursorAdapterTest {

    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private DictionaryDatabase database;
    private WordCursorAdapter.WordHolder holder;

    @Before
    public void addSixHundredWords() throws Exception {
        database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        // With blocks of 250, these 600 rows split as 0–249, 250–499 and 500–599, so positions 10,
        // 260 and 510 fall in three different blocks.
        for (int i = 0; i < 600; i++) {
            ContentValues row = new ContentValues();
            row.put("eng_word", String.format("zz%03d", i));
            row.put("mal_word", "-");
            database.getWritableDatabase().insert("tabword", null, row);
        }
        // Page loads run one after another on their own thread, as AsyncTask runs them, each
        // starting 200 ms late, so that a scroll can outrun them.
        ShadowPausedAsyncTask.overrideExecutor(task -> loader.execute(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            task.run();
        }));
    }

    @After
    public void resetAsyncTasks() throws InterruptedException {
        // Queued loads still run after shutdown; waiting for them means none is still running when
        // AsyncTask is reset.
        loader.shutdown();
        loader.awaitTermination(10, TimeUnit.SECONDS);
        ShadowPausedAsyncTask.reset();
    }

    private WordCursorAdapter search() {
        // Only the first page is read here, on the test thread; the adapter must fetch the other
        // blocks itself as rows are bound.
        return WordCursorAdapter.obtain(database, "zz", database.searchEnglishWords("zz", 0), null, 0);
    }

    private String bound(WordCursorAdapter adapter, int position) {
        if (holder == null) {
            holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        }
        adapter.onBindViewHolder(holder, position);
        return holder.wordView.getText().toString();
    }

    @Test
    public void scrollingAcrossBlocksOf250BeforeTheirLoadsEndShowsEachRow() {
        WordCursorAdapter adapter = search();
        assertEquals(600, adapter.getItemCount());
        // Row 260 is in the second block, whose load starts 200 ms late, so this bind runs before
        // that block has arrived.
        assertEquals("zz260", bound(adapter, 260));
        assertEquals("zz510", bound(adapter, 510));
        assertEquals("zz260", bound(adapter, 260));
        assertEquals("zz010", bound(adapter, 10));
    }

    @Test
    public void aNewSearchPagesFromItsOwnFirstBlockAndAClosedBlockIsReadAgainAtItsOffset() {
        WordCursorAdapter adapter = search();
        bound(adapter, 260);
        // The new query comes with its own first page, so row 260 must come from a block of this
        // search, not from one kept from the last search.
        adapter.setQuery("zz", database.searchEnglishWords("zz", 0), 0);
        assertEquals("zz260", bound(adapter, 260));
        search();
        assertEquals("zz260", bound(adapter, 260));

        CursorPage page = database.searchEnglishWords("zz", 0);
        adapter.setQuery("zz", page, 0);
        // Row 10 lies in the page that was just closed, so the adapter has to read that block
        // again from the database at offset 0.
        page.cursor.close();
        assertEquals("zz010", bound(adapter, 10));
    }
}
