/*
 * Shows the fuel usage charts as four swipeable tabs in the shared chart layout. The first tab
 * holds the fuel efficiency chart, and the others split usage by road, peak time and day. onCreate
 * limits the font scale, inflates the layout, sets the toolbar with an up arrow, fills and links
 * the pager, and starts on the second page.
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
 * Sets up ViewPager, containing the fuel fragments.
 */
public class TrendUsageActivity extends BaseActivity {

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
            // Index 1 is the second fragment added, so this screen opens on the Road tab rather
            // than Fuel.
            viewPager.setCurrentItem(1);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        ChartTabsPagerAdapter chartTabsPagerAdapter = new ChartTabsPagerAdapter(getSupportFragmentManager());
        // Tab positions follow the order of these calls: 0 Fuel, 1 Road, 2 Peak and 3 Day.
        chartTabsPagerAdapter.addFragment(new EfficiencyChartFragment(), "Fuel");
        chartTabsPagerAdapter.addFragment(new RoadSegmentationFragment(), "Road");
        chartTabsPagerAdapter.addFragment(new TimeSegmentationFragment(), "Peak");
        chartTabsPagerAdapter.addFragment(new DaySegmentationFragment(), "Day");
        viewPager.setAdapter(chartTabsPagerAdapter);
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
