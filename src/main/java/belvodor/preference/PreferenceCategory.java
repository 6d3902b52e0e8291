/*
 * Holds an ordered list of child preferences and keeps them tied to the same PreferenceManager as
 * the group. Adding a child attaches it when the group already has a manager, and attaching the
 * group later passes the manager down the whole subtree. Removal and key lookup both search nested
 * groups depth first. Every change to the list calls notifyChanged.
 */
package belvodor.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.os10.os10ilaucnher.R;

import java.util.ArrayList;

/** A titled group of preferences; its own row is a header that takes no taps. */
public class PreferenceCategory extends Preference {
    private final ArrayList<Preference> children = new ArrayList<Preference>();

    public PreferenceCategory(Context context) {
        this(context, null);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The category header layout is the default only when the XML sets no layout attribute in
        // the ANDROID namespace, so an explicit layout wins.
        if (attrs == null || attrs.getAttributeResourceValue(ANDROID, "layout", 0) == 0) {
            setLayoutResource(R.layout.belvodor_preference_category);
        }
    }

    public void addPreference(Preference preference) {
        children.add(preference);
        // A child added before the group is attached gets its manager later, from attach().
        if (manager != null) {
            preference.attach(manager);
        }
        notifyChanged();
    }

    /** Removes preference from this group or from a group under it. */
    public boolean removePreference(Preference preference) {
        // Only the group that actually held the preference calls notifyChanged, and nested groups
        // are searched only after all direct children.
        if (children.remove(preference)) {
            notifyChanged();
            return true;
        }
        for (Preference child : children) {
            if (child instanceof PreferenceCategory
                    && ((PreferenceCategory) child).removePreference(preference)) {
                return true;
            }
        }
        return false;
    }

    public void removeAll() {
        children.clear();
        notifyChanged();
    }

    public int getPreferenceCount() {
        return children.size();
    }

    public Preference getPreference(int index) {
        return children.get(index);
    }

    /** The preference with key here or in a group under this one, or null. */
    public Preference findPreference(String key) {
        // The search is pre-order, so with duplicate keys the first match in list order wins, a
        // group's own key before its children's. key must not be null, and a child with a null key
        // never matches.
        for (Preference child : children) {
            if (key.equals(child.getKey())) {
                return child;
            }
            if (child instanceof PreferenceCategory) {
                Preference found = ((PreferenceCategory) child).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    void attach(PreferenceManager manager) {
        super.attach(manager);
        for (Preference child : children) {
            child.attach(manager);
        }
    }
}
