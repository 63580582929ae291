/*
 * Opens the detail screen for one recent word: a tap builds an intent for WordDetailActivity
 * carrying the item's word, id and dictionary, and starts it for a result with request code 0. It
 * starts it from the adapter's context, which must be an Activity for the cast to succeed.
 */
package org.garbevik.bhashamithram.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.garbevik.bhashamithram.WordDetailActivity;
import org.garbevik.bhashamithram.database.SearchResult;

class DetailClickListener implements View.OnClickListener {

    final RecentWordAdapter adapter;
    final SearchResult item;

    DetailClickListener(RecentWordAdapter adapter, SearchResult item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        Intent detailIntent = new Intent(adapter.context, WordDetailActivity.class);
        detailIntent.putExtra("WORD", this.item.getWord());
        detailIntent.putExtra("ID", item.getId());
        detailIntent.putExtra("TYPE", item.getDictionary());
        ((Activity)adapter.context).startActivityForResult(detailIntent, 0);
    }
}
