/*
 * Shows an array of similar words, one text row each, and reports a tapped row's word to a
 * SimilarWordArraySelectListener. A single static adapter is shared: obtain builds it on first use
 * and on every call replaces its array and listener, then returns it. All callers therefore hold
 * the same object, and obtain sends no change notification. Rows are bound from the array by
 * position, and the adapter itself handles row clicks.
 */
package org.garbevik.bhashamithram.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.garbevik.bhashamithram.R;

public class SimilarWordArrayAdapter extends RecyclerView.Adapter<SimilarWordArrayAdapter.SimilarWordArrayHolder>
        implements View.OnClickListener {

    private static SimilarWordArrayAdapter instance;

    public static SimilarWordArrayAdapter obtain(String[] words, SimilarWordArraySelectListener listener) {

        if (instance == null) {
            instance = new SimilarWordArrayAdapter();
        }

        instance.words = words;
        instance.listener = listener;

        return instance;
    }

    private String[] words;
    private SimilarWordArraySelectListener listener = null;

    @Override
    public int getItemCount() {
        return words.length;
    }

    @Override
    public void onBindViewHolder(SimilarWordArrayHolder holder, int position) {
        try {
            holder.wordView.setText(words[position]);
            // The adapter, not the holder, receives the click, so onClick gets this TextView and
            // sends its text.
            holder.wordView.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class SimilarWordArrayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View root;
        TextView wordView;
        TextView meaningView;

        SimilarWordArrayHolder(View root) {
            super(root);

            this.root = root;
            wordView = this.root.findViewById(R.id.word);
            meaningView = this.root.findViewById(R.id.meaning);
        }

        @Override
        public void onClick(View view) { }
    }

    @Override
    public SimilarWordArrayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.similar_word_view, parent, false);
        return new SimilarWordArrayHolder(view);
    }

    public interface SimilarWordArraySelectListener {
        void onSimilarWordSelected(String word);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because only word TextViews are given this adapter as their click
        // listener.
        listener.onSimilarWordSelected(((TextView)v).getText().toString());
    }
}
