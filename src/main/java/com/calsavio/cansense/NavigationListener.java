/*
 * Routes navigation drawer selections. Most items start an activity. The updates item asks the
 * main activity to refresh its traffic data, and the profile item picks a screen from the stored
 * account state. Every selection is marked checked, the drawer is closed afterwards, and true is
 * returned so the item shows as selected.
 */
package com.calsavio.cansense;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

/**
 * Navigation drawer item selection listener.
 */
class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    private final MainActivity activity;

    NavigationListener(MainActivity mainActivity) {

        activity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {

        menuItem.setChecked(true);
        switch (menuItem.getItemId()) {

            case R.id.nav_ratings:

                Intent storeIntent;
                try {
                    // This tries the store app's market scheme first, and the web address below is
                    // used only when no installed app can handle that intent.
                    storeIntent = activity.newStoreIntent("market://details");
                    activity.startActivity(storeIntent);
                } catch (ActivityNotFoundException anfe) {
                    storeIntent = activity.newStoreIntent("http://play.google.com/store/apps/details");
                    activity.startActivity(storeIntent);
                }
                break;

            case R.id.nav_rewards:

                activity.startActivity(new Intent(activity, RewardsActivity.class));
                break;

            case R.id.nav_settings:

                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;

            case R.id.nav_score:

                activity.startActivity(new Intent(activity, TrendScoreActivity.class));
                break;

            case R.id.nav_eff:

                activity.startActivity(new Intent(activity, TrendUsageActivity.class));
                break;

            case R.id.nav_cost:

                activity.startActivity(new Intent(activity, TrendCostActivity.class));
                break;

            case R.id.nav_mileage:

                activity.startActivity(new Intent(activity, TrendDistActivity.class));
                break;

            case R.id.nav_profile:

                // An unregistered account goes to registration. A registered and verified account
                // goes to the profile. A registered but unverified account goes to login.
                if (!activity.accountPrefs.isRegistered()) {

                    activity.startActivity(new Intent(activity, RegisterActivity.class));
                } else {
                    if (activity.accountPrefs.isVerified()) {

                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
                break;

            case R.id.nav_updates:

                // No screen is opened here; the main activity itself performs the refresh.
                activity.refreshTrafficData();
                break;

            default:
                break;
        }
        // This runs for every item, unknown ids included, so the drawer always closes after a tap.
        activity.drawerLayout.closeDrawers();
        return true;
    }
}
