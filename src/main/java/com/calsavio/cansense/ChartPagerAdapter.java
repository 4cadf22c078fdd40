/*
 * Keeps pager pages as fragments with titles in two parallel lists, served by position in the
 * order addFragment received them.
 */
package com.calsavio.cansense;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

class ChartPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Shares its index with titles; addFragment appends to both, so the two lists always stay
     * equal in length.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ChartPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
