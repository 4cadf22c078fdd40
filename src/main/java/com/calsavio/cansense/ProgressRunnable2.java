package com.calsavio.cansense;

class ProgressRunnable2 implements Runnable {
    final ProgressAnimator state;

    ProgressRunnable2(ProgressAnimator state) {
        this.state = state;
    }

    @Override
    public void run() {
        // Nothing here changes scoreMax or value, so the loop ends only when posted tasks lower
        // scoreMax; each pass waits 15 ms.
        while (state.task.scoreMax > state.value) {
            state.task.handler.post(new ProgressCountdownTask(this));

            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        state.bar.setProgress(state.value);
    }
}
