/*
 * For each intent it receives, checks connectivity on the IntentService worker thread. It then
 * either posts unsynced log and vehicle records to the sync endpoint in one blocking request, or
 * shows a no-network toast on the main thread. The wake lock held for that intent is released at
 * the end of each run.
 */
package com.calsavio.cansense.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calsavio.cansense.R;

public class SchedulingService extends IntentService {

    CsDbHelper localStore;

    public SchedulingService() {
        super("SchedulingService");
    }

    private void syncRecords() {
        // begin sync
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.SyncHttpClient();
        client.setTimeout(20000);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        Base64Decoder base64Decoder = new Base64Decoder();
        // Records are sent only if the store holds any at all and at least one kind is unsynced;
        // each pending kind goes under its own key, both together when both are pending.
        int unsyncedLogs = localStore.getUnsyncedLogCount(), unsyncedVehicles = localStore.getUnsyncedVehicleCount();
        boolean foundRecords = localStore.getLogCount() != 0 || localStore.getVehicleCount() != 0;

        if (foundRecords) {
            if (unsyncedLogs != 0 && unsyncedVehicles != 0) {
                params.put("userRecords", localStore.getUnsyncedLogs());
                params.put("vehRecords", localStore.getUnsyncedVehicles());
            } else if (unsyncedLogs != 0) {
                params.put("userRecords", localStore.getUnsyncedLogs());
            } else if (unsyncedVehicles != 0) {
                params.put("vehRecords", localStore.getUnsyncedVehicles());
            } else {
                return;
            }

            client.post(AppController.toServer(base64Decoder
                    .decodeBase64(UrlConstants.syncUrl)), params, new ServiceResponseHandler(
                    this));

        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Connecting counts as available, so a network that is still coming up triggers a sync
        // attempt.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        localStore = new CsDbHelper(getApplicationContext());
        if (isNetworkAvailable()) {
            syncRecords();
        } else {
            // Toasts need a looper, so show it on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), R.string
                            .no_network, Toast.LENGTH_LONG).show();
                }
            });
        }
        // completeWakefulIntent releases the wake lock held for this intent, and it is reached
        // after either branch.
        AlarmReceiver.completeWakefulIntent(intent);
    }
}
