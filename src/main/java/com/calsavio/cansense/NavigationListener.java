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

        // Checked before the switch, so even items with no case stay highlighted.
        menuItem.setChecked(true);
        switch (menuItem.getItemId()) {

            case R.id.nav_ratings:

                Intent intent5;
                try {
                    // Tries the store app first. If no app handles the market link, the web store
                    // page is opened instead.
                    intent5 = activity.newStoreIntent("market://details");
                    activity.startActivity(intent5);
                } catch (ActivityNotFoundException anfe) {
                    intent5 = activity.newStoreIntent("http://play.google.com/store/apps/details");
                    activity.startActivity(intent5);
                }
                break;

            case R.id.nav_rewards:

                Intent intent6 = new Intent(activity, RewardsActivity.class);
                activity.startActivity(intent6);
                break;

            case R.id.nav_settings:

                Intent intent7 = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent7);
                break;

            case R.id.nav_score:

                Intent intent8 = new Intent(activity, TrendScoreActivity.class);
                activity.startActivity(intent8);
                break;

            case R.id.nav_eff:

                Intent intent9 = new Intent(activity, TrendUsageActivity.class);
                activity.startActivity(intent9);
                break;

            case R.id.nav_cost:

                Intent intent10 = new Intent(activity, TrendCostActivity.class);
                activity.startActivity(intent10);
                break;

            case R.id.nav_mileage:

                Intent intent11 = new Intent(activity, TrendDistActivity.class);
                activity.startActivity(intent11);
                break;

            case R.id.nav_profile:

                // Unregistered users go to registration and registered but logged-out users go to
                // login. Only logged-in users reach the profile.
                if (!activity.accountPrefs.isRegistered()) {

                    Intent intent3 = new Intent(activity, RegisterActivity.class);
                    activity.startActivity(intent3);
                } else {
                    if (activity.accountPrefs.isVerified()) {

                        Intent intent4 = new Intent(activity, ProfileActivity.class);
                        activity.startActivity(intent4);
                    } else {
                        Intent intent4 = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent4);
                    }
                }
                break;

            case R.id.nav_updates:

                // Refreshes data in place without leaving the current screen.
                activity.refreshTrafficData();
                break;

            default:
                break;
        }
        // Runs for every item, the default case included, before returning.
        activity.drawerLayout.closeDrawers();
        // Returning true tells the navigation view to show the item as selected.
        return true;
    }
}
