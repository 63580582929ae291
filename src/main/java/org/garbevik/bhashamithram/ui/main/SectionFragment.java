/*
 * Placeholder page that inflates content_main and pushes its section number into a PageViewModel
 * scoped to this fragment. newInstance stores the number in the arguments Bundle under
 * "section_number", and onCreate reads it back from there, defaulting to 1.
 */
package org.garbevik.bhashamithram.ui.main;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.garbevik.bhashamithram.R;

/**
 * A {@link Fragment} that displays a placeholder text
 * content.
 */
public class SectionFragment extends Fragment {

    private PageViewModel viewModel;
    // Required empty public constructor

    public SectionFragment() {
    }

    public static SectionFragment newInstance(int sectionNumber) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(
                R.layout.content_main, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this fragment scopes the model to it, so each page gets its own instance.
        viewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        // Stays 1 only without arguments; if arguments exist but lack the key, getInt returns 0.
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt("section_number");
        }
        viewModel.setSection(index);
    }
}
