package org.garbevik.bhashamithram.ui.main;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.garbevik.bhashamithram.R;
import org.garbevik.bhashamithram.fragment.RecentWordsFragment;
import org.garbevik.bhashamithram.fragment.RecentWordsTypeOneFragment;
import org.garbevik.bhashamithram.fragment.RecentWordsTypeTwoFragment;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the positions in getItem(int): 0, 1 and 2 each pair a title with its
     * fragment.
     */
    @StringRes
    private static final int[]TAB_TITLES= {
        R.string.englist_malayalam,
        R.string.mal_english,
        R.string.mal_nanartham
    };
    private final Context context;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Called to instantiate the fragment for the given page.
        switch (position){
            case 0:
                return  new RecentWordsFragment();
            case 1:
                return new RecentWordsTypeOneFragment();
            case 2:
                return new RecentWordsTypeTwoFragment();
            default:
                // Never reached while the count is 3; a position of 3 or more would give section
                // position + 1.
                return SectionFragment.newInstance(position + 1);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException, so the count must stay
        // within this array's length.
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
