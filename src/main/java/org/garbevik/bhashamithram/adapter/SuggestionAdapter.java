/*
 * Supplies rows for a suggestion drop-down from a list of WordEntry items, showing each entry's
 * word and reporting a tapped word to a SuggestionListener. The list is not computed here: callers
 * hand in a new one through setSuggestions, and the filter only announces the change. Filtering
 * through getFilter therefore redraws whatever list was set last. getItem and getItemId return
 * fixed null and 0 rather than looking anything up.
 */
package org.garbevik.bhashamithram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.database.WordEntry;

public class SuggestionAdapter extends BaseAdapter implements Filterable, View.OnClickListener {

    private Context context;
    private ArrayList<WordEntry> suggestions;
    private Filter filter = new SuggestionFilter();
    private SuggestionListener listener;

    public SuggestionAdapter(Context context, ArrayList<WordEntry> suggestions, SuggestionListener listener) {
        this.context = context;
        this.suggestions = suggestions;
        this.listener = listener;
    }

    /**
     * Replaces the list and listener but sends no notification itself; a filter pass does that.
     */
    public void setSuggestions(ArrayList<WordEntry> suggestions, SuggestionListener listener) {
        this.suggestions = suggestions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // A recycled row keeps its inflated layout and only gets new text and the click listener.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.auto_complete, parent, false);
        }

        TextView suggestionView = convertView.findViewById(R.id.suggestion);
        suggestionView.setText(suggestions.get(position).word);
        suggestionView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        listener.onSuggestionSelected(((TextView)v).getText().toString());
    }

    public interface SuggestionListener {
        void onSuggestionSelected(String word);
    }

    private class SuggestionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // No results are computed; Filter runs this on a worker thread and then calls
            // publishResults on the main thread with these null results.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // A list that is not empty is refreshed; an empty one invalidates the earlier rows.
            if (suggestions.size() > 0) {
                notifyDataSetChanged();
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
