/*
 * Lists recently searched words of type 0 in a one-column grid, with one notice row when there are
 * none. onAttach takes the host activity as the RecentWordAdapter.SpeakListener given to the
 * adapter. onCreateView creates the items list and adapter that reloadItems fills. Both onStart
 * and onResume call reloadItems, so a fresh start reads the history twice.
 */
package org.garbevik.bhashamithram.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.adapter.RecentWordAdapter;
import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.garbevik.bhashamithram.database.SearchResult;

public class RecentWordsFragment  extends Fragment {
    RecyclerView recyclerView;
    RecentWordAdapter adapter;
    List<SearchResult> items ;
    Context context;
    DictionaryDatabase historyStore =null;
    String title="";
    int itemCount=0;
    RecentWordAdapter.SpeakListener listener =null;

    @Override
    public void onResume() {
        super.onResume();
        reloadItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.content_main, container, false);

        items=new ArrayList<>();
        recyclerView =view.findViewById(R.id.list);
        adapter = new RecentWordAdapter(context,0,items,listener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context,1));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=getContext();
        // Throws ClassCastException unless the host implements RecentWordAdapter.SpeakListener.
        this.listener =(RecentWordAdapter.SpeakListener)context;
    }

    /**
     * Opens a new DictionaryDatabase on each call and refills the items list made in onCreateView,
     * then notifies the adapter; onCreateView must already have run.
     */
    public  void  reloadItems(){

        try {

            historyStore=new DictionaryDatabase(getContext());
        }catch(Exception e ) {
            e.printStackTrace();
        }

        List<SearchResult> results  = historyStore.getRecentWords(0);
        items.clear();
        if(results.size()==0)
        {
            // An empty history shows one "No Recent Words" row with -1 in both numeric fields.
            items.add(new SearchResult(-1,-1,"No Recent Words",""));
        }
        else
        {

            for(int i = 0 ; i<results.size();i++) {
                items.add(results.get(i));
            }
        }

        itemCount=items.size();
        adapter.notifyDataSetChanged();
    }
}
