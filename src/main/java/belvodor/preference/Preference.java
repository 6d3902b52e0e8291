/*
 * Models a preference row without the platform's preference classes. Attributes come from an
 * AttributeSet read by namespace, views are inflated fresh on every getView, and values go to the
 * manager's SharedPreferences. The package-private manager field ties the row to a screen: attach
 * sets it and calls onAttachedToHierarchy, notifyChanged tells it of changes, shouldPersist needs
 * it, and performClick ends in its onTreeClick. Until attach, reads return defaultValue and writes
 * are dropped.
 */
package belvodor.preference;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.os10.os10ilaucnher.R;

/**
 * One row of a preference screen: icon, title, summary, a value on the right and an optional
 * widget. From XML it reads android:key, title, summary, hint, icon, layout, widgetLayout,
 * enabled, persistent and defaultValue. A click runs onClick, then the click listener, then the
 * fragment's onPreferenceTreeClick.
 */
public class Preference {
    /**
     * Namespace of every android: attribute read below.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private String key;
    private CharSequence title;
    private CharSequence summary;
    private CharSequence hint;
    /**
     * Display text for the value view; the text and list subclasses keep the stored value in their
     * own fields.
     */
    private CharSequence value;
    private Drawable icon;
    private boolean enabled = true;
    private boolean persistent = true;
    private boolean clickable = true;
    /**
     * While true, the value view shows the hint instead of the value.
     */
    private boolean hintVisible;
    /**
     * Default row layout, which android:layout in the XML replaces.
     */
    private int layoutResource = R.layout.belvodor_preference;
    private int widgetLayoutResource;
    private Intent intent;
    private String defaultValue;
    private OnPreferenceClickListener clickListener;
    private OnPreferenceChangeListener changeListener;
    /**
     * Null until attach, and many methods skip their work while it is null.
     */
    PreferenceManager manager;

    public Preference(Context context) {
        this(context, null);
    }

    public Preference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Preference(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        if (attrs != null) {
            CharSequence keyText = text(attrs, "key");
            // The key may be null, and that turns persistence off in shouldPersist.
            key = keyText != null ? keyText.toString() : null;
            title = text(attrs, "title");
            summary = text(attrs, "summary");
            hint = text(attrs, "hint");
            int iconId = attrs.getAttributeResourceValue(ANDROID, "icon", 0);
            if (iconId != 0) {
                icon = context.getResources().getDrawable(iconId);
            }
            // A missing android:layout keeps the default layout.
            layoutResource = attrs.getAttributeResourceValue(ANDROID, "layout", layoutResource);
            widgetLayoutResource = attrs.getAttributeResourceValue(ANDROID, "widgetLayout", 0);
            enabled = attrs.getAttributeBooleanValue(ANDROID, "enabled", true);
            persistent = attrs.getAttributeBooleanValue(ANDROID, "persistent", true);
            CharSequence def = text(attrs, "defaultValue");
            // Kept as text and parsed by getPersistedBoolean, so anything other than "true" (case
            // ignored) reads as false.
            defaultValue = def != null ? def.toString() : null;
        }
    }

    /** An android: attribute given as text or as a resource. */
    final CharSequence text(AttributeSet attrs, String name) {
        int id = attrs.getAttributeResourceValue(ANDROID, name, 0);
        // A resource reference wins; otherwise the literal text is returned, or null when the
        // attribute is absent. For example, "@string/x" loads that string, while "Sound" comes
        // back as it is.
        return id != 0 ? context.getText(id) : attrs.getAttributeValue(ANDROID, name);
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // Every setter calls notifyChanged so that an attached screen hears of the change; while
        // detached, the change just waits in the field.
        notifyChanged();
    }

    public void setTitleRes(int titleId) {
        setTitle(context.getText(titleId));
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        notifyChanged();
    }

    public void setSummary(int summaryId) {
        setSummary(context.getText(summaryId));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        notifyChanged();
    }

    public void setIconRes(int iconId) {
        // An unknown id throws Resources.NotFoundException.
        setIcon(context.getResources().getDrawable(iconId));
    }

    /** The text shown on the right of the row. */
    public void setValue(String value) {
        this.value = value;
        notifyChanged();
    }

    /** Shows the hint (android:hint, else the value) in place of the value. */
    public void setHintVisible(boolean visible) {
        hintVisible = visible;
        notifyChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyChanged();
    }

    /** The row no longer reacts to taps. */
    public void disableClick() {
        clickable = false;
        notifyChanged();
    }

    /** Values are no longer stored. */
    public void disablePersistence() {
        // Does not call notifyChanged, and values already stored stay in storage.
        persistent = false;
    }

    public void setLayoutResource(int layoutId) {
        // Takes effect on the next getView only; views already made keep the old layout.
        layoutResource = layoutId;
    }

    public void setWidgetLayoutResource(int layoutId) {
        widgetLayoutResource = layoutId;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        changeListener = listener;
    }

    /** The intent started on a click that nobody took (an intent element in the XML). */
    public Intent n() {
        return intent;
    }

    void setIntent(Intent intent) {
        this.intent = intent;
    }

    /** True if a tap on the row should click it. */
    public boolean isSelectable() {
        // Subclasses may override this, as the button row does to leave taps to its button.
        return enabled && clickable;
    }

    public final View getView(ViewGroup parent) {
        // Builds a new view on every call with nothing recycled, so all shown state must live in
        // fields and be bound again.
        View view = createView(parent);
        onBindView(view);
        return view;
    }

    /** Inflates the layout and puts the widget layout into its android:id/widget_frame. */
    protected View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutResource, parent, false);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        // The widget layout is dropped silently when the row layout has no widget frame.
        if (widgetFrame != null && widgetLayoutResource != 0) {
            inflater.inflate(widgetLayoutResource, widgetFrame);
        }
        return view;
    }

    /** Fills the android:id/title, summary and icon views and the value view the layout has. */
    protected void onBindView(View view) {
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setEnabled(enabled);
        }
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setText(summary);
            // An empty summary is hidden so the title stands alone.
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            summaryView.setEnabled(enabled);
        }
        ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);
        if (iconView != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        }
        TextView valueView = (TextView) view.findViewById(R.id.belvodor_pref_value);
        if (valueView != null) {
            // While the hint shows, the text is null, so the TextView's hint appears in its place.
            valueView.setText(hintVisible ? null : getDisplayValue());
            valueView.setHint(getShownHint());
            valueView.setEnabled(enabled);
        }
    }

    /** The hint shown in place of the value, or null while the value shows. */
    CharSequence getShownHint() {
        // For example, with the hint visible, hint null and value "5", the result is "5"; with the
        // hint not visible, the result is null.
        return hintVisible ? (hint != null ? hint : value) : null;
    }

    /**
     * Subclasses override this to map the stored value to a label.
     */
    CharSequence getDisplayValue() {
        return value;
    }

    public void performClick() {
        // A disabled or unclickable row ignores the click entirely, so neither onClick nor the
        // listener runs.
        if (!enabled || !clickable) {
            return;
        }
        // onClick always runs first, so the listener can only stop the tree click.
        onClick();
        if (clickListener != null && clickListener.onPreferenceClick()) {
            return;
        }
        if (manager != null) {
            // Only a click the listener did not take reaches the screen, and only once the row is
            // attached.
            manager.onTreeClick(this);
        }
    }

    protected void onClick() {
    }

    /** Asks the change listener; true if the value may change. */
    protected boolean callChangeListener(Object newValue) {
        // With no listener, every change is allowed.
        return changeListener == null || changeListener.onPreferenceChange(this, newValue);
    }

    private boolean shouldPersist() {
        // All three are needed: an attached manager, persistence on, and a key.
        return manager != null && persistent && key != null;
    }

    protected void persistString(String value) {
        if (shouldPersist()) {
            // apply writes to disk in the background, but the new value is visible to reads at
            // once.
            manager.getSharedPreferences().edit().putString(key, value).apply();
        }
    }

    /** The stored value, else android:defaultValue. */
    protected String getPersistedString() {
        // When detached or not persistent, the default is returned even if something was stored
        // earlier.
        return shouldPersist() ? manager.getSharedPreferences().getString(key, defaultValue)
                : defaultValue;
    }

    protected void persistBoolean(boolean value) {
        if (shouldPersist()) {
            manager.getSharedPreferences().edit().putBoolean(key, value).apply();
        }
    }

    /** The stored value, else android:defaultValue, else defaultReturn. */
    protected boolean getPersistedBoolean(boolean defaultReturn) {
        // For example, defaultValue "true" makes def true whatever defaultReturn is, while a null
        // defaultValue uses defaultReturn.
        boolean def = defaultValue != null ? Boolean.parseBoolean(defaultValue) : defaultReturn;
        return shouldPersist() ? manager.getSharedPreferences().getBoolean(key, def) : def;
    }

    void attach(PreferenceManager manager) {
        // The manager is set before the hook runs, so subclasses can read stored values inside it.
        this.manager = manager;
        onAttachedToHierarchy();
    }

    /** Joined to a screen: a stored value can be read now. */
    protected void onAttachedToHierarchy() {
    }

    protected void notifyChanged() {
        // Changes made while detached notify no one.
        if (manager != null) {
            manager.onChanged();
        }
    }
}
