/*
 * Checks that SectionsPagerAdapter turns a page index past the tabs into a section fragment. Once
 * added to RecentActivity, that fragment's view holds a list, and its PageViewModel labels it with
 * the index plus one.
 */
package org.garbevik.bhashamithram.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.RecentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionFragmentTest {

    @Test
    public void aPagePastTheTabsIsASectionWhoseModelLabelsItsNumber() throws Exception {
        RecentActivity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
        Fragment page = new SectionsPagerAdapter(activity, activity.getSupportFragmentManager()).getItem(3);
        // commitNow runs the transaction at once, so the fragment's view exists for the next
        // check.
        activity.getSupportFragmentManager().beginTransaction().add(page, "section").commitNow();
        assertNotNull(page.getView().findViewById(R.id.list));

        PageViewModel model = ViewModelProviders.of(page).get(PageViewModel.class);
        // The label is read through the private sectionLabel field, so renaming that field makes
        // this fail with a NoSuchFieldException.
        Field field = PageViewModel.class.getDeclaredField("sectionLabel");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        LiveData<String> label = (LiveData<String>) field.get(model);
        List<String> labels = new ArrayList<>();
        label.observeForever(labels::add);
        // observeForever hands over the value already set at once, so index 3 shows as section 4.
        assertEquals("Hello world from section: 4", labels.get(0));
    }
}
