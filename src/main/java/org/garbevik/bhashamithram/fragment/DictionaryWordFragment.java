/*
 * Shows one dictionary entry: the word, its meaning split into bullet lines, a list of similar
 * words read from a cursor and, for type 0 only, a speak button. newInstance sets every input
 * directly on fields, and onCreateView reads them to build the view. Choosing a similar word
 * reaches the select listener through the adapter, and a speak click goes through
 * SpeakClickListener to speakListener.
 */
package org.garbevik.bhashamithram.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.adapter.SimilarWordCursorAdapter;

public class DictionaryWordFragment extends Fragment {

    String word="";
    String meaning="";
    SimilarWordCursorAdapter.SimilarWordSelectListener wordListener;
    SpeakListener speakListener;
    Cursor cursor;
    int type;
    public interface SpeakListener {
        public void onWordSpeakClicked(String word,ImageView source);
    }
    /**
     * Keeps each value in a plain field rather than the arguments bundle; the cursor is handed to
     * the list adapter only when the view is created.
     */
    public static DictionaryWordFragment newInstance(String word,String meaning,Cursor cursor,SimilarWordCursorAdapter.SimilarWordSelectListener selectListener,SpeakListener speakListener,int type) {
        DictionaryWordFragment fragment = new DictionaryWordFragment();
        fragment.word=word;
        fragment.cursor = cursor;
        fragment.wordListener = selectListener;
        fragment.meaning = meaning;
        fragment.speakListener = speakListener;
        fragment.type=type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_word, container, false);
        RecyclerView similarWords = root.findViewById(R.id.word_details);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        similarWords.setLayoutManager(linearLayoutManager);
        // The meaning is split on "; " into bullet lines, e.g. "a; b" is shown as "  • a" and "  •
        // b" on two lines.
        similarWords.setAdapter(SimilarWordCursorAdapter.obtain(cursor,wordListener));
        ((TextView)root.findViewById(R.id.selected_word)).setText(word);
        ((TextView)root.findViewById(R.id.selected_word_meaning)).setText( "  • "+meaning.replace("; ", "\n  • "));

        // Both branches below overwrite this value.
        int speakVisibility=View.VISIBLE;

        // Only type 0 shows a speak button; the word goes in its tag for the click listener to
        // read.
        if(type ==0) {
            root.findViewById(R.id.speak).setTag(word);
            root.findViewById(R.id.speak).setOnClickListener(new SpeakClickListener(this));

            speakVisibility=View.VISIBLE;
        }
        else {
            speakVisibility=View.GONE;
        }

        root.findViewById(R.id.speak).setVisibility(speakVisibility);



        return root;
    }
}
