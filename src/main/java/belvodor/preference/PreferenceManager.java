/*
 * Builds a preference tree from XML and serves it at run time. inflate reads the first element as
 * the root screen, attaches it to this manager, then walks the nested elements recursively,
 * creating each one by reflection and adding it to its parent group. Attached preferences reach
 * back through onTreeClick and onChanged, which forward to the one Callback. getSharedPreferences
 * resolves the storage file from the optional name.
 */
package belvodor.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Owns a preference hierarchy: where its values are stored, and whom to tell when it changes or
 * a preference is clicked. Inflates preference XML: a tag is a class of this package (Preference,
 * PreferenceCategory...) or a full class name, made with (Context, AttributeSet); an intent
 * element sets its parent's intent.
 */
public final class PreferenceManager {

    /** Hears the clicks and changes of a hierarchy. */
    public interface Callback {
        void onPreferenceTreeClick(Preference preference);

        void onHierarchyChanged();
    }

    private final Context context;
    private final Callback callback;
    private String sharedPreferencesName;

    public PreferenceManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Values go to this SharedPreferences file; by default the package's "_preferences" one. */
    public void setSharedPreferencesName(String name) {
        sharedPreferencesName = name;
    }

    public SharedPreferences getSharedPreferences() {
        // With no name set, a package a.b stores into a.b_preferences.
        String name = sharedPreferencesName != null ? sharedPreferencesName
                : context.getPackageName() + "_preferences";
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    void onTreeClick(Preference preference) {
        callback.onPreferenceTreeClick(preference);
    }

    void onChanged() {
        callback.onHierarchyChanged();
    }

    /** The screen of the XML resource xmlId, attached to this manager. */
    public PreferenceScreen inflate(int xmlId) {
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            return inflate(parser);
        } finally {
            parser.close();
        }
    }

    public PreferenceScreen inflate(XmlPullParser parser) {
        try {
            int type;
            // Skips the prolog and any non-element events up to the first start tag; a document
            // with no element ends the loop at END_DOCUMENT.
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new IllegalArgumentException("No preference screen in the XML");
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            // The root element must be a PreferenceScreen or a subclass of it, or the cast fails.
            PreferenceScreen screen = (PreferenceScreen) create(parser.getName(), attrs);
            // Attaching before the children are read means each addPreference attaches its child
            // at once, since the group now has a manager.
            screen.attach(this);
            inflateChildren(parser, attrs, screen);
            return screen;
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void inflateChildren(XmlPullParser parser, AttributeSet attrs, Preference parent)
            throws XmlPullParserException, IOException {
        // depth is that of the parent's start tag, and the loop stops at the end tag at that same
        // depth, leaving deeper end tags to the recursive calls. For example, with the screen at
        // depth 1, a category at depth 2 is read by the nested call, and this loop ends at the
        // screen's end tag.
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if ("intent".equals(parser.getName())) {
                // Intent.parseIntent reads the whole intent element, nested extras included, so
                // the loop resumes after it.
                parent.setIntent(Intent.parseIntent(context.getResources(), parser, attrs));
                continue;
            }
            // Only a PreferenceCategory or PreferenceScreen can hold child elements. The new child
            // is added, and so attached, before its own children are read.
            Preference child = create(parser.getName(), attrs);
            ((PreferenceCategory) parent).addPreference(child);
            inflateChildren(parser, attrs, child);
        }
    }

    private Preference create(String tag, AttributeSet attrs) {
        // A tag without a dot names a class of this package, so PreferenceCategory becomes
        // belvodor.preference.PreferenceCategory; a dotted tag is used as given.
        String name = tag.indexOf('.') >= 0 ? tag : "belvodor.preference." + tag;
        try {
            Constructor<?> constructor = Class.forName(name).getConstructor(Context.class,
                    AttributeSet.class);
            return (Preference) constructor.newInstance(context, attrs);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot make preference " + tag, e);
        }
    }
}
