/*
 * Splits a distance into ten steps 5 ms apart and hands each step's share to a StepListener
 * target. Each handled message delivers one step and queues the next empty message, until the step
 * counter passes the step count.
 */
package com.galnovik.themestore.widget;

import android.os.Handler;
import android.os.Message;

final class StepHandler extends Handler {

    private int step = 0;
    private int distance = 0;
    private int stepCount = 0;
    private int stepDelay = 0;

    private StepListener target;
    final StepListener listener;

    StepHandler(StepListener listener, StepListener target, int amount) {
        super();

        this.listener = listener;
        this.target = target;
        this.distance = amount;
        this.stepCount = 10;
        this.stepDelay = 5;
    }

    @Override
    public final void handleMessage(Message msg) {
        do {
            step++;
            // The difference of truncated cumulative shares makes the steps sum exactly to
            // distance. Example: distance 25 gives 2, then 3, and so on, totalling 25. Zero shares
            // before the last step are skipped at once, with no delay.
            final int amountStep = distance * step / stepCount - distance * (step - 1)
                    / stepCount;
            if (amountStep == 0 && step < stepCount) {
                continue;
            }
            if (step > stepCount) {
                // all steps done, nothing more is scheduled
                StepListener finishedTarget = target;
                int total = distance;
            } else {
                if (amountStep != 0) {
                    target.onStep(amountStep);
                }
                sendEmptyMessageDelayed(0, stepDelay);
            }
            break;
        } while (true);
    }
}
