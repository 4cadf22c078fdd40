package com.calsavio.cansense;

/**
 * The trip's figures drawn from its counters, the calls during it, and the score the server gave.
 * As with TripCounters, each getter returns what the trip's log column it fills holds (named
 * beside it); param1..param17 are the figures the server scores the trip from.
 */
class TripFigures {
    private final TripCounters counters;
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

    private static double ratio(double part, double whole) {
        return whole > 0 ? part / whole : 0;
    }

    /** Metres driven. */
    double getDistance() {
        return counters.distance;
    }

    /** spAvg: km/h over the whole trip. */
    double getAverageSpeed() {
        return ratio(counters.distance, counters.seconds) * 3.6;
    }

    /** spMax: the highest speed, km/h. */
    int getOverspeedCount() {
        return (int) Math.round(counters.maxSpeed);
    }

    /** hdMax: the hardest deceleration, m/s^2. */
    double getOverspeedRatio() {
        return counters.maxDeceleration;
    }

    /** prSp: the share of the trip's time over the speed limit. */
    double getHarshBrakingRatio() {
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
        return serverScore < 0 ? 100 : Math.round(serverScore);
    }

    /** prHw: the share of time on highways. */
    double getAccelerationScore() {
        return ratio(counters.highwaySeconds, counters.seconds);
    }

    /** prTu: the share of time in tunnels. */
    double getBrakingScore() {
        return ratio(counters.tunnelSeconds, counters.seconds);
    }

    /** prCt: the share of time off highways. */
    double getCorneringScore() {
        return counters.seconds > 0 ? 1 - getAccelerationScore() : 0;
    }

    /** spHwAvg: km/h on highways. */
    double getMaxSpeed() {
        return ratio(counters.highwayDistance, counters.highwaySeconds) * 3.6;
    }

    /** spNhwAvg: km/h off highways. */
    double getSpeedVariance() {
        return ratio(counters.distance - counters.highwayDistance, counters.seconds - counters.highwaySeconds) * 3.6;
    }

    /** spHwMax: the highest speed on highways, km/h. */
    int getHarshAccelerationCount() {
        return (int) Math.round(counters.highwayMaxSpeed);
    }

    /** spNhwMax: the highest speed off highways, km/h. */
    int getHarshBrakingCount() {
        return (int) Math.round(counters.roadMaxSpeed);
    }

    /** prSpHw: the share of highway time over the limit. */
    double getHarshAccelerationRatio() {
        return ratio(counters.highwaySpeedingSeconds, counters.highwaySeconds);
    }

    /** prSpNhw: the share of the time off highways over the limit. */
    double getHarshCorneringRatio() {
        return ratio(counters.speedingSeconds - counters.highwaySpeedingSeconds, counters.seconds - counters.highwaySeconds);
    }

    /** piCnt: calls taken or made. */
    int getIncomingCallCount() {
        return calls;
    }

    /** icCnt: incoming calls. */
    int getOutgoingCallCount() {
        return incomingCalls;
    }

    /** ocCnt: outgoing calls. */
    int getMissedCallCount() {
        return outgoingCalls;
    }

    /** mcCnt: missed calls. */
    int getPhoneUseCount() {
        return missedCalls;
    }

    /** icDur: seconds on incoming calls. */
    long getIncomingCallTime() {
        return incomingCallTime;
    }

    void setIncomingCallTime(long time) {
        incomingCallTime = time;
    }

    /** ocDur: seconds on outgoing calls. */
    long getOutgoingCallTime() {
        return outgoingCallTime;
    }

    void setOutgoingCallTime(long time) {
        outgoingCallTime = time;
    }

    double getParam1() {
        return counters.distance;
    }

    double getParam2() {
        return counters.seconds;
    }

    double getParam3() {
        return counters.idleSeconds;
    }

    double getParam4() {
        return getAverageSpeed();
    }

    double getParam5() {
        return counters.maxSpeed;
    }

    double getParam6() {
        return getHarshBrakingRatio();
    }

    int getParam7() {
        return counters.hardBrakes;
    }

    double getParam8() {
        return counters.maxDeceleration;
    }

    double getParam9() {
        return getAccelerationScore();
    }

    double getParam10() {
        return getHarshAccelerationRatio();
    }

    double getParam11() {
        return getHarshCorneringRatio();
    }

    int getParam12() {
        return counters.stops;
    }

    int getParam13() {
        return calls;
    }

    long getParam14() {
        return incomingCallTime + outgoingCallTime;
    }

    double getParam15() {
        return getBrakingScore();
    }

    double getParam16() {
        return counters.highwayDistance;
    }

    double getParam17() {
        return counters.bandSeconds[5];
    }
}
