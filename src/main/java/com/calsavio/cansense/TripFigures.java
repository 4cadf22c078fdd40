/*
 * Derives a trip's reported figures from a shared TripCounters plus call tallies and the server's
 * score kept here. Averages and shares divide totals read live from the counters, so they reflect
 * every add made so far. Call counts grow through the add methods, call durations and the score
 * are set from outside, and each getter gives one value for the trip's log or for scoring.
 */
package com.calsavio.cansense;

/**
 * The trip's figures drawn from its counters, the calls during it, and the score the server gave.
 * As with TripCounters, a getter that fills a column of the trip's log names it beside it; the
 * server scores the trip from param1..param17 (ParamsRequest).
 */
class TripFigures {
    private final TripCounters counters;
    /**
     * -1 marks a trip the server has not scored yet; getScore relies on any value below 0 meaning
     * that.
     */
    private double serverScore = -1;
    private int calls;
    private int incomingCalls;
    private int outgoingCalls;
    private int missedCalls;
    private long incomingCallTime;
    private long outgoingCallTime;

    TripFigures(TripCounters counters) {
        this.counters = counters;
    }

    void addIncomingCall() {
        // calls counts incoming and outgoing calls only; missed calls are tallied apart and are
        // not in it.
        calls++;
        incomingCalls++;
    }

    void addOutgoingCall() {
        calls++;
        outgoingCalls++;
    }

    void addMissedCall() {
        missedCalls++;
    }

    /**
     * Any share or average over no time or distance comes out 0 instead of dividing by zero.
     */
    private static double ratio(double part, double whole) {
        return whole > 0 ? part / whole : 0;
    }

    /** Metres driven. */
    double getDistance() {
        return counters.distance;
    }

    /** spAvg: km/h over the whole trip. */
    double getAverageSpeed() {
        // Metres per second times 3.6: 12000 m in 1200 s gives 10 m/s, which is 36 km/h.
        return ratio(counters.distance, counters.seconds) * 3.6;
    }

    /** spMax: the highest speed, km/h. */
    int getMaxSpeed() {
        return (int) Math.round(counters.maxSpeed);
    }

    /** hdMax: the hardest deceleration, m/s^2. */
    double getMaxDeceleration() {
        return counters.maxDeceleration;
    }

    /** prSp: the share of the trip's time over the speed limit. */
    double getSpeedingShare() {
        return ratio(counters.speedingSeconds, counters.seconds);
    }

    void setServerScore(double score) {
        serverScore = score;
    }

    /** prHd: the server's score, or -1 before it answered. */
    double getServerScore() {
        return serverScore;
    }

    /** score: the server's score rounded, or 100 when the trip was not scored. */
    double getScore() {
        // A score of 72.6 gives 73 and 72.4 gives 72; Math.round's long result is widened back to
        // double.
        return serverScore < 0 ? 100 : Math.round(serverScore);
    }

    /** prHw: the share of time on highways. */
    double getHighwayShare() {
        return ratio(counters.highwaySeconds, counters.seconds);
    }

    /** prTu: the share of time in tunnels. */
    double getTunnelShare() {
        return ratio(counters.tunnelSeconds, counters.seconds);
    }

    /** prCt: the share of time off highways. */
    double getRoadShare() {
        // A trip with no driven time gives 0 here, not the 1 that 1 - 0 would give.
        return counters.seconds > 0 ? 1 - getHighwayShare() : 0;
    }

    /** spHwAvg: km/h on highways. */
    double getHighwayAverageSpeed() {
        return ratio(counters.highwayDistance, counters.highwaySeconds) * 3.6;
    }

    /** spNhwAvg: km/h off highways. */
    double getRoadAverageSpeed() {
        // Off-highway figures are totals minus highway figures, since the counters keep no
        // separate off-highway distance or time.
        return ratio(counters.distance - counters.highwayDistance, counters.seconds - counters.highwaySeconds) * 3.6;
    }

    /** spHwMax: the highest speed on highways, km/h. */
    int getHighwayMaxSpeed() {
        return (int) Math.round(counters.highwayMaxSpeed);
    }

    /** spNhwMax: the highest speed off highways, km/h. */
    int getRoadMaxSpeed() {
        return (int) Math.round(counters.roadMaxSpeed);
    }

    /** prSpHw: the share of highway time over the limit. */
    double getHighwaySpeedingShare() {
        return ratio(counters.highwaySpeedingSeconds, counters.highwaySeconds);
    }

    /** prSpNhw: the share of the time off highways over the limit. */
    double getRoadSpeedingShare() {
        // Off-highway speeding time is all speeding time less the highway part, over off-highway
        // time.
        return ratio(counters.speedingSeconds - counters.highwaySpeedingSeconds, counters.seconds - counters.highwaySeconds);
    }

    /** piCnt: calls taken or made. */
    int getCallCount() {
        return calls;
    }

    /** icCnt: incoming calls. */
    int getIncomingCallCount() {
        return incomingCalls;
    }

    /** ocCnt: outgoing calls. */
    int getOutgoingCallCount() {
        return outgoingCalls;
    }

    /** mcCnt: missed calls. */
    int getMissedCallCount() {
        return missedCalls;
    }

    /** icDur: seconds on incoming calls. */
    long getIncomingCallTime() {
        return incomingCallTime;
    }

    void setIncomingCallTime(long time) {
        // Each call replaces the value rather than adding to it, so the caller passes the running
        // total.
        incomingCallTime = time;
    }

    /** ocDur: seconds on outgoing calls. */
    long getOutgoingCallTime() {
        return outgoingCallTime;
    }

    void setOutgoingCallTime(long time) {
        outgoingCallTime = time;
    }

    double getDrivenSeconds() {
        return counters.seconds;
    }

    double getIdleSeconds() {
        return counters.idleSeconds;
    }

    double getExactMaxSpeed() {
        return counters.maxSpeed;
    }

    int getHardBrakeCount() {
        return counters.hardBrakes;
    }

    int getStopCount() {
        return counters.stops;
    }

    long getCallTime() {
        // Total call seconds, incoming plus outgoing; missed calls add nothing.
        return incomingCallTime + outgoingCallTime;
    }

    double getHighwayDistance() {
        return counters.highwayDistance;
    }

    double getSecondsOver100() {
        return counters.bandSeconds[5];
    }
}
