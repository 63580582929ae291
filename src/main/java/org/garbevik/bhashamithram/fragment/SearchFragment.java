/*
 * Shows a vertical list of search results for one type, backed by a WordCursorAdapter over the
 * given database and page. newInstance stores the callback, page, type, database and query in
 * fields. onCreateView builds the list and runs search with the stored query, turning null into an
 * empty string. search can be called again later: the first call creates the adapter, and later
 * ones reuse it with the new query. onResume keeps the soft keyboard hidden.
 */
package org.garbevik.bhashamithram.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.garbevik.bhashamithram.BhashaMithramActivity;
import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.adapter.WordCursorAdapter;
import org.garbevik.bhashamithram.database.CursorPage;
import org.garbevik.bhashamithram.database.DictionaryDatabase;

public class SearchFragment  extends Fragment {
    RecyclerView resultsList;
    CursorPage page;
    WordCursorAdapter adapter;
    WordCursorAdapter.WordListener searchCallback;
    DictionaryDatabase database =null;
    /**
     * This fragment's own last query, searched again when its view is built.
     */
    String query ="";
    int type ;
    public static SearchFragment newInstance(WordCursorAdapter.WordListener searchCallback,CursorPage page,int type,DictionaryDatabase database,String query ) {

        SearchFragment f = new SearchFragment();
        f.type =type;
        f.database =database;
        f.searchCallback=searchCallback;
        f.page=page;

        f.query=query;
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.content_main, container, false);
        resultsList = view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(linearLayoutManager);
        if(query==null) {
            query="";
        }

        search(query,page);

        // Two-pane mode is set from whether this layout has a details container and is kept in a
        // static field on the activity.
        BhashaMithramActivity.twoPane=(view.findViewById(R.id.details_container)!=null);
        return view;
    }

    public void search(String q,CursorPage page) {
        query=q;

        // resultsList is null until onCreateView runs; the try keeps stopScroll from throwing
        // then.
        try { resultsList.stopScroll(); }catch(Exception e ) { }
        if(adapter ==null) {

            // The first search creates the adapter from the stored database, callback and type.
            adapter = WordCursorAdapter.obtain(database,q,page,searchCallback,type);
        }
        else {
            try {
                // A later search cancels the adapter's pending load before giving it the new
                // query, page and type; a failure to cancel is only logged.
                adapter.cancelLoad();
            }catch(Exception e ) {
                Log.d("DA",e.getLocalizedMessage() +"!");
            }
            adapter.setQuery(q,page,type);
            resultsList.setAdapter(adapter);
        }

        // Before the view exists, the adapter is only created; onCreateView's own search call
        // attaches it.
        if(resultsList != null)
            resultsList.setAdapter(adapter);
    }

    /**
     * Only stops any scroll in progress; the adapter and its data stay as they are.
     */
    public void clearResults() {
        resultsList.stopScroll();
    }


}
