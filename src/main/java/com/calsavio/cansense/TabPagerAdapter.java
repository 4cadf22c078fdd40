/*
 * Pager adapter backed by two parallel lists of fragments and tab titles. addFragment appends to
 * both lists, so position i gives both the page and its title, and the page count is the list
 * size.
 */
package com.calsavio.cansense;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments
            = new ArrayList<>();
    private final List<String> titles
            = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // This throws IndexOutOfBoundsException for a position that no addFragment call has
        // filled.
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);

    }
}
