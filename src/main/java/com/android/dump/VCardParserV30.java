/*
 * Reads only vCards whose trimmed VERSION value is exactly 3.0.
 */
package com.android.dump;

/** The vCard 3.0 parser. */
public class VCardParserV30 extends VCardParser {
    @Override
    protected String version() {
        return "3.0";
    }
}
