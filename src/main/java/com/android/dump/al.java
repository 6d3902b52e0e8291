package com.android.dump;

/** The vCard 3.0 parser. */
public class al extends af {
    @Override
    protected String version() {
        return "3.0";
    }
}
