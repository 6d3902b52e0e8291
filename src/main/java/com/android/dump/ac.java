package com.android.dump;

/** Counts the entries a parser reads; e() is the count. */
public class ac implements af.Interpreter {
    private int count;

    public int e() {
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
    public void onProperty(af.Property property) {
    }
}
