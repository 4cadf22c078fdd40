/*
 * Supplies a FragmentPagerAdapter with pages and tab titles from two parallel lists that
 * addFragment fills. The pager takes the page count from getCount and looks up getItem and
 * getPageTitle by position.
 */
package com.calsavio.cansense;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments and titles are appended in pairs, so one position indexes both lists. A position at or
 * past the fragment count throws IndexOutOfBoundsException.
 */
class ScoreChartPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ScoreChartPagerAdapter(android.support.v4.app.FragmentManager fm){
        super(fm);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public void addFragment(android.support.v4.app.Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public int getCount() {
        // Only the fragment list sets the count. It matches the title list as long as nothing but
        // addFragment appends to either list.
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return this.titles.get(position);
    }
}
