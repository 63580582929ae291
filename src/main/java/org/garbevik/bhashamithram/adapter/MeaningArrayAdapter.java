/*
 * Shows an array of meaning strings as a list, one text row per string, and reports the text of a
 * tapped row to a MeaningListener. One static adapter is shared: obtain creates it on first use
 * and on every call swaps in the new array and listener, so every caller of obtain holds the same
 * object. obtain sends no change notification itself.
 */
package org.garbevik.bhashamithram.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.garbevik.bhashamithram.R;

public class MeaningArrayAdapter extends RecyclerView.Adapter<MeaningArrayAdapter.MeaningArrayHolder>
        implements View.OnClickListener {

    /**
     * Held for the life of the class, so every call to obtain returns this same adapter.
     */
    private static MeaningArrayAdapter instance;

    public static MeaningArrayAdapter obtain(String[] meanings, MeaningListener listener) {

        if (instance == null) {
            instance = new MeaningArrayAdapter();
        }

        instance.meanings = meanings;
        instance.listener = listener;

        return instance;
    }

    private String[] meanings;
    private MeaningListener listener = null;

    @Override
    public int getItemCount() {
        return meanings.length;
    }

    @Override
    public void onBindViewHolder(MeaningArrayHolder holder, int position) {
        try {
            holder.meaningView.setText(meanings[position]);
            // The adapter itself is the click handler, so onClick receives this TextView and reads
            // its text back.
            holder.meaningView.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class MeaningArrayHolder extends RecyclerView.ViewHolder {

        View root;
        TextView meaningView;

        MeaningArrayHolder(View root) {
            super(root);

            this.root = root;
            meaningView = this.root.findViewById(R.id.meaning);
        }
    }

    @Override
    public MeaningArrayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.word_meaning_view, parent, false);
        return new MeaningArrayHolder(view);
    }

    public interface MeaningListener {
        void onMeaningSelected(String meaning);
    }

    @Override
    public void onClick(View v) {
        listener.onMeaningSelected(((TextView)v).getText().toString());
    }
}
