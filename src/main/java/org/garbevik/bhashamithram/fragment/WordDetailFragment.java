/*
 * Shows one word's details taken from the first row of a supplied cursor: the word itself, a list
 * of meanings, a list of similar words, an example and an antonym. newInstance puts the cursor and
 * two listeners into fields, and onCreateView reads them later. So the fragment must be built
 * through newInstance before its view is created. The listeners are handed to the two list
 * adapters so that taps on those rows reach the caller.
 */
package org.garbevik.bhashamithram.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.adapter.MeaningArrayAdapter;
import org.garbevik.bhashamithram.adapter.SimilarWordArrayAdapter;

public class WordDetailFragment extends Fragment {
    /**
     * Read by column position: 0 is the word, 1 the comma-separated meanings, 2 the example, 3 the
     * comma-separated similar words and 4 the antonym.
     */
    Cursor cursor;
    RecyclerView meaningView;
    SimilarWordArrayAdapter.SimilarWordArraySelectListener listener;
    MeaningArrayAdapter.MeaningListener meaningListener;

    public static WordDetailFragment newInstance(Cursor cursor, SimilarWordArrayAdapter.SimilarWordArraySelectListener listener, MeaningArrayAdapter.MeaningListener meaningListener) {
        WordDetailFragment fragment = new WordDetailFragment();
        fragment.cursor = cursor;
        fragment.listener = listener;
        fragment.meaningListener = meaningListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thesaurus, container, false);

        RecyclerView wordDetails = view.findViewById(R.id.word_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wordDetails.setLayoutManager(layoutManager);
        try {
            // Only the first row is used; on an empty cursor moveToFirst returns false, and every
            // view keeps its layout default.
            if (cursor.moveToFirst()) {
                // Splitting on commas turns "a,b" into two rows, while an empty column gives one
                // empty row.
                wordDetails.setAdapter(SimilarWordArrayAdapter.obtain(cursor.getString(3).split(","), listener));
                ((TextView) view.findViewById(R.id.selected_word)).setText(cursor.getString(0));
                meaningView = view.findViewById(R.id.selected_word_meaning);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                meaningView.setLayoutManager(linearLayoutManager);
                String[] meanings = cursor.getString(1).split(",");
                meaningView.setAdapter(MeaningArrayAdapter.obtain(meanings, meaningListener));
                // An empty example column shows the na string resource instead of blank text; the
                // antonym below follows the same rule.
                if(cursor.getString(2).equals(""))
                ((TextView) view.findViewById(R.id.example)).setText(R.string.na);
                else
                    ((TextView) view.findViewById(R.id.example)).setText(cursor.getString(2));
                if(cursor.getString(4).equals(""))
                    ((TextView) view.findViewById(R.id.antonym)).setText(R.string.na);
                else
                    ((TextView) view.findViewById(R.id.antonym)).setText(cursor.getString(4));
            }
        } catch (Exception exception) {
            // Any exception while reading the columns is logged under the tag "DB", and the view
            // is returned as filled so far.
            Log.d("DB", exception.getLocalizedMessage() + "!");
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
