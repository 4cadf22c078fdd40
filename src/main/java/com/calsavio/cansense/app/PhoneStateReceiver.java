package com.calsavio.cansense.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns raw phone-state broadcasts into transition callbacks. Subclasses override only the hooks
 * they need.
 */
public abstract class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * The fields are static, so state carries over between broadcasts even when each one reaches a
     * new receiver instance.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date stateStart;
    private static boolean inCall;
    private static String phoneNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        String stateName = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // An unrecognised state name stays 0, which equals CALL_STATE_IDLE, so it is treated as
        // idle.
        int state = 0;
        if (stateName.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            state = TelephonyManager.CALL_STATE_IDLE;
        } else if (stateName.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (stateName.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        handleState(context, state, incomingNumber);
    }

    public void handleState(Context context, int i, String str) {
        // A repeated broadcast of the same state is ignored, so each hook fires once per
        // transition.
        if (lastState != i) {
            switch (i) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing only records the time and number. The hooks fire on the next
                    // transition.
                    stateStart = new Date();
                    phoneNumber = str;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook straight from idle calls onIdleStarted. Off-hook after ringing
                    // calls onRingingStarted with the stored number.
                    if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                        inCall = false;
                        stateStart = new Date();
                        onIdleStarted(context, stateStart);
                        break;
                    }
                    inCall = true;
                    stateStart = new Date();
                    onRingingStarted(context, phoneNumber, stateStart);
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle after ringing with no off-hook in between calls onCallEndedWithNumber
                    // with the ringing start time.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        onCallEndedWithNumber(context, phoneNumber, stateStart);
                    } else if (inCall) {
                        onCallEnded(context, phoneNumber, stateStart, new Date());
                    } else {
                        onCallStarted(context, stateStart, new Date());
                    }
                    break;
            }
            lastState = i;
        }
    }

    protected void onCallEnded(Context context, String str, Date startTime, Date endTime) {
    }

    protected void onCallEndedWithNumber(Context context, String str, Date endTime) {
    }

    protected void onCallStarted(Context context, Date startTime, Date endTime) {
    }

    protected void onIdleStarted(Context context, Date startTime) {
    }

    protected void onRingingStarted(Context context, String str, Date date) {
    }
}
