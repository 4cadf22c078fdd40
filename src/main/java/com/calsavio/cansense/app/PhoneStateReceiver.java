/*
 * Turns phone-state broadcasts into call events, which subclasses handle by overriding the empty
 * on* hooks. onReceive maps the broadcast's state string to a TelephonyManager call-state constant
 * and passes it to handleState. handleState compares that state with the last one seen to decide
 * between a missed call, an incoming or outgoing call starting, and either kind of call ending.
 * The last state, start time, direction and number are static, so every instance of every subclass
 * in the process shares them and they persist between broadcasts.
 */
package com.calsavio.cansense.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

public abstract class PhoneStateReceiver extends BroadcastReceiver {
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date stateStart;
    private static boolean isIncoming;
    private static String phoneNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        String stateName = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // The number extra may be null. It is stored only on ringing and is later reported for
        // incoming and missed calls.
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // An unrecognised state name stays CALL_STATE_IDLE, so it is treated as idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (stateName.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            state = TelephonyManager.CALL_STATE_IDLE;
        } else if (stateName.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (stateName.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        handleState(context, state, incomingNumber);
    }

    public void handleState(Context context, int state, String number) {
        // A repeated state, such as a second idle broadcast, is ignored, so each transition fires
        // at most one callback.
        if (lastState != state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing start time is kept so that a missed call reports when ringing began.
                    // It is replaced if the call is answered.
                    stateStart = new Date();
                    phoneNumber = number;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook straight from idle starts an outgoing call. Off-hook after ringing
                    // answers an incoming call with the stored number.
                    if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                        isIncoming = false;
                        stateStart = new Date();
                        onOutgoingCallStarted(context, stateStart);
                        break;
                    }
                    isIncoming = true;
                    stateStart = new Date();
                    onIncomingCallStarted(context, phoneNumber, stateStart);
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle after ringing with no off-hook in between is a missed call, reported
                    // with the ringing start time.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        onMissedCall(context, phoneNumber, stateStart);
                    } else if (isIncoming) {
                        onIncomingCallEnded(context, phoneNumber, stateStart, new Date());
                    } else {
                        // Reached on idle after an off-hook that was not preceded by ringing. For
                        // example, idle to off-hook to idle reports an outgoing start and then an
                        // outgoing end with that start time.
                        onOutgoingCallEnded(context, stateStart, new Date());
                    }
                    break;
            }
            // Recorded only on a change. The switch above needs the old value to tell an answered
            // call from an outgoing one, and a missed call from an ended one.
            lastState = state;
        }
    }

    protected void onIncomingCallEnded(Context context, String number, Date startTime, Date endTime) {
    }

    protected void onMissedCall(Context context, String number, Date startTime) {
    }

    protected void onOutgoingCallEnded(Context context, Date startTime, Date endTime) {
    }

    protected void onOutgoingCallStarted(Context context, Date startTime) {
    }

    protected void onIncomingCallStarted(Context context, String number, Date startTime) {
    }
}
