/*
 * Lists recently searched words of type 2 in a one-column grid, using the same adapter as the
 * other recent-word lists with no speak listener. onCreateView builds the list, the adapter and
 * the items list. reloadItems, run from both onStart and onResume, refills items from a new
 * DictionaryDatabase and refreshes the adapter.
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

public class RecentWordsTypeTwoFragment extends Fragment {

    RecyclerView recyclerView;
    RecentWordAdapter adapter;
    List<SearchResult> items ;
    Context context;
    DictionaryDatabase historyStore =null;
    int itemCount=0;
    String title="";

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
        // Context is taken from the container, so reloadItems uses getContext() instead.
        context=container.getContext();

        items=new ArrayList<>();
        recyclerView =view.findViewById(R.id.list);
        adapter = new RecentWordAdapter(context, 2,items,null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context,1));
        recyclerView.setAdapter(adapter);



        return view;
    }


    /**
     * Needs onCreateView to have run, since items and adapter are created there; each call opens a
     * new DictionaryDatabase.
     */
    public  void  reloadItems(){

        try {

            historyStore=new DictionaryDatabase(getContext());
        }catch(Exception e ) {
            e.printStackTrace();
        }

        List<SearchResult> results  = historyStore.getRecentWords(2);
        items.clear();
        if(results.size()==0)
        {
            // With no history, the list holds a single "No Recent Words" row whose numeric fields
            // are -1.
            items.add(new SearchResult(-1,-1,"No Recent Words",""));
        }
        else
        {

            for(int i = 0 ; i<results.size();i++) {

                items.add(results.get(i));
            }
        }

        // Redraws the whole list, since items was cleared and refilled in place.
        adapter.notifyDataSetChanged();
    }

}
