/*
 * Drives the score countdown: while the fragment's scoreMax is above the target value, it posts a
 * ProgressCountdownTask to the fragment's handler. Once the count has come down, it sets the bar
 * exactly to that value.
 */
package com.calsavio.cansense;

class ProgressCountdownAnimator implements Runnable {
    final ProgressAnimator animator;

    ProgressCountdownAnimator(ProgressAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // Nothing here changes scoreMax or value, so the loop ends only when posted tasks lower
        // scoreMax; each pass waits 15 ms.
        while (animator.fragment.scoreMax > animator.value) {
            animator.fragment.handler.post(new ProgressCountdownTask(this));

            try {
                // An interrupt is only logged, and the loop keeps going.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        animator.bar.setProgress(animator.value);
    }
}
