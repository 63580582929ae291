package org.garbevik.bhashamithram.ui.main;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.s;

public class PageViewModel extends ViewModel {

    private s<Integer> section = new s<>();
    /**
     * The label is derived from the section, so it changes whenever setSection posts a new value.
     */
    private LiveData<String> sectionLabel = Transformations.a(section, new SectionLabelMapper(this));

    public void setSection(int s){
        section.b(s);
    }
}
