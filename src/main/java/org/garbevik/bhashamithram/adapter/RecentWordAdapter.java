/*
 * Lists recent searches as rows of a word, bulleted meanings, a speak button and a remove button,
 * backed by a list of SearchResult items. Each bind gives the row fresh SpeakClickListener,
 * RemoveClickListener and DetailClickListener objects. These read this adapter's package-private
 * fields for the listener, the shared list and database, and the context. An item whose word is
 * "No Recent Words" is drawn as a centred placeholder without meaning, speak or remove controls.
 */
package org.garbevik.bhashamithram.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.garbevik.bhashamithram.database.SearchResult;

public class RecentWordAdapter extends RecyclerView.Adapter<RecentWordAdapter.RecentWordHolder>{

    int searchType = -1; // 0:English to Malayalam; 1:Malayalam to English; 2:Thesaurus
    List<SearchResult> items;
    /**
     * Read by SpeakClickListener when a speak button is tapped.
     */
    SpeakListener listener = null;
    Context context;
    /**
     * Used by RemoveClickListener to delete a removed row's record; stays null if opening it
     * failed in the constructor.
     */
    DictionaryDatabase database;

    public RecentWordAdapter(Context context, int type, List<SearchResult> results, SpeakListener listener) {
        this.context = context;
        searchType = type;
        items = results;
        this.listener = listener;

        try {
            database = new DictionaryDatabase(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, and RecyclerView recycles holders only within a
        // type, so a holder is rebound only to the position it was made for; onCreateViewHolder
        // ignores the type and inflates one layout.
        return position;
    }

    @Override
    public void onBindViewHolder (final RecentWordHolder holder, int position) {

        SearchResult item = items.get(position);
        String meaning = item.getMeaning();

        // The placeholder centres the word and hides the meaning view; a word bound after it at
        // the same position, and so in the same holder, puts both back.
        if(item.getWord().equals("No Recent Words")) {
            holder.wordView.setGravity(Gravity.CENTER);
            holder.meaningView.setVisibility(View.GONE);
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.wordView.setGravity(Gravity.START);
            holder.meaningView.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        // Thesaurus meanings are comma separated, so commas become "; " first; "big,large" becomes
        // "big; large" and then, below, two bulleted lines.
        meaning = searchType == 2 ? (meaning.replace(",", "; ")): meaning;

        holder.wordView.setText(item.getWord());
        holder.meaningView.setText("  • " + meaning.replace("; ", "\n  • "));

        holder.speakButton.setVisibility(View.GONE);
        // The tag carries the word for SpeakClickListener, which strips this prefix to get it
        // back.
        holder.speakButton.setTag("<speak>: " + item.getWord());

        if(searchType == 0 && !item.getWord().equals("No Recent Words"))
        {
            holder.speakButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.speakButton.setVisibility(View.GONE);
        }

        // New listeners on each bind capture the item now shown, so a rebound holder never acts on
        // its previous item.
        holder.speakButton.setOnClickListener(new SpeakClickListener(this));
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, holder, item));
        holder.root.setOnClickListener(new DetailClickListener(this, item));
    }

    @Override
    public RecentWordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.word_view, parent, false);
        return new RecentWordHolder(view);
    }

    public class RecentWordHolder extends RecyclerView.ViewHolder {

        View root;
        TextView wordView;
        TextView meaningView;
        ImageView speakButton;
        ImageView removeButton;

        public RecentWordHolder(View root) {
            super(root);

            this.root = root;
            wordView = this.root.findViewById(R.id.word);
            meaningView = this.root.findViewById(R.id.meaning);
            speakButton = this.root.findViewById(R.id.speak);
            removeButton = this.root.findViewById(R.id.remove);
        }
    }

    public interface SpeakListener {
        void onSpeakClicked(String word, ImageView sender);
    }
}
