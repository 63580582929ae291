/*
 * Holds a page's section index in LiveData and derives a label string from it through
 * SectionLabelMapper whenever the index changes.
 */
package org.garbevik.bhashamithram.ui.main;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

public class PageViewModel extends ViewModel {

    private MutableLiveData<Integer> section = new MutableLiveData<>();
    private LiveData<String> sectionLabel = Transformations.map(section, new SectionLabelMapper(this));

    public void setSection(int index){
        section.setValue(index);
    }
}
