/*
 * Country picker screen. It builds a list from the country-name resource array and tags each entry
 * with an index letter taken from its pinyin. NameOrderComparator keeps the list sorted. A search
 * box refilters the list. The side bar and list scrolling drive a floating letter overlay kept in
 * the window manager, and a Handler hides that overlay shortly after the last letter shown. The
 * resumed flag gates overlay updates, so nothing appears while the fragment is paused.
 */
package com.galnovik.account.authenticator;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.ArrayRes;
import com.galnovik.account.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountrySelectedFragment extends Fragment {
    ListView listView;
    List contacts;
    PinyinConverter pinyinHelper;
    CountryAdapter adapter;
    boolean letterShown;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     */
    Handler handler = new Handler();
    char lastLetter = 0;
    TextView letterOverlay;
    WindowManager windowManager;
    ClearEditText searchInput;
    SideBar sideBar;
    NameOrderComparator comparator;
    /**
     * Set in onResume and cleared in onPause; showLetter does nothing while it is false.
     */
    boolean resumed;

    /**
     * Removed and reposted by showLetter to restart the hide delay.
     */
    final Runnable hideLetterTask = new HideLetterRunnable(this);

    static void showLetter(CountrySelectedFragment fragment, char letter) {
        if (fragment.resumed) {
            // Makes the overlay visible only when it is hidden and the letter differs from the
            // last one; otherwise only the text and the timer change.
            if (fragment.letterOverlay.getVisibility() != View.VISIBLE && letter != fragment.lastLetter) {
                fragment.updateLetterOverlay(true, true);
            }
            fragment.lastLetter = letter;
            String text = String.valueOf(letter);
            fragment.letterOverlay.setText(text);
            // Removing the pending hide before reposting restarts the 800 ms window on each call.
            // Letters shown at 0 ms and 500 ms lead to a single hide at 1300 ms.
            fragment.handler.removeCallbacks(fragment.hideLetterTask);
            fragment.handler.postDelayed(fragment.hideLetterTask, 800L);
        }
    }

    static void filterCountries(CountrySelectedFragment fragment, String query) {
        List filtered = new ArrayList();
        // An empty or null query shows every country.
        if (TextUtils.isEmpty(query)) {
            filtered = fragment.contacts;
        } else {
            filtered.clear();
            // The name test ignores case, while the pinyin test compares the query exactly as
            // typed.
            for (CountryItem item : (List<CountryItem>) fragment.contacts) {
                String name = item.getName();
                // matches either the name itself or the start of its pinyin
                if (name.toUpperCase().indexOf(query.toUpperCase()) == -1
                        && !fragment.pinyinHelper.toPinyin(name).startsWith(query)) {
                    continue;
                }
                filtered.add(item);
            }
        }
        // Results are re-sorted before the adapter gets them, so the list stays in index-letter
        // order.
        Collections.sort(filtered, fragment.comparator);
        fragment.adapter.setItems(filtered);
    }

    static void setClearButtonVisible(CountrySelectedFragment fragment, boolean hidden) {
        // Acts only when the flag changes, so repeated calls with the same value leave the side
        // bar alone; true makes it invisible.
        if (fragment.letterShown != hidden) {
            fragment.letterShown = hidden;
            fragment.sideBar.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    static String getCountryCode(CountrySelectedFragment fragment, String name) {
        // The two arrays are parallel: the name at index i has its code at codes[i].
        String[] names = fragment.getResources().getStringArray(ArrayRes.countryNames);
        String[] codes = fragment.getResources().getStringArray(ArrayRes.countryCodes);
        // falls back to the first code when the name is not listed
        int index = 0;
        // Example: a name found at index 3 stops the loop there, and codes[3] is returned.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                index = i;
                break;
            }
        }
        return codes[index];
    }

    static void hideLetter(CountrySelectedFragment fragment) {
        fragment.updateLetterOverlay(false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.country_selected, null);

        listView = (ListView) content.findViewById(R.id.list);
        sideBar = (SideBar) content.findViewById(R.id.sidrbar);

        searchInput = (ClearEditText) content.findViewById(R.id.input_search_query);
        setTitle(getResources().getString(AccountStrings.selectCountryTitle));
        pinyinHelper = PinyinConverter.getInstance();
        comparator = new NameOrderComparator();
        String[] countries = getResources().getStringArray(ArrayRes.countryNames);
        contacts = new ArrayList();
        for (int i = 0; i < countries.length; i++) {
            CountryItem item = new CountryItem();
            item.setName(countries[i]);
            String p = pinyinHelper.toPinyin(countries[i]);
            // The index letter is the first pinyin character in upper case. Anything outside A–Z,
            // such as a digit, is grouped under "#".
            String c = p.substring(0, 1).toUpperCase();
            if (c.matches("[A-Z]")) {
                item.setSortKey(c.toUpperCase());
            } else {
                item.setSortKey("#");
            }

            contacts.add(item);
        }
        // Sorted once here, so the first display is already ordered before any search.
        Collections.sort(contacts, comparator);
        adapter = new CountryAdapter(mContext, contacts);
        listView.setAdapter(adapter);
        sideBar.setOnLetterSelectListener(new CountrySelectListener(this));
        listView.setOnScrollListener(new CountryScrollListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        listView.setOnItemClickListener(new CountryClickListener(this));
        // Inflated without a parent and started invisible, because it is not part of the
        // fragment's layout but a separate view handled through the window manager.
        letterOverlay = (TextView) View.inflate(getActivity(), R.layout.letter_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        // "window" is the window service name, so this call returns the WindowManager.
        windowManager = (WindowManager) getActivity().getSystemService("window");
        // Posted rather than run inline, so it executes after onCreateView has returned.
        handler.post(new ShowPopupRunnable(this));
        return content;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The overlay is not in the fragment's view tree, so it has to be removed here, or it
        // stays attached after the view is gone.
        windowManager.removeView(letterOverlay);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Hides the overlay at once, without the fade, so no letter lingers over another
            // screen.
            updateLetterOverlay(false, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before hiding, so late scroll or side-bar events cannot show the overlay again
        // while the fragment is paused.
        resumed = false;
        updateLetterOverlay(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * shown=true makes the overlay visible at once. Hiding either fades it through ViewFadeHelper
     * when animate is set, or makes it invisible instantly.
     */
    private void updateLetterOverlay(boolean shown, boolean animate) {
        if (shown) {
            letterOverlay.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                ViewFadeHelper.fadeOut(letterOverlay);
            } else {
                letterOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }
}
