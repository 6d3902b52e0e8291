/*
 * Runs the keypad screen: onCreateView wires the twelve keys, delete, call and long-press handlers
 * and fills the digits from the arguments, and every later change of the digits restarts loader 0.
 * onCreateLoader picks the loader from the digits, recent calls when empty and number matches
 * otherwise, and onLoadFinished hands the cursor to DialerCursorAdapter. Taps and long presses
 * read a row's number from the adapter; when a search found nothing, they map the three offer rows
 * by position. Calls go through CallUtils and are started as activities.
 */
package com.galnovik.dialer.dialer;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import belvodor.app.Fragment;
import belvodor.app.ChainedDialogBuilder;

import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.R;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.data.DialerDatabaseHelper;
import com.galnovik.dialer.data.ObservableCursorLoader;
import com.galnovik.dialer.photo.CursorAdapterListener;
import com.galnovik.dialer.util.CallUtils;
import com.galnovik.dialer.util.IntentUtils;
import com.galnovik.dialer.util.NumberUtils;

import java.util.ArrayList;

/**
 * The keypad: the digits typed, and above them the recent calls, or while digits are typed the
 * contacts, calls and yellow pages they match (T9 over names and pinyin, and the number). A row
 * calls its number; a long press offers the number's menu. When nothing matches, three rows offer
 * to call the digits, send them a message or save them as a contact.
 */
public class DialerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        CursorAdapterListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Argument key whose string, when present, fills the digits before the first load.
     */
    public static final String EXTRA_NUMBER = "number";

    private static final int LOADER_ID = 0;
    /**
     * The twelve keypad buttons, all sharing one DialerButtonClickListener.
     */
    private static final int[] KEYS = {IdRes.one, IdRes.two, IdRes.three, IdRes.four, IdRes.five, IdRes.six,
            IdRes.seven, IdRes.eight, IdRes.nine, IdRes.zero, IdRes.star, IdRes.pound};

    private EditText digitsView;
    private View keypadView;
    private ListView listView;
    private DialerCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.dialerFragment, container, false);
        digitsView = (EditText) view.findViewById(R.id.dialer_digits);
        keypadView = view.findViewById(R.id.dialer_keypad);
        listView = (ListView) view.findViewById(IdRes.list);
        DialerButtonClickListener keyListener = new DialerButtonClickListener(this);
        for (int id : KEYS) {
            view.findViewById(id).setOnClickListener(keyListener);
        }
        // Only the zero key has a long-press action.
        view.findViewById(IdRes.zero).setOnLongClickListener(new DialerButtonLongClickListener(this));
        view.findViewById(R.id.dialer_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable digits = digitsView.getText();
                // Guards the empty field, where delete(-1, 0) would throw.
                if (digits.length() > 0) {
                    digits.delete(digits.length() - 1, digits.length());
                }
            }
        });
        view.findViewById(R.id.dialer_delete_button).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clearing fires the text watcher once, which switches the list back to recent
                // calls.
                digitsView.getText().clear();
                return true;
            }
        });
        view.findViewById(R.id.dialer_call_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(getDigits());
            }
        });
        digitsView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCallActions();
                return true;
            }
        });
        Bundle args = getArguments();
        if (args != null && args.getString(EXTRA_NUMBER) != null) {
            // Set before the watcher below is attached, so it does not restart the loader; the
            // first load in onActivityCreated already reads these digits.
            digitsView.setText(args.getString(EXTRA_NUMBER));
        }
        digitsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, even a single key, rebuilds the loader, since onCreateLoader decides
                // between recent calls and matches from the current digits.
                getLoaderManager().restartLoader(LOADER_ID, null, DialerFragment.this);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new DialerCursorAdapter(context, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The adapter must exist before this, because results go straight to it.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        // The contact index follows changes once it exists; contacts stored before it are added now.
        DialerDatabaseHelper.getInstance().startRefresh();
    }

    public String getDigits() {
        return digitsView.getText().toString();
    }

    /** Shows the keypad with the digits. */
    public void showInputView() {
        keypadView.setVisibility(View.VISIBLE);
    }

    /** Types the key of a KeyEvent key code: 0 to 9, *, # and + (KEYCODE_PLUS). */
    public void sendDtmfKey(int keyCode) {
        char c;
        // KeyEvent codes 7 to 16 are KEYCODE_0 to KEYCODE_9, so keyCode 12 gives '0' + 5 = '5'; 17
        // and 18 are star and pound, 81 is plus, and any other code is ignored.
        if (keyCode >= 7 && keyCode <= 16) {
            c = (char) ('0' + keyCode - 7);
        } else if (keyCode == 17) {
            c = '*';
        } else if (keyCode == 18) {
            c = '#';
        } else if (keyCode == 81) {
            c = '+';
        } else {
            return;
        }
        // Appending goes through the text watcher, so a typed key also refreshes the list.
        digitsView.getText().append(c);
    }

    private void call(String number) {
        Intent intent = CallUtils.getCallIntent(number);
        // With no intent nothing is started; any failure to start the activity is dropped without
        // a message.
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /** Call, copy or edit the typed number. */
    private void showCallActions() {
        String number = getDigits();
        // An empty field offers nothing.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        String[] items = {getString(StringRes.menuCall), getString(StringRes.menuCopyNumber),
                getString(StringRes.menuEditBeforeCall)};
        // The listener receives the number as it was when the menu opened, not later edits.
        new ChainedDialogBuilder(context).setTitle(number).setItems(items, new CallActionDialogListener(this, number)).show();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String digits = getDigits();
        if (TextUtils.isEmpty(digits)) {
            // Both loaders use the same id, so a restart replaces one kind with the other when the
            // digits become empty or non-empty.
            return new RecentCallsLoader(context);
        }
        return new NumberInfoLoader(context, digits);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // With digits, an empty cursor is kept, so the adapter has no data rows and the three
        // offer rows stand in; onItemClick relies on that count of 0.
        boolean searching = !TextUtils.isEmpty(getDigits());
        // Subtitles are shown only for search results.
        adapter.setSubtitleEnabled(searching);
        // Without digits there is nothing to offer for an empty list.
        adapter.swapCursor(!searching && cursor != null && cursor.getCount() == 0 ? null : cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A count of 0 means the rows are the offers: position 0 calls, 1 sends a message, and
        // anything else opens a new contact with the digits as its phone number.
        if (adapter.getCursor().getCount() == 0) {
            String digits = getDigits();
            if (position == 0) {
                call(digits);
            } else if (position == 1) {
                NumberUtils.sendMessage(context, digits);
            } else {
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, digits);
                startActivity(intent);
            }
            return;
        }
        // Otherwise the row's own number is called, not the typed digits.
        call(adapter.getNumber(position));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getCursor().getCount() == 0) {
            // Offer rows have no menu; returning false leaves the long press unhandled.
            return false;
        }
        Cursor row = (Cursor) adapter.getItem(position);
        // Column 2 above zero is passed as fromCallLog, which adds the call log items.
        showNumberOptions(adapter.getNumber(position), row.getLong(2) > 0);
        return true;
    }

    /** The number'ChainedDialogBuilder menu; a call log row also offers to delete its calls and clear the log. */
    private void showNumberOptions(String number, boolean fromCallLog) {
        // The list length changes with fromCallLog, so positions shift: counting from 0, edit
        // before call is item 3 of 7 for a call log row and item 2 of 5 otherwise. The built
        // labels go to the listener along with the number.
        ArrayList<String> items = new ArrayList<String>();
        items.add(getString(StringRes.menuCall));
        items.add(getString(StringRes.menuSendMessage));
        if (fromCallLog) {
            items.add(getString(StringRes.menuDeleteCallLog));
        }
        items.add(getString(StringRes.menuEditBeforeCall));
        items.add(getString(StringRes.menuCopyNumber));
        items.add(getString(StringRes.menuAddToBlacklist));
        if (fromCallLog) {
            items.add(getString(StringRes.menuClearCallLog));
        }
        String[] options = items.toArray(new String[items.size()]);
        new ChainedDialogBuilder(context).setTitle(number).setItems(options, new NumberOptionsDialogListener(this, options, number)).show();
    }

    @Override
    public void onContactDetail(Uri lookupUri) {
        IntentUtils.openContactDetail(context, lookupUri);
    }

    @Override
    public void onNumberDetail(String number) {
        IntentUtils.openNumberDetail(context, number);
    }

    /** The recent calls, one row a number, refreshed when the call log or the contacts change. */
    static final class RecentCallsLoader extends ObservableCursorLoader {
        RecentCallsLoader(android.content.Context context) {
            super(context);
        }

        @Override
        public Object loadInBackground() {
            return DialerDatabaseHelper.getInstance().queryCallLog(0);
        }
    }
}
