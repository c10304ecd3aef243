package com.velvavo.eamp.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of fragments, with optional page titles (used by TabLayout.setupWithViewPager).
 * The list is held, not copied, so fragments added to it later show after notifyDataSetChanged.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private List<String> pageTitles = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // The default behaviour still calls setUserVisibleHint, which BaseFragment relies on.
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter reuses a fragment it has already added for a position, so getItem
        // runs only the first time that position is shown.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A page without a title gets null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list leaves the later pages untitled, and a null
        // list leaves every page untitled.
        return pageTitles != null && position < pageTitles.size() ? pageTitles.get(position) : null;
    }

    public List<String> getPageTitles() {
        return pageTitles;
    }

    public void setPageTitles(List<String> pageTitles) {
        // The list is held, not copied, like the fragment list.
        this.pageTitles = pageTitles;
    }
}
