package com.calsavio.cansense;

/**
 * Picks the progress drawable from animator.value: below 50 red, 50 to 79 the default, 80 and above
 * green.
 */
class ProgressColorTask implements Runnable {
    final ProgressAnimator animator;

    ProgressColorTask(ProgressAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (animator.value < 50) {
            animator.bar.setProgressDrawable(android.support.v4.content.ContextCompat.getDrawable(animator.fragment.getContext(), R.drawable.pb_circle_red));
        } else if (animator.value < 80) {
            animator.bar.setProgressDrawable(android.support.v4.content.ContextCompat.getDrawable(animator.fragment.getContext(), R.drawable.pb_circle));
        } else {
            animator.bar.setProgressDrawable(android.support.v4.content.ContextCompat.getDrawable(animator.fragment.getContext(), R.drawable.pb_circle_green));
        }
    }
}
