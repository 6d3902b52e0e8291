/*
 * A single veto hook; newValue is a Boolean or a String, depending on the preference.
 */
package belvodor.preference;

/** Asked before a preference takes a new value; false keeps the old one. */
public interface OnPreferenceChangeListener {
    boolean onPreferenceChange(Preference preference, Object newValue);
}
