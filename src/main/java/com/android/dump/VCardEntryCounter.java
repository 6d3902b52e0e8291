/*
 * Counts complete vCards only. The count rises at each END, so an entry cut off before its END is
 * never counted.
 */
package com.android.dump;

/** Counts the entries a parser reads; getCount() is the count. */
public class VCardEntryCounter implements VCardParser.Interpreter {
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onEntryStart() {
    }

    @Override
    public void onEntryEnd() {
        count++;
    }

    @Override
    public void onProperty(VCardParser.Property property) {
    }
}
