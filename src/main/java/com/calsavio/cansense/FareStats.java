/*
 * Holds the trip's costs from the score reply, set one by one by their setters. The base cost is
 * worked out on each call, not stored.
 */
package com.calsavio.cansense;

/**
 * The trip's costs from the score reply: the first (fuel) and second (insurance) cost and their
 * total. The base cost is the whole trip's cost, stored as the trip's total.
 */
class FareStats {
    private double firstCost;
    private double secondCost;
    private double totalCost;

    double getFirstCost() {
        return firstCost;
    }

    void setFirstCost(double cost) {
        firstCost = cost;
    }

    double getSecondCost() {
        return secondCost;
    }

    void setSecondCost(double cost) {
        secondCost = cost;
    }

    double getTotalCost() {
        return totalCost;
    }

    void setTotalCost(double cost) {
        totalCost = cost;
    }

    /**
     * Sums the two parts and does not read totalCost; for example 3.20 + 1.10 gives 4.30.
     */
    double getBaseCost() {
        return firstCost + secondCost;
    }
}
