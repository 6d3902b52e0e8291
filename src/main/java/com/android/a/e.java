package com.android.a;

/**
 * vCard type constants shared by the composer (d), the source detector (com.android.dump.ap) and
 * the entry constructor (com.android.dump.ab). The low bits give the vCard version.
 */
public final class e {
    /** vCard 2.1 */
    public static final int a = 0;
    /** the default export type: vCard 2.1, non-ASCII text as UTF-8 quoted-printable */
    public static final int b = a;
    /** vCard 3.0 */
    public static final int c = 1;
    /** vCard 4.0 */
    public static final int d = 2;

    private e() {
    }

    /** The VERSION text of a type. */
    public static String a(int type) {
        switch (type & 3) {
            case c:
                return "3.0";
            case d:
                return "4.0";
            default:
                return "2.1";
        }
    }
}
