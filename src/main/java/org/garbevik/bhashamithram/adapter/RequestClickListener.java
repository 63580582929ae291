/*
 * Passes the adapter's current query text to its word listener's onRequestWord when the request
 * row is tapped.
 */
package org.garbevik.bhashamithram.adapter;

import android.view.View;

class RequestClickListener implements View.OnClickListener {
    final WordCursorAdapter adapter;

    RequestClickListener(WordCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {adapter.listener.onRequestWord(adapter.query);}
}
