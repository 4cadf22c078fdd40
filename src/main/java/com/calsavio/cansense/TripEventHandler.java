/*
 * Reacts to phone call events for the map screen. A call start always sets its tripState flag but
 * shows the no-phone icon only during an active trip that is not stopping. A call end adds the
 * length from secondsBetween to the running incoming or outgoing total and hides the icon. A
 * missed call sets its flag and hides the icon without adding any time.
 */
package com.calsavio.cansense;

import android.content.Context;
import android.view.View;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.PhoneStateReceiver;

import java.util.Date;

class TripEventHandler extends PhoneStateReceiver {
    final MapsActivity activity;

    TripEventHandler(MapsActivity act) {
        super();
        activity = act;
    }

    //show the phone warning while a trip is running
    @Override
    protected void onIncomingCallStarted(Context context, String number, Date start) {
        activity.tripState.setIncomingCall(true);
        if (activity.tripState.isTripActive() && !activity.tripState.isTripStopping()) {
            activity.noPhoneIcon.setVisibility(View.VISIBLE);
        }
    }

    //add the call's length to the stored total
    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {
        long timeToCall = CanSenseUtils.secondsBetween(start, end);
        // The totals build up across calls: a call of 30 followed by one of 45 gives 75.
        activity.tripStats.setIncomingCallTime(timeToCall + activity.tripStats.getIncomingCallTime());
        activity.noPhoneIcon.setVisibility(View.GONE);
    }

    //show the phone warning while a trip is running
    @Override
    protected void onOutgoingCallStarted(Context context, Date start) {
        activity.tripState.setOutgoingCall(true);
        if (activity.tripState.isTripActive() && !activity.tripState.isTripStopping()) {
            activity.noPhoneIcon.setVisibility(View.VISIBLE);
        }
    }

    //add the call's length to the stored total
    @Override
    protected void onOutgoingCallEnded(Context context, Date start, Date end) {
        long pickupTime = CanSenseUtils.secondsBetween(start, end);
        activity.tripStats.setOutgoingCallTime(pickupTime + activity.tripStats.getOutgoingCallTime());
        activity.noPhoneIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onMissedCall(Context context, String dialled, Date start) {
        // Unlike the call-ended handlers, this one adds no time to any total.
        activity.tripState.setMissedCall(true);
        activity.noPhoneIcon.setVisibility(View.GONE);
    }
}
