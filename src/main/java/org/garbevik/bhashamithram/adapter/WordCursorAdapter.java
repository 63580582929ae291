/*
 * Shows the results of a dictionary search (English to Malayalam, Malayalam to English or
 * thesaurus) as one long list that reads the database in blocks of 250 rows. Three cursors form a
 * sliding window: cursor holds the block shown, from pageOffset up to pageLimit. previousCursor
 * and pageCursor hold the blocks before and after it, filled in the background by PageLoadTask
 * through loadPage. onBindViewHolder swaps blocks when a bound position leaves the window, waiting
 * for the running load first. obtain or setQuery replace the search of the one shared adapter,
 * closing old blocks, and taps go to a WordListener.
 */
package org.garbevik.bhashamithram.adapter;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.database.CursorPage;
import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.garbevik.bhashamithram.database.WordRecord;

public class WordCursorAdapter extends RecyclerView.Adapter<WordCursorAdapter.WordHolder>
        implements View.OnClickListener {

    /**
     * Kept between searches; obtain returns this one adapter each time.
     */
    private static WordCursorAdapter instance;
    /**
     * Also read by RequestClickListener; getItemCount adds the request row only when it is not
     * empty.
     */
    String query = "";

    private int searchType = -1; // 0:English to Malayalam; 1:Malayalam to English; 2:Thesaurus

    /**
     * Rows of the whole search as reported by its CursorPage, not just the loaded blocks.
     */
    private int totalCount = 0;
    /**
     * First row of the block in cursor, always a multiple of 250.
     */
    private int pageOffset = 0;
    /**
     * End, exclusive, of the block in cursor: pageOffset + 250, cut to totalCount when moving
     * forward. A bind at or past it moves the window on.
     */
    private int pageLimit = 250;

    private WordCursorAdapter(DictionaryDatabase database, Cursor cursor) {
        this.database = database;
        this.cursor = cursor;

        if(loadTask != null) {
            try {
                loadTask.cancel(true);
            }
            catch (Exception ex) {
                Log.d("DA", ex.getLocalizedMessage() + "!!");
            }
        }

        try {
            pageCursor.close();
        }
        catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }

        // Any change to, or invalidation of, the first search's cursor redraws the list; cursors
        // set by later calls get no observer.
        CursorObserver observer = new CursorObserver();
        if(this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
    }

    /**
     * A null page sets totalCount to 0 and the cursor to null. A later call closes the blocks of
     * the search it replaces.
     */
    public static WordCursorAdapter obtain(DictionaryDatabase database,
                                           String query, CursorPage page, WordListener listener, int type) {

        if (instance == null) {
            instance = new WordCursorAdapter(database, page == null ? null: page.cursor);
        }
        else {
            instance.database = database;
            if(instance.loadTask != null)
            {
                try {
                    instance.loadTask.cancel(true);
                }
                catch (Exception ex) {
                    Log.d("DA", ex.getLocalizedMessage() + "!!");
                }
            }
            instance.closeBlocks();
            instance.cursor = page == null ? null: page.cursor;
        }

        // For example, a page with count 600 gives 600 rows, read as blocks at 0, 250 and 500.
        instance.totalCount = page == null ? 0: page.count;

        instance.searchType = type;
        instance.database = database;
        instance.listener = listener;
        instance.query = query;
        instance.pageOffset = 0;
        instance.pageLimit = 250;

        // Loads the block starting at row 250 into pageCursor in the background, ahead of any
        // scroll, once the search it belongs to is set.
        instance.loadTask = instance.new PageLoadTask();
        instance.loadTask.execute(1, instance.pageLimit);

        return instance;
    }

    private Cursor cursor;
    private DictionaryDatabase database;
    /**
     * Block before cursor's, kept so scrolling back can reuse it; closed when the window moves
     * forward again.
     */
    private Cursor previousCursor;
    /**
     * Block after cursor's, preloaded in the background; closed when the window moves back.
     */
    private Cursor pageCursor;
    /**
     * The one background load in flight; each new load cancels the last, and awaitLoad waits for
     * it.
     */
    private PageLoadTask loadTask;
    WordListener listener = null;

    // target 0 fills the previous page cursor, any other value the next page cursor
    private void loadPage(int target, int offset) {

        // Runs on the loader thread. The search method follows searchType; any other type leaves
        // page null, so the target cursor becomes null and nothing more is done.
        CursorPage page = null;

        if(searchType == 0)
        {
            page = database.searchEnglishWords(query, offset);
        }
        else if(searchType == 1)
        {
            page = database.searchMalayalamWords(query, offset);
        }
        else if(searchType == 2)
        {
            page = database.searchThesaurus(query, offset);
        }

        try {
            Cursor loaded;
            if(target == 0) {
                previousCursor = page == null ? null: page.cursor;

                if(previousCursor == null) {
                    return;
                }
                loaded = previousCursor;
            }
            else {
                pageCursor = page == null ? null: page.cursor;

                if(pageCursor == null) {
                    return;
                }
                loaded = pageCursor;
            }
            loaded.moveToFirst();
        }
        catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }
    }

    @Override
    public int getItemCount() {
        // With a query but no matches there is still one row, the request-word row: totalCount 0
        // gives 1, and 40 gives 40. With an empty or null query the count is totalCount itself.
        if(query != null && !query.equals("")) {
            return totalCount == 0 ? 1 : totalCount;
        }

        return totalCount;
    }

    /**
     * Replaces the search in place, like obtain for an existing adapter. page must not be null,
     * since page.count is read outside any catch. It preloads the second block only when the
     * search has more than 250 rows.
     */
    public void setQuery(String query, CursorPage page, int type) {
        searchType = type;

        try {
            closeBlocks();
        }
        catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }

        try {
            cursor = page.cursor;
        }catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }

        totalCount = page.count;
        this.query = query;
        // Paging starts again from the first block, as in obtain.
        pageOffset = 0;
        pageLimit = 250;

        try {
            loadTask.cancel(true);
        }catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }

        // A search of 250 rows or fewer fits in one block, so nothing is preloaded.
        if(totalCount > 250) {
            loadTask = new PageLoadTask();
            loadTask.execute(1, 250);
        }

        try {
            notifyDataSetChanged();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {

        if(totalCount == 0)
        {
            holder.wordView.setText(R.string.request_word);
            holder.speakButton.setVisibility(View.GONE);
            // The request row sends the query to the listener through RequestClickListener; no
            // cursor is read.
            holder.root.setOnClickListener(new RequestClickListener(this));

            try {
                notifyDataSetChanged();
            }catch (Exception ex) {
                ex.getLocalizedMessage();
            }

            return;
        }

        // Forward move by one block. For example, with the first block shown, binding position 250
        // makes block 0 previous and block 250 current, sets pageOffset to 250 and pageLimit to
        // 500, and preloads the block at 500 into pageCursor.
        if(position >= pageLimit) {
            awaitLoad();
            try {
                // The block two behind the new current one is no longer kept.
                previousCursor.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.d("DA", ex.getLocalizedMessage() + "!!");
            }

            previousCursor = cursor;

            cursor = pageCursor;
            pageOffset += 250;

            // A preload that found nothing is done again here, into cursor.
            if(cursor == null || cursor.getCount() == 0) {
                loadPage(1, pageOffset);
                cursor = pageCursor;
            }

            pageLimit = pageOffset + 250;

            // For example, totalCount 600 and pageOffset 500 give 750, cut to 600.
            if(pageLimit > totalCount)
            {
                pageLimit = totalCount;
            }

            if(loadTask != null) {
                try {
                    loadTask.cancel(true);
                }
                catch (Exception ex) {
                    Log.d("DAv", ex.getLocalizedMessage() + "!!");
                }
            }

            loadTask = new PageLoadTask();
            // Loads the block starting at the new pageLimit, the one after the current block.
            loadTask.execute(1, pageLimit);
        }
        else if (position < pageOffset)
        {
            awaitLoad();
            try {
                pageCursor.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.d("DA1", ex.getLocalizedMessage() + "!!");
            }

            pageCursor = cursor;
            cursor = previousCursor;
            pageOffset -= 250;

            // As in the forward move, an empty block is fetched again at once, here into
            // previousCursor, and then made current.
            if(cursor == null || cursor.getCount() == 0) {
                loadPage(0, pageOffset);
                cursor = previousCursor;
            }

            pageLimit = pageOffset + 250;

            if(loadTask != null) {
                try {
                    loadTask.cancel(true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The block before the current one.
            loadTask = new PageLoadTask();
            loadTask.execute(0, pageOffset - 250);
        }

        // position/250 is integer division. Example: position 612 gives 612 - 2*250 = 112, the row
        // inside the block.
        int pos = position >= 250 ? position - position/250 * 250: position;

        try {
            // A closed cursor is queried again, at the offset of its block.
            if(cursor.isClosed()) {

                CursorPage page = null;

                if(searchType == 0)
                {
                    page = database.searchEnglishWords(query, pageOffset);
                }
                else if(searchType == 1)
                {
                    page = database.searchMalayalamWords(query, pageOffset);
                }
                else if(searchType == 2)
                {
                    page = database.searchThesaurus(query, pageOffset);
                }

                if(page != null) {
                    cursor = page.cursor;
                }
            }
            cursor.moveToPosition(pos);

            // Columns are read as 0 id, 1 word, 2 meaning.
            WordRecord record = new WordRecord(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2));

            if(holder.root != null && holder.root.getTag() != null) {
                if(holder.root.getTag().toString().equals("" + record.id)) {
                    return;
                }
            }

            String word = record.word;
            String meaning = record.meaning;

            // Thesaurus meanings are comma separated; "big,large" becomes "big; large", and the
            // bullet step then gives two bulleted lines.
            meaning = searchType == 2 ? (meaning.replace(",", "; ")): meaning;

            // bullets
            holder.root.setTag(String.valueOf(record.id) + "<>" + word);
            holder.wordView.setText(word);
            holder.meaningView.setText("  • " + meaning.replace("; ","\n  • "));

            // Both the row and its speak button use this adapter's onClick, which tells them apart
            // by tag.
            holder.root.setOnClickListener(this);
            holder.speakButton.setOnClickListener(this);
            holder.speakButton.setVisibility(View.GONE);
            holder.speakButton.setTag("<speak>: " + word);

            if(searchType == 0)
            {
                holder.speakButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.speakButton.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.d("DA2", ex.getLocalizedMessage() + "!!");
        }
    }

    class WordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View root;
        TextView wordView;
        TextView meaningView;
        ImageView speakButton;
        ImageView removeButton;

        WordHolder(View root) {
            super(root);

            this.root = root;
            wordView = this.root.findViewById(R.id.word);
            meaningView = this.root.findViewById(R.id.meaning);
            speakButton = this.root.findViewById(R.id.speak);
            removeButton = this.root.findViewById(R.id.remove);
        }

        @Override
        public void onClick(View view) { }
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.word_view, parent, false);
        return new WordHolder(view);
    }

    /**
     * Runs loadPage off the main thread with the target and offset given to execute; for example,
     * execute(1, 500) fills pageCursor with the block at row 500.
     */
    private class PageLoadTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {

            loadPage(params[0], params[1]);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
        }
    }

    private class CursorObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            try {
                notifyDataSetChanged();
            }
            catch (Exception ex) {
                ex.getLocalizedMessage();
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            try {
                notifyDataSetChanged();
            }
            catch (Exception ex) {
                ex.getLocalizedMessage();
            }
        }
    }

    /**
     * Lets a caller stop the running background page load; with no task yet the failure is caught
     * and logged.
     */
    public void cancelLoad() {

        try {
            loadTask.cancel(true);
        }
        catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }

    }

    /**
     * Waits for the running page load, so that the blocks are not swapped while the loader thread
     * still fills one of them. A null or cancelled task throws, and the catch logs it.
     */
    private void awaitLoad() {
        try {
            loadTask.get();
        }
        catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }
    }

    /**
     * Closes the current, previous and next blocks of the search being replaced; a missing one is
     * skipped.
     */
    private void closeBlocks() {
        if(cursor != null) {
            cursor.close();
        }
        if(previousCursor != null) {
            previousCursor.close();
        }
        if(pageCursor != null) {
            pageCursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Tags set in onBindViewHolder decide the action: "<speak>: apple" speaks "apple", and
        // "42<>apple" reports id 42 and word "apple". A tag of any other form throws inside and is
        // dropped.
        try {
            String tag = v.getTag().toString();

            if (tag.startsWith("<speak>: ")) {
                String word = tag.replace("<speak>: ", "");
                listener.onWordSpeakClicked(word, (ImageView) v);
            }
            else {
                try {
                    int wordId = Integer.parseInt(tag.split("<>")[0]);
                    String word = tag.split("<>")[1];
                    listener.onWordClicked(wordId, word);
                }catch (Exception e) {
                    e.getLocalizedMessage();
                }

            }
        }
        catch (Exception ex) {
            Log.d("DA", ex.getLocalizedMessage() + "!!");
        }
    }

    public interface WordListener {
        void onWordClicked(int id, String word);
        void onWordSpeakClicked(String word, ImageView sender);
        void onRequestWord(String word);
    }
}
