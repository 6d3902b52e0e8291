/*
 * Holds the version constants and maps a type to its VERSION text; callers compare only type & 3
 * with the version constants.
 */
package com.android.a;

/**
 * vCard type constants shared by the composer (VCardComposer), the source detector
 * (com.android.dump.VCardSourceDetector) and the entry constructor
 * (com.android.dump.VCardEntryConstructor). The low bits give the vCard version.
 */
public final class VCardConfig {
    /** vCard 2.1 */
    public static final int VERSION_21 = 0;
    /** the default export type: vCard 2.1, non-ASCII text as UTF-8 quoted-printable */
    public static final int VCARD_TYPE_DEFAULT = VERSION_21;
    /** vCard 3.0 */
    public static final int VERSION_30 = 1;
    /** vCard 4.0 */
    public static final int VERSION_40 = 2;

    private VCardConfig() {
    }

    /** The VERSION text of a type. */
    public static String getVersionText(int type) {
        // Only the low two bits count: 1 gives 3.0, 2 gives 4.0, and 0 or 3 fall to 2.1.
        switch (type & 3) {
            case VERSION_30:
                return "3.0";
            case VERSION_40:
                return "4.0";
            default:
                return "2.1";
        }
    }
}
