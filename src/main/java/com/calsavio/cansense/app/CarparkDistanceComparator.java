/*
 * Orders Carpark objects by their distance strings, ascending, comparing values truncated to
 * tenths.
 */
package com.calsavio.cansense.app;

import java.util.Comparator;

class CarparkDistanceComparator implements Comparator {

	final CarparkLiteActivity act;
	
	CarparkDistanceComparator(CarparkLiteActivity act){
		this.act = act;
	}
	
    /**
     * Values in the same tenth compare equal: 1.27 and 1.21 both give 12, so the result is 0.
     */
    public int compareDistance(Carpark carpark1, Carpark carpark2) {
        return (int) (Double.parseDouble(carpark1.getDistance()) *  10)
        		- (int) (Double.parseDouble(carpark2.getDistance()) *  10);
    }

    @Override
    public int compare(Object c1, Object c2) {
        return compareDistance((Carpark) c1, (Carpark) c2);
    }
}
