/*
 * Reads only vCards whose trimmed VERSION value is exactly 4.0.
 */
package com.android.dump;

/** The vCard 4.0 parser. */
public class VCardParserV40 extends VCardParser {
    @Override
    protected String version() {
        return "4.0";
    }
}
