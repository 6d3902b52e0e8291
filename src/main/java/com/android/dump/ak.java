package com.android.dump;

/** The vCard 2.1 parser. */
public class ak extends af {
    @Override
    protected String version() {
        return "2.1";
    }
}
