/*
 * Looks only at VERSION properties, and the last one read wins, so for a mixed source the type is
 * the last vCard's version. Before any VERSION is read, or when there is none, it stays
 * VCARD_TYPE_DEFAULT.
 */
package com.android.dump;

import com.android.a.VCardConfig;

/** Works out the vCard type of a source from its VERSION lines; getEstimatedType() is that type. */
public class VCardSourceDetector implements VCardParser.Interpreter {
    private int type = VCardConfig.VCARD_TYPE_DEFAULT;

    public int getEstimatedType() {
        return type;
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
    }

    @Override
    public void onProperty(VCardParser.Property property) {
        if ("VERSION".equals(property.name)) {
            String v = property.value.trim();
            // Any value other than 4.0 or 3.0 maps to VERSION_21.
            type = "4.0".equals(v) ? VCardConfig.VERSION_40 : "3.0".equals(v) ? VCardConfig.VERSION_30 : VCardConfig.VERSION_21;
        }
    }
}
