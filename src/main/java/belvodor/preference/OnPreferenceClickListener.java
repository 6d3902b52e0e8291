/*
 * Takes no argument, so a listener cannot tell which preference it serves.
 */
package belvodor.preference;

/** Hears a click on a preference; true if it took the click. */
public interface OnPreferenceClickListener {
    boolean onPreferenceClick();
}
