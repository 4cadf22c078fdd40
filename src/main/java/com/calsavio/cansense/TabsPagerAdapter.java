package com.calsavio.cansense;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments and titles are parallel lists. Position i in one matches position i in the other.
 */
class TabsPagerAdapter extends android.support.v4.app.av {
    private final List<android.support.v4.app.t> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabsPagerAdapter(android.support.v4.app.ag fm) {
        super(fm);
    }

    @Override
    public android.support.v4.app.t a(int position) {
        return fragments.get(position);
    }

    /**
     * Appends to both lists together, so positions follow insertion order and the two lists keep
     * the same length.
     */
    public void addFragment(android.support.v4.app.t fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
