/*
 * One bus service's row in the bus list, with its arrivals, load and access type. All values are
 * fixed at construction and only read afterwards.
 */
package com.calsavio.cansense.app;

/**
 * One bus service in a stop's group of the bus list: who runs it, where it goes, and when the
 * next two buses come (minutes as text; 0 arriving, below 0 departing), with the first bus's load
 * and access type.
 */
public class BusArrival {
    /**
     * A drawable resource id for the operator's logo, not the logo itself.
     */
    private final int logoRes;
    private final String serviceNo;
    private final String operator;
    private final String origin;
    private final String destination;
    private final String eta;
    private final String nextEta;
    private final String load;
    private final String accessType;
    /**
     * Whether the service runs at this time, as the row's creator decides; nothing here derives it
     * from the arrival times.
     */
    private final boolean inService;

    /**
     * The nine values after logoRes include eight strings in a row. Swapping two of them still
     * compiles, so callers must keep this exact order, with eta before nextEta.
     */
    public BusArrival(int logoRes, String serviceNo, String operator, String origin, String destination,
                       String eta, String nextEta, String load, String accessType, boolean inService) {
        this.logoRes = logoRes;
        this.serviceNo = serviceNo;
        this.operator = operator;
        this.origin = origin;
        this.destination = destination;
        this.eta = eta;
        this.nextEta = nextEta;
        this.load = load;
        this.accessType = accessType;
        this.inService = inService;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getEta() {
        return eta;
    }

    public String getNextEta() {
        return nextEta;
    }

    public String getLoad() {
        return load;
    }

    public String getAccessType() {
        return accessType;
    }

    public boolean isInService() {
        return inService;
    }
}
