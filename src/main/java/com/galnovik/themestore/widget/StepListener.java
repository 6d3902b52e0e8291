/*
 * Receives each step's share of the distance that StepHandler splits up.
 */
package com.galnovik.themestore.widget;

public abstract class StepListener {
    public abstract void onStep(int amountStep);
}
