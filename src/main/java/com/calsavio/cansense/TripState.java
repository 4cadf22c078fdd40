/*
 * Holds the map screen's state flags, each read and written singly by its listeners and background
 * tasks. Being volatile, a write on one thread is seen by a polling thread without locking.
 * Several pairs of methods share one field, so the bus loaders and the bus request see the same
 * done, failed and empty values.
 */
package com.calsavio.cansense;

/**
 * The map screen's state flags, shared with its listeners and background tasks (volatile, since
 * wait threads poll them). The bus-list loaders' names are the bus request's: data ready is the
 * request done, an error its failure, empty its empty reply.
 */
class TripState {
    private volatile boolean mapReady;
    private volatile boolean tripActive;
    private volatile boolean tripStopping;
    private volatile boolean scoringDone;
    private volatile boolean scoringFailed;
    /**
     * Backs both the bus request pair and the data ready pair of methods.
     */
    private volatile boolean busRequestDone;
    private volatile boolean busRequestFailed;
    private volatile boolean busDataEmpty;
    private volatile boolean grouped;
    private volatile boolean skipFetch;
    private volatile boolean cameraLayerDrawn;
    private volatile boolean infoLayerDrawn;
    private volatile boolean cameraMovedByUser;
    private volatile boolean layerMenuShown;
    private volatile boolean serviceMenuShown;
    private volatile boolean navMenuShown;
    private volatile boolean closing;
    private volatile boolean erpMode;
    private volatile boolean inTunnel;
    private volatile boolean onHighway;
    private volatile boolean exitingTunnel;
    private volatile boolean incomingCall;
    private volatile boolean outgoingCall;
    private volatile boolean missedCall;
    private volatile boolean zoomPending;

    boolean isMapReady() {
        return mapReady;
    }

    void setMapReady(boolean mapReady) {
        this.mapReady = mapReady;
    }

    boolean isTripActive() {
        return tripActive;
    }

    void setTripActive(boolean tripActive) {
        this.tripActive = tripActive;
    }

    boolean isTripStopping() {
        return tripStopping;
    }

    void setTripStopping(boolean tripStopping) {
        // A flag read followed by a write is two steps, not one atomic step; two threads can both
        // read false before either writes true.
        this.tripStopping = tripStopping;
    }

    boolean isScoringDone() {
        return scoringDone;
    }

    void setScoringDone(boolean scoringDone) {
        // scoringDone and scoringFailed are separate fields; nothing here keeps them from both
        // being true.
        this.scoringDone = scoringDone;
    }

    boolean isScoringFailed() {
        return scoringFailed;
    }

    void setScoringFailed(boolean scoringFailed) {
        this.scoringFailed = scoringFailed;
    }

    /** Stored in the trip's "abort" column: true when the trip was not scored by the server. */
    boolean getTripMode() {
        // Returns scoringFailed itself, so it reads true exactly when scoring was marked failed.
        return scoringFailed;
    }

    boolean isBusRequestDone() {
        return busRequestDone;
    }

    void setBusRequestDone(boolean busRequestDone) {
        this.busRequestDone = busRequestDone;
    }

    /**
     * Reads the same field as isBusRequestDone.
     */
    boolean isDataReady() {
        return busRequestDone;
    }

    void setDataReady(boolean dataReady) {
        // Writes busRequestDone, so it and setBusRequestDone overwrite each other and the last
        // call wins.
        busRequestDone = dataReady;
    }

    boolean isBusRequestFailed() {
        return busRequestFailed;
    }

    void setBusRequestFailed(boolean busRequestFailed) {
        this.busRequestFailed = busRequestFailed;
    }

    boolean hasError() {
        // Same value as isBusRequestFailed.
        return busRequestFailed;
    }

    boolean isBusDataEmpty() {
        return busDataEmpty;
    }

    void setBusDataEmpty(boolean busDataEmpty) {
        this.busDataEmpty = busDataEmpty;
    }

    boolean isEmpty() {
        // Same value as isBusDataEmpty.
        return busDataEmpty;
    }

    boolean isGrouped() {
        return grouped;
    }

    void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    boolean isSkipFetch() {
        return skipFetch;
    }

    void setSkipFetch(boolean skipFetch) {
        this.skipFetch = skipFetch;
    }

    boolean isCameraLayerDrawn() {
        return cameraLayerDrawn;
    }

    void setCameraLayerDrawn(boolean cameraLayerDrawn) {
        this.cameraLayerDrawn = cameraLayerDrawn;
    }

    boolean isInfoLayerDrawn() {
        return infoLayerDrawn;
    }

    void setInfoLayerDrawn(boolean infoLayerDrawn) {
        this.infoLayerDrawn = infoLayerDrawn;
    }

    void setCameraMovedByUser(boolean cameraMovedByUser) {
        this.cameraMovedByUser = cameraMovedByUser;
    }

    boolean isCameraMovedByUser() {
        return cameraMovedByUser;
    }

    void setLayerMenuShown(boolean layerMenuShown) {
        this.layerMenuShown = layerMenuShown;
    }

    boolean isLayerMenuShown() {
        return layerMenuShown;
    }

    void setServiceMenuShown(boolean serviceMenuShown) {
        this.serviceMenuShown = serviceMenuShown;
    }

    boolean isServiceMenuShown() {
        return serviceMenuShown;
    }

    void setNavMenuShown(boolean navMenuShown) {
        this.navMenuShown = navMenuShown;
    }

    boolean isNavMenuShown() {
        return navMenuShown;
    }

    void setClosing(boolean closing) {
        this.closing = closing;
    }

    boolean isClosing() {
        return closing;
    }

    void setErpMode(boolean erpMode) {
        this.erpMode = erpMode;
    }

    boolean isErpMode() {
        return erpMode;
    }

    boolean isInTunnel() {
        return inTunnel;
    }

    void setInTunnel(boolean inTunnel) {
        this.inTunnel = inTunnel;
    }

    boolean isOnHighway() {
        return onHighway;
    }

    void setOnHighway(boolean onHighway) {
        this.onHighway = onHighway;
    }

    void setExitingTunnel(boolean exitingTunnel) {
        this.exitingTunnel = exitingTunnel;
    }

    boolean isExitingTunnel() {
        return exitingTunnel;
    }

    void setIncomingCall(boolean incomingCall) {
        // The incoming, outgoing and missed call flags are independent; setting one clears none of
        // the others.
        this.incomingCall = incomingCall;
    }

    boolean isIncomingCall() {
        return incomingCall;
    }

    void setOutgoingCall(boolean outgoingCall) {
        this.outgoingCall = outgoingCall;
    }

    boolean isOutgoingCall() {
        return outgoingCall;
    }

    void setMissedCall(boolean missedCall) {
        this.missedCall = missedCall;
    }

    boolean isMissedCall() {
        return missedCall;
    }

    void setZoomPending(boolean zoomPending) {
        this.zoomPending = zoomPending;
    }

    boolean isZoomPending() {
        return zoomPending;
    }
}
