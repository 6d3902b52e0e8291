package com.android.dump;

/** The vCard 4.0 parser. */
public class am extends af {
    @Override
    protected String version() {
        return "4.0";
    }
}
