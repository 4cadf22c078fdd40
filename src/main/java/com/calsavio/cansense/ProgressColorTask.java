package com.calsavio.cansense;

/**
 * Picks the progress drawable from holder.value: below 50 red, 50 to 79 the default, 80 and above
 * green.
 */
class ProgressColorTask implements Runnable {
    final ProgressAnimator holder;

    ProgressColorTask(ProgressAnimator ref) {
        holder = ref;
    }

    @Override
    public void run() {
        if (holder.value < 50) {
            holder.bar.setProgressDrawable(android.support.v4.content.ContextCompat.getDrawable(holder.task.getContext(), R.drawable.pb_circle_red));
        } else if (holder.value < 80) {
            holder.bar.setProgressDrawable(android.support.v4.content.ContextCompat.getDrawable(holder.task.getContext(), R.drawable.pb_circle));
        } else {
            holder.bar.setProgressDrawable(android.support.v4.content.ContextCompat.getDrawable(holder.task.getContext(), R.drawable.pb_circle_green));
        }
    }
}
