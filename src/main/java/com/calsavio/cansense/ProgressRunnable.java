package com.calsavio.cansense;

class ProgressRunnable implements Runnable {
    final ProgressAnimator animator;

    ProgressRunnable(ProgressAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // The counter keeps rising past 100, but the bar and text stop updating at 100.
        this.animator.task.score++;
        if (this.animator.task.score <= 100) {
            this.animator.bar.setProgress(this.animator.task.score);
            this.animator.task.progressText.setText(String.valueOf(this.animator.task.score));
        }
    }
}
