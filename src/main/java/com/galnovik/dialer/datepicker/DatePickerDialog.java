/*
 * Dialog that wraps a DatePicker inflated from a layout. The constructor adds a positive Set
 * button, starts the picker at the given year, month and day, and registers the dialog as the
 * picker's change listener. Each change re-runs init and updateDate. updateDate shows the
 * formatted date as the title while the calendar view is hidden, and a fixed title otherwise.
 * Pressing Set passes the picker's current date to the DateSetListener. The date is kept across
 * recreation under the year, month and day bundle keys.
 */
package com.galnovik.dialer.datepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import belvodor.app.ProgressDialogHolder;

import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.StringRes;

import java.util.Calendar;

public final class DatePickerDialog
        extends ProgressDialogHolder
        implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private final DatePicker datePicker;
    private final DateSetListener listener;
    private final Calendar calendar;

    /**
     * True while the title shows a formatted date; it keeps the fixed title from being set again
     * on every change while the calendar view is visible.
     */
    private boolean showingDefaultTitle = true;

    public DatePickerDialog(Context context, DateSetListener listener, int i, int j, int k) {
        this(context, listener, i, j, k, (byte) 0);
    }

    private DatePickerDialog(Context context, DateSetListener listener, int i, int j, int k, byte unused) {

        super(context, (byte) 0);
        this.listener = listener;
        calendar = Calendar.getInstance();
        // Reassigns context to the dialog's own context, which the button text, the inflater and
        // later date formatting all use.
        context = getContext();
        setButton(-1, context.getText(StringRes.datePickerSet), this);
        initDialog();
        LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View view = layoutinflater.inflate(LayoutRes.datePickerDialog, null);
        setView(view);
        datePicker = (DatePicker) view.findViewById(IdRes.datePicker);
        datePicker.init(i, j, k, this);
        updateDate(i, j, k);
    }

    private void updateDate(int i, int j, int k) {
        if (!datePicker.getCalendarViewShown()) {
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the month is
            // zero-based, so picker month 0 is January.
            calendar.set(1, i);
            calendar.set(2, j);
            calendar.set(5, k);
            setTitle(DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), 98326));
            showingDefaultTitle = true;
        } else if (showingDefaultTitle) {
            showingDefaultTitle = false;
            setTitle(StringRes.datePickerTitle);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        if (listener != null) {
            datePicker.clearFocus();
            DateSetListener datesetlistener = listener;
            DatePicker datepicker = datePicker;
            datesetlistener.onDateSet(datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth());
        }
    }

    public final void onDateChanged(DatePicker datepicker, int i, int j, int k) {
        datePicker.init(i, j, k, this);
        updateDate(i, j, k);
    }

    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // If a key is missing, getInt returns 0.
        int i = bundle.getInt("year");
        int j = bundle.getInt("month");
        int k = bundle.getInt("day");
        datePicker.init(i, j, k, this);
    }

    public final Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("year", datePicker.getYear());
        bundle.putInt("month", datePicker.getMonth());
        bundle.putInt("day", datePicker.getDayOfMonth());
        return bundle;
    }

    protected final void onStop() {
        super.onStop();
    }
}
