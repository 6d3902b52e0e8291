/*
 * SAX handler that copies the text of woeid and city elements into the caller's map under the keys
 * woeid and city. A flag for each element is raised in startElement and lowered in endElement, and
 * characters stores text while its flag is up.
 */
package com.galnovik.weather.util;

import android.util.Log;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class WoeidHandler extends DefaultHandler {
    private boolean inSomethingToRead = false, inSomethingToRead2 = false;
    private HashMap values;

    public WoeidHandler(HashMap mValues) {
        values = mValues;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may deliver one element's text over several calls; each call overwrites the
        // map entry, so only the last chunk remains.
        if (inSomethingToRead) {
            String strNum = new String(ch, start, length);
            values.put("woeid", strNum);

            Log.e("st", strNum + "");
        }
        if (inSomethingToRead2) {
            String str = new String(ch, start, length);
            values.put("city", str);
        }
    }

    @Override
    public void endDocument() {
        // nothing
    }

    @Override
    public void endElement(String namespaceURI, String localName,
            String rawName) {
        // Matching uses localName, which SAX fills only when the parser is namespace-aware.
        if ("woeid".equals(localName)) {
            inSomethingToRead = false;
        }
        if ("city".equals(localName)) {
            inSomethingToRead2 = false;
        }
    }

    @Override
    public void startDocument() {
        // nothing
    }

    @Override
    public void startElement(String namespaceURI, String localName,
            String rawName, Attributes atts) {
        if ("woeid".equals(localName)) {
            inSomethingToRead = true;
        }
        if ("city".equals(localName)) {
            inSomethingToRead2 = true;
        }
    }
}
