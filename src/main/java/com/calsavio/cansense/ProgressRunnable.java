package com.calsavio.cansense;

class ProgressRunnable implements Runnable {
    final ProgressAnimator animator;

    ProgressRunnable(ProgressAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // The counter keeps rising past 100, but the bar and text stop updating at 100.
        this.animator.task.progress++;
        if (this.animator.task.progress <= 100) {
            this.animator.bar.setProgress(this.animator.task.progress);
            this.animator.task.valueText.setText(String.valueOf(this.animator.task.progress));
        }
    }
}
