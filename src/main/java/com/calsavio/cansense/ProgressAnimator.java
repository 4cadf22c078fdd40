package com.calsavio.cansense;

import android.widget.ProgressBar;

class ProgressAnimator implements Runnable {
    final DashboardFragment task;
    final ProgressBar bar;
    final int value;

    ProgressAnimator(DashboardFragment dbf, ProgressBar pb, int val) {
        task = dbf;
        bar = pb;
        value = val;
    }

    @Override
    public void run() {
        //keep posting progress updates until the score reaches 100
        while (task.score < 100) {
            // Posts one update per 15 ms. The loop only ends once task.score reaches 100.
            task.handler.post(new ProgressRunnable(this));
            try {
                Thread.sleep(15);
            } catch (InterruptedException ix) {
                ix.printStackTrace();
            }
        }
        //once finished, continue on the UI thread if still attached
        if (null != task.getActivity()) {
            task.getActivity().runOnUiThread(new ProgressColorTask(this));
        }
        (new Thread(new ProgressRunnable2(this))).start();
    }
}
