package com.calsavio.cansense;

/**
 * Counts the dashboard's score down by one, from 100 towards the average score, and shows it on
 * the bar and the text. It stops at the average, so extra posted tasks change nothing.
 */
class ProgressCountdownTask implements Runnable {
    final ProgressRunnable2 runnable;

    ProgressCountdownTask(ProgressRunnable2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        DashboardFragment task = runnable.state.task;
        if (task.scoreMax > runnable.state.value) {
            task.scoreMax--;
            runnable.state.bar.setProgress(task.scoreMax);
            task.progressText.setText(String.valueOf(task.scoreMax));
        }
    }
}
