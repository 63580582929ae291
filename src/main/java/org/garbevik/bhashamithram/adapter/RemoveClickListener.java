/*
 * Removes one recent word when its remove button is tapped. It drops the row from the adapter's
 * shared list, deletes the stored recent entry by id and dictionary through the adapter's
 * database, and redraws the whole list.
 */
package org.garbevik.bhashamithram.adapter;

import android.util.Log;
import android.view.View;

import org.garbevik.bhashamithram.database.SearchResult;

class RemoveClickListener implements View.OnClickListener {
    final RecentWordAdapter adapter;
    final RecentWordAdapter.RecentWordHolder holder;
    final SearchResult item;

    RemoveClickListener(RecentWordAdapter adapter,
                        RecentWordAdapter.RecentWordHolder holder, SearchResult item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        // The holder's adapter position is the index of its row in the list.
        adapter.items.remove(holder.getAdapterPosition());
        Log.e("word_to_remove", item.getId() + " , " + item.getDictionary());
        adapter.database.removeRecent(item.getId(), item.getDictionary());
        // A full refresh rebinds every row, since the positions after the removed one all shift by
        // one.
        adapter.notifyDataSetChanged();
    }
}
