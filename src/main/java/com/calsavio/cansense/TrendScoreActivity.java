/*
 * Shows the driving score charts as four swipeable tabs in the shared chart layout. onCreate
 * limits the font scale, inflates the layout, and sets the toolbar as the action bar with an up
 * arrow. It then fills the pager with the day, week, month and year score fragments, links the
 * tabs and starts on the second page.
 */
package com.calsavio.cansense;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.calsavio.cansense.app.BaseActivity;

/**
 * Sets up ViewPager, containing the score fragments
 */
public class TrendScoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Configuration configuration = getResources().getConfiguration();
        // Runs before setContentView, so the views are inflated after the font scale limit has
        // been applied.
        limitFontScale(configuration);

        setContentView(R.layout.activity_chart);

        Toolbar toolbar = findViewById(R.id.toolbar_chart);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewPager viewPager = findViewById(R.id.viewpager_chart);
        setupViewPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabs_chart);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        if (viewPager != null) {
            // Index 1 is the second fragment added, so the screen opens on the Week tab.
            viewPager.setCurrentItem(1);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ScoreChartPagerAdapter chartPagerAdapter = new ScoreChartPagerAdapter(getSupportFragmentManager());
        // Tab positions follow the order of these calls, from 0 for Today to 3 for Year.
        chartPagerAdapter.addFragment(new DayScoreFragment(), "Today");
        chartPagerAdapter.addFragment(new WeekScoreFragment(), "Week");
        chartPagerAdapter.addFragment(new MonthScoreFragment(), "Month");
        chartPagerAdapter.addFragment(new YearScoreFragment(), "Year");
        viewPager.setAdapter(chartPagerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        boolean response;
        switch(item.getItemId()){

            // The up arrow finishes this activity and reports the item handled, while all other
            // items are passed to the superclass.
            case android.R.id.home:
                finish();
                response=true;
                break;

            default:
                response = super.onOptionsItemSelected(item);
                break;
        }
        return response;
    }
}
