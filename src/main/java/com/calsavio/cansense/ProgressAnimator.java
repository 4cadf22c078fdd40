package com.calsavio.cansense;

import android.widget.ProgressBar;

class ProgressAnimator implements Runnable {
    final DashboardFragment fragment;
    final ProgressBar bar;
    final int value;

    ProgressAnimator(DashboardFragment fragment, ProgressBar bar, int value) {
        this.fragment = fragment;
        this.bar = bar;
        this.value = value;
    }

    @Override
    public void run() {
        //keep posting progress updates until the score reaches 100
        while (fragment.score < 100) {
            // Posts one update per 15 ms. The loop only ends once fragment.score reaches 100.
            fragment.handler.post(new ProgressRunnable(this));
            try {
                Thread.sleep(15);
            } catch (InterruptedException ix) {
                ix.printStackTrace();
            }
        }
        //once finished, continue on the UI thread if still attached
        if (null != fragment.getActivity()) {
            fragment.getActivity().runOnUiThread(new ProgressColorTask(this));
        }
        (new Thread(new ProgressCountdownAnimator(this))).start();
    }
}
