/*
 * Pager adapter that serves fragments and their tab titles from two parallel lists. addFragment
 * appends to both, so a position picks a fragment and its title from the same index.
 */
package com.calsavio.cansense;

import java.util.ArrayList;
import java.util.List;

class TabsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Kept in step with titles, because addFragment is the only method that writes to either list.
     */
    private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabsPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // A position at or past the number of added fragments makes List.get throw.
        return fragments.get(position);
    }

    public void addFragment(android.support.v4.app.Fragment fragment, String title) {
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
