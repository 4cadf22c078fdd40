/*
 * Holds one countdown step. The step reads the shared scoreMax and target value through the
 * animator and fragment that its ProgressCountdownAnimator points to, and lowers the fragment's
 * field in place.
 */
package com.calsavio.cansense;

/**
 * Counts the dashboard's score down by one, from 100 towards the average score, and shows it on
 * the bar and the text. It stops at the average, so extra posted tasks change nothing.
 */
class ProgressCountdownTask implements Runnable {
    final ProgressCountdownAnimator countdown;

    ProgressCountdownTask(ProgressCountdownAnimator countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        DashboardFragment fragment = countdown.animator.fragment;
        // The animator's loop reads this same field to decide when to stop, so each decrement here
        // moves it closer to ending.
        if (fragment.scoreMax > countdown.animator.value) {
            fragment.scoreMax--;
            countdown.animator.bar.setProgress(fragment.scoreMax);
            fragment.progressText.setText(String.valueOf(fragment.scoreMax));
        }
    }
}
