/*
 * Lists similar words read from column 0 of a database cursor and reports a tapped word to a
 * SimilarWordSelectListener. When the cursor is null or has no rows, the list shows a single "No
 * Similar Words !!" row instead. As with the other shared adapters, obtain keeps one static
 * instance and on every call swaps in the new cursor and listener without notifying the list.
 */
package org.garbevik.bhashamithram.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.garbevik.bhashamithram.R;

public class SimilarWordCursorAdapter extends RecyclerView.Adapter<SimilarWordCursorAdapter.SimilarWordCursorHolder>
        implements View.OnClickListener {

    private static SimilarWordCursorAdapter instance;

    public static SimilarWordCursorAdapter obtain(Cursor cursor, SimilarWordSelectListener listener) {

        if (instance == null) {
            instance = new SimilarWordCursorAdapter();
        }

        instance.cursor = cursor;
        instance.listener = listener;

        return instance;
    }

    private Cursor cursor;
    private SimilarWordSelectListener listener = null;

    @Override
    public int getItemCount() {
        // A null cursor still counts one row, for the placeholder; likewise a cursor of 0 rows
        // gives 1, and one of 7 rows gives 7.
        if(cursor == null) {
            return 1;
        }

        int count = cursor.getCount();

        return count == 0 ? 1: count;
    }

    @Override
    public void onBindViewHolder(SimilarWordCursorHolder holder, int position) {
        // The placeholder row gets no click listener, and loses the one of a word that its holder
        // showed before, so tapping it never reaches the listener.
        if(cursor == null || cursor.getCount() == 0) {
            holder.wordView.setText("No Similar Words !!");
            holder.wordView.setOnClickListener(null);
        }
        else {
            try {
                // The shared cursor is moved to the row being bound before column 0 is read, so
                // the read depends on this call coming first.
                cursor.moveToPosition(position);

                holder.wordView.setText(cursor.getString(0));
                // The adapter handles the click and reads the word back from the TextView's text.
                holder.wordView.setOnClickListener(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class SimilarWordCursorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View root;
        TextView wordView;
        TextView meaningView;

        SimilarWordCursorHolder(View root) {
            super(root);

            this.root = root;
            wordView = this.root.findViewById(R.id.word);
            meaningView = this.root.findViewById(R.id.meaning);
        }

        @Override
        public void onClick(View view) { }
    }

    @Override
    public SimilarWordCursorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.similar_word_view, parent, false);
        return new SimilarWordCursorHolder(view);
    }

    public interface SimilarWordSelectListener {
        void onSimilarWordSelected(String word);
    }

    @Override
    public void onClick(View v) {
        listener.onSimilarWordSelected(((TextView)v).getText().toString());
    }
}
