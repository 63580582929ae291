package org.garbevik.bhashamithram.adapter;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.FrameLayout;

import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WordCursorAdapterTest {

    @After
    public void resetAsyncTasks() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void bindingPastTheFirstBlockOf250ShowsTheNextBlockAndScrollingBackTheEarlierOne() throws Exception {
        DictionaryDatabase database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300; i++) {
            ContentValues row = new ContentValues();
            row.put("eng_word", String.format("zz%03d", i));
            row.put("mal_word", "-");
            database.getWritableDatabase().insert("tabword", null, row);
        }
        // Page loads run at once instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WordCursorAdapter adapter = WordCursorAdapter.obtain(database, "zz", database.searchEnglishWords("zz", 0), null, 0);
        adapter.setQuery("zz", database.searchEnglishWords("zz", 0), 0);
        assertEquals(300, adapter.getItemCount());

        WordCursorAdapter.WordHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 260);
        assertEquals("zz260", holder.wordView.getText().toString());
        adapter.onBindViewHolder(holder, 10);
        assertEquals("zz010", holder.wordView.getText().toString());
    }
}
