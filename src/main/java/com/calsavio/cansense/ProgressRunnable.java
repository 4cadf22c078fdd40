/*
 * Each run advances the fragment's score by one and mirrors it on the progress bar and text, with
 * the display capped at 100.
 */
package com.calsavio.cansense;

class ProgressRunnable implements Runnable {
    final ProgressAnimator animator;

    ProgressRunnable(ProgressAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // The score keeps rising past 100 while the bar and text stay at 100, since only the
        // display step is guarded.
        this.animator.fragment.score++;
        if (this.animator.fragment.score <= 100) {
            this.animator.bar.setProgress(this.animator.fragment.score);
            this.animator.fragment.progressText.setText(String.valueOf(this.animator.fragment.score));
        }
    }
}
