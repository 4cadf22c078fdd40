/*
 * Holds the bus panel's selection, shared by the activity, its list listeners and the wait
 * threads. setStops replaces the group list and drops the selection, and getSelectedStopCode reads
 * the stop at the picked index. The stop code, service number and ready flag are volatile, so a
 * write on one thread is seen on the others. The group and list fields are plain.
 */
package com.calsavio.cansense;

import com.calsavio.cansense.app.BusStop;

import java.util.ArrayList;
import java.util.List;

/**
 * What the bus list is showing: the nearby stops (in the list's group order), the stop and the
 * service asked for ("" for all its services), the group last picked, and whether the next tap may
 * start a request (ready) or one is still out.
 */
class BusService {
    /**
     * Null until a stop is first tracked or listed.
     */
    private volatile String busStopCode;
    private volatile String serviceNo = "";
    private volatile boolean ready = true;
    private int selectedGroup = -1;
    private List<BusStop> stops = new ArrayList<>();

    String getBusStopCode() {
        return busStopCode;
    }

    void setBusStopCode(String code) {
        busStopCode = code;
    }

    String getServiceNo() {
        return serviceNo;
    }

    void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    void setSelectedGroup(int group) {
        selectedGroup = group;
    }

    /** The group picked last, or -1 when none is. */
    int getSelectedGroup() {
        return selectedGroup;
    }

    /** The code of the picked group's stop. */
    String getSelectedStopCode() {
        // Precondition: a group was picked after the last setStops. With -1 or an index past the
        // end, get throws IndexOutOfBoundsException.
        return stops.get(selectedGroup).getCode();
    }

    List<BusStop> getStops() {
        return stops;
    }

    void setStops(List<BusStop> stops) {
        this.stops = stops;
        // The selection is reset because an index into the old list may not match the new one.
        selectedGroup = -1;
    }
}
