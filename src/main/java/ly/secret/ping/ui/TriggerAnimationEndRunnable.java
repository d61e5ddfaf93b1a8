/*
 * Ends a trigger row's wave animation, releasing the row for reuse.
 */
package ly.secret.ping.ui;

class TriggerAnimationEndRunnable implements Runnable {
    final TriggerViewHolder holder;
    TriggerAnimationEndRunnable(TriggerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Clears the transient state set in animateIn, letting the list rebind this row again.
        holder.itemView.setHasTransientState(false);
        holder.animating = false;
    }
}
