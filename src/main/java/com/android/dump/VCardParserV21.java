/*
 * Reads only vCards whose VERSION is 2.1, and joins BASE64 values across lines.
 */
package com.android.dump;

/** The vCard 2.1 parser. */
public class VCardParserV21 extends VCardParser {
    @Override
    protected String version() {
        return "2.1";
    }
}
