/*
 * Keeps at most one group in the bus list expanded and loads arrivals for the newly opened stop.
 * When tripState asks to skip the fetch, it only scrolls to the group and stamps the tracker's
 * update time. Otherwise it points busService at the stop with no service number, calls
 * fetchBuses(false), and starts a ScrollWaitTask thread for that group.
 */
package com.calsavio.cansense;

import android.widget.ExpandableListView;

import java.util.Date;

class StopGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final MapsActivity activity;
    /**
     * -1 means no group has been expanded yet, so the first expansion collapses nothing.
     */
    int expandedGroup = -1;

    StopGroupExpandListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Only one group stays expanded at a time
        if (this.expandedGroup != -1 && groupPosition != this.expandedGroup) {
            this.activity.busList.collapseGroup(this.expandedGroup);
        }
        this.expandedGroup = groupPosition;
        // The skip flag is reset as soon as it is seen, so it covers only a single expansion.
        if (this.activity.tripState.isSkipFetch()) {
            this.activity.tripState.setSkipFetch(false);
            this.activity.busList.smoothScrollToPositionFromTop(groupPosition, 0, 500);
            this.activity.locationTracker.setLastUpdate(new Date());
            this.activity.refreshLayout.setRefreshing(false);
            return;
        }
        this.activity.refreshLayout.setRefreshing(true);
        String group = this.activity.busGroups.get(groupPosition).header.getCode();
        this.activity.busService.setBusStopCode(group);
        // Clearing the service number drops any service chosen earlier through a child click.
        this.activity.busService.setServiceNo("");
        this.activity.fetchBuses(false);
        new Thread(new ScrollWaitTask(this, groupPosition)).start();
    }
}
