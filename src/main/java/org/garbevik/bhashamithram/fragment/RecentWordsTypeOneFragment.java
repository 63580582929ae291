/*
 * Lists recently searched words of type 1 in a one-column grid, using the same adapter as the
 * type-0 list but with no speak listener. onCreateView builds the list, the adapter and the items
 * list. reloadItems, run from both onStart and onResume, refills items from a new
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

public class RecentWordsTypeOneFragment  extends Fragment {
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
        // The adapter and layout manager get the container's context.
        context=container.getContext();

        items=new ArrayList<>();
        recyclerView =view.findViewById(R.id.list);
        adapter = new RecentWordAdapter(context, 1,items,null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context,1));
        recyclerView.setAdapter(adapter);


        return view;

    }


    /**
     * Needs onCreateView to have run, since items and adapter are created there.
     */
    public  void  reloadItems(){

        try {

            historyStore=new DictionaryDatabase(getContext());
        }catch(Exception e ) {
            e.printStackTrace();
        }

        List<SearchResult> results  = historyStore.getRecentWords(1);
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

        // itemCount counts the shown rows, so it is 1 when only that row is present.
        itemCount=items.size();
        adapter.notifyDataSetChanged();
    }
}
