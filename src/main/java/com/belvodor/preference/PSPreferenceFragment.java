package com.belvodor.preference;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import belvodor.app.Fragment;
import belvodor.preference.OnPreferenceChangeListener;
import belvodor.preference.Preference;
import belvodor.preference.PreferenceCategory;
import belvodor.preference.PreferenceManager;
import belvodor.preference.PreferenceScreen;

import java.util.ArrayList;

/**
 * A Fragment listing the preferences inflated from XML resources. A tapped preference clicks
 * itself; one nobody takes reaches onPreferenceTreeClick (a), which starts its intent.
 */
public class PSPreferenceFragment extends Fragment implements OnPreferenceChangeListener {
    private PreferenceManager preferenceManager;
    private PreferenceScreen screen;
    private ListView listView;
    private final RowAdapter adapter = new RowAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), new TreeCallback(this));
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    /** The first resource makes the screen; later ones add their preferences to it. */
    public void addPreferencesFromResource(int xmlId) {
        PreferenceScreen inflated = preferenceManager.inflate(xmlId);
        if (screen == null) {
            screen = inflated;
        } else {
            while (inflated.getPreferenceCount() > 0) {
                Preference preference = inflated.getPreference(0);
                inflated.removePreference(preference);
                screen.addPreference(preference);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void b(int xmlId) {
        addPreferencesFromResource(xmlId);
    }

    public Preference findPreference(String key) {
        return screen != null ? screen.findPreference(key) : null;
    }

    public final Preference c(String key) {
        return findPreference(key);
    }

    public void addPreference(Preference preference) {
        screen.addPreference(preference);
    }

    public void removePreference(Preference preference) {
        screen.removePreference(preference);
    }

    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        return a(screen, preference);
    }

    /** Starts the preference's intent, if it has one. */
    public boolean a(PreferenceScreen screen, Preference preference) {
        Intent intent = preference.n();
        if (intent == null) {
            return false;
        }
        startActivity(intent);
        return true;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        setupListView();
        return listView;
    }

    public void setupListView() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RowClickListener());
    }

    public void setupPreferenceViews() {
        setupListView();
    }

    public void refreshPreferenceViews() {
        adapter.notifyDataSetChanged();
    }

    /** Shows the title bar with the screen's title. */
    public void setupActionBar() {
        if (screen != null && screen.getTitle() != null) {
            setTitle(screen.getTitle());
        }
        initActionBar();
    }

    private static final class TreeCallback implements PreferenceManager.Callback {
        private final PSPreferenceFragment fragment;

        TreeCallback(PSPreferenceFragment fragment) {
            this.fragment = fragment;
        }

        public void onPreferenceTreeClick(Preference preference) {
            fragment.onPreferenceTreeClick(fragment.screen, preference);
        }

        public void onHierarchyChanged() {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    private static final class RowClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((Preference) parent.getItemAtPosition(position)).performClick();
        }
    }

    /** The screen's preferences in order, each group followed by what it holds. */
    private final class RowAdapter extends BaseAdapter {
        private final ArrayList<Preference> rows = new ArrayList<Preference>();

        private void collect(PreferenceCategory group) {
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference preference = group.getPreference(i);
                rows.add(preference);
                if (preference instanceof PreferenceCategory) {
                    collect((PreferenceCategory) preference);
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            rows.clear();
            if (screen != null) {
                collect(screen);
            }
            super.notifyDataSetChanged();
        }

        public int getCount() {
            return rows.size();
        }

        public Object getItem(int position) {
            return rows.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position).isSelectable();
        }

        /** Each row is built anew, so a preference's own createView always runs. */
        public View getView(int position, View convertView, ViewGroup parent) {
            return rows.get(position).getView(parent);
        }
    }
}
