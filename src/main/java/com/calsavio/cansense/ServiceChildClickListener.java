package com.calsavio.cansense;

import android.view.View;
import android.widget.ExpandableListView;

class ServiceChildClickListener implements ExpandableListView.OnChildClickListener {
    final MapsActivity activity;

    ServiceChildClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignored unless busService is ready. busGroups is indexed by the raw position, but the
     * selected group is reduced modulo the stop count, so with 5 stops position 7 selects 2.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (this.activity.busService.isReady()) {
            String group = this.activity.busGroups.get(groupPosition).header.getCode();
            String service = this.activity.busGroups.get(groupPosition).items.get(childPosition).getServiceNo();
            this.activity.busService.setBusStopCode(group);
            this.activity.busService.setServiceNo(service);
            this.activity.refreshLayout.setRefreshing(true);
            this.activity.busService.setSelectedGroup(groupPosition % this.activity.stops.size());
            this.activity.refreshNearbyBuses();
        }
        return false;
    }
}
