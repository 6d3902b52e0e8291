/*
 * Callback that receives the year, zero-based month and day chosen in DatePickerDialog.
 */
package com.galnovik.dialer.datepicker;

public interface DateSetListener {

    public abstract void onDateSet(int i, int j, int k);
}
