/*
 * Carries one trip's figures: identifier and times, distance and speeds, event counts, nine
 * scores, and cost and emission estimates. A 27-argument constructor fills every field, and each
 * field then has a plain getter and setter with no checks or derived values, so nothing here
 * computes one figure from the others.
 */
package com.calsavio.cansense.app;

public class TripStats {
    /**
     * A plain long identifier; setId lets it be assigned after construction.
     */
    private long id;
    private double distance;
    private double averageSpeed;
    private double maxSpeed;
    private int stopCount;
    private int brakeCount;
    private int accelCount;

    /**
     * Nine separate scores; overallScore is stored as given and is not derived from the eight
     * above it.
     */
    private double speedScore;
    private double brakeScore;
    private double accelScore;
    private double turnScore;
    private double idleScore;
    private double ecoScore;
    private double routeScore;
    private double safetyScore;
    private double overallScore;

    /**
     * Duration is held as an int of minutes while startTime and endTime are separate longs;
     * nothing here keeps them consistent with each other.
     */
    private int durationMinutes;
    private double fuelEstimate;
    private double co2Estimate;
    private double costEstimate;

    private int lanesChanged;
    private int signalsPassed;
    private int redLightCount;
    private int speedCameraCount;
    private int roadworkCount;

    private long startTime;
    private long endTime;

    /**
     * Parameters follow field order, and neighbouring ones share types, such as the nine score
     * doubles or the five trailing counts, so a swap still compiles and silently stores values in
     * the wrong fields.
     */
    public TripStats(long id, double distance, double averageSpeed, double maxSpeed,
                     int stopCount, int brakeCount, int accelCount,
                     double speedScore, double brakeScore, double accelScore, double turnScore,
                     double idleScore, double ecoScore, double routeScore, double safetyScore,
                     double overallScore,
                     int durationMinutes, double fuelEstimate, double co2Estimate, double costEstimate,
                     int lanesChanged, int signalsPassed, int redLightCount,
                     int speedCameraCount, int roadworkCount,
                     long startTime, long endTime) {
        this.id = id;
        this.distance = distance;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.stopCount = stopCount;
        this.brakeCount = brakeCount;
        this.accelCount = accelCount;
        this.speedScore = speedScore;
        this.brakeScore = brakeScore;
        this.accelScore = accelScore;
        this.turnScore = turnScore;
        this.idleScore = idleScore;
        this.ecoScore = ecoScore;
        this.routeScore = routeScore;
        this.safetyScore = safetyScore;
        this.overallScore = overallScore;
        this.durationMinutes = durationMinutes;
        this.fuelEstimate = fuelEstimate;
        this.co2Estimate = co2Estimate;
        this.costEstimate = costEstimate;
        this.lanesChanged = lanesChanged;
        this.signalsPassed = signalsPassed;
        this.redLightCount = redLightCount;
        this.speedCameraCount = speedCameraCount;
        this.roadworkCount = roadworkCount;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    /**
     * Getters and setters are interleaved out of field order; each one reads or writes exactly one
     * field.
     */
    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getDistance() {
        return distance;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public void setBrakeCount(int brakeCount) {
        this.brakeCount = brakeCount;
    }

    public void setAccelCount(int accelCount) {
        this.accelCount = accelCount;
    }

    public void setSpeedScore(double speedScore) {
        this.speedScore = speedScore;
    }

    public void setBrakeScore(double brakeScore) {
        this.brakeScore = brakeScore;
    }

    public void setAccelScore(double accelScore) {
        this.accelScore = accelScore;
    }

    public void setTurnScore(double turnScore) {
        this.turnScore = turnScore;
    }

    public void setIdleScore(double idleScore) {
        this.idleScore = idleScore;
    }

    public void setEcoScore(double ecoScore) {
        this.ecoScore = ecoScore;
    }

    public void setRouteScore(double routeScore) {
        this.routeScore = routeScore;
    }

    public void setSafetyScore(double safetyScore) {
        this.safetyScore = safetyScore;
    }

    public void setOverallScore(double overallScore) {
        this.overallScore = overallScore;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public void setFuelEstimate(double fuelEstimate) {
        this.fuelEstimate = fuelEstimate;
    }

    public void setCo2Estimate(double co2Estimate) {
        this.co2Estimate = co2Estimate;
    }

    public void setCostEstimate(double costEstimate) {
        this.costEstimate = costEstimate;
    }

    public void setLanesChanged(int lanesChanged) {
        this.lanesChanged = lanesChanged;
    }

    public void setSignalsPassed(int signalsPassed) {
        this.signalsPassed = signalsPassed;
    }

    public void setRedLightCount(int redLightCount) {
        this.redLightCount = redLightCount;
    }

    public void setSpeedCameraCount(int speedCameraCount) {
        this.speedCameraCount = speedCameraCount;
    }

    public void setRoadworkCount(int roadworkCount) {
        this.roadworkCount = roadworkCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStopCount() {
        return stopCount;
    }

    public int getBrakeCount() {
        return brakeCount;
    }

    public int getAccelCount() {
        return accelCount;
    }

    public double getSpeedScore() {
        return speedScore;
    }

    public double getBrakeScore() {
        return brakeScore;
    }

    public double getAccelScore() {
        return accelScore;
    }

    public double getTurnScore() {
        return turnScore;
    }

    public double getIdleScore() {
        return idleScore;
    }

    public double getEcoScore() {
        return ecoScore;
    }

    public double getRouteScore() {
        return routeScore;
    }

    public double getSafetyScore() {
        return safetyScore;
    }

    public double getOverallScore() {
        return overallScore;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public double getFuelEstimate() {
        return fuelEstimate;
    }

    public double getCo2Estimate() {
        return co2Estimate;
    }

    public double getCostEstimate() {
        return costEstimate;
    }

    public int getLanesChanged() {
        return lanesChanged;
    }

    public int getSignalsPassed() {
        return signalsPassed;
    }

    public int getRedLightCount() {
        return redLightCount;
    }

    public int getSpeedCameraCount() {
        return speedCameraCount;
    }

    public int getRoadworkCount() {
        return roadworkCount;
    }

    public long getStartTime() {
        return startTime;
    }
}
