/*
 * One editable row of the contact editor, made of a label, a value field, a type button and a
 * remove button that onFinishInflate wires up, so inflation must finish before bindField runs.
 * bindField takes a ContactItem and switches on its kind code (1 phone, 2 organization, 3 address,
 * 4 IM, 5 email, 6 note) to set the hint, input type and label. It also records the starting text
 * that isChanged compares against. Each text edit is written back into the bound item by
 * afterTextChanged. Clicks go to the remove listener, the type-change callback, or a date picker
 * whose result is formatted into the value field.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.model.AddressItem;
import com.galnovik.dialer.model.ContactItem;
import com.galnovik.dialer.model.EmailDataItem;
import com.galnovik.dialer.model.ImDataItem;
import com.galnovik.dialer.model.NoteDataItem;
import com.galnovik.dialer.model.OrganizationDataItem;
import com.galnovik.dialer.model.PhoneDataItem;
import com.galnovik.dialer.datepicker.DatePickerDialog;
import com.galnovik.dialer.datepicker.DateSetListener;

import java.util.Calendar;

/**
 * The view is its own text watcher, click listener and date callback, so one object handles all
 * its children's events.
 */
public class EditorItemView extends LinearLayout implements TextWatcher,
        View.OnClickListener, DateSetListener {
    /**
     * Child views found by id in onFinishInflate; they stay null until inflation finishes.
     */
    private TextView labelView;
    private View typeButton;
    private EditText valueEdit;
    private ImageButton removeButton;

    /**
     * bindField must set this before any text change reaches afterTextChanged, which reads its
     * kind.
     */
    private ContactItem field;
    // Value shown when the field was bound, used to detect edits
    private String originalText;

    /**
     * Both listeners are optional; onClick checks each for null before calling it.
     */
    private EditorItemListener removeListener;
    private EditorItemCallback changeListener;

    public EditorItemView(Context context) {
        super(context);
    }

    public EditorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds a fresh item of kind which and rebinds the row to it. opti becomes the item's type
     * only for phone (1), IM (4), address (3) and email (5); kinds 2 and 6 ignore it. If create
     * returns null, the row keeps its current item.
     */
    public final void applyFieldOption(int which, int opti) {
        ContactItem clickField = ContactItem.create(which);
        if (clickField != null) {
            if (clickField.getKind() == 1) {
                ((PhoneDataItem) clickField).setType(opti);
            }
            if (clickField.getKind() == 4) {
                ((ImDataItem) clickField).setType(opti);
            }
            if (clickField.getKind() == 3) {
                ((AddressItem) clickField).setType(opti);
            }
            if (clickField.getKind() == 5) {
                ((EmailDataItem) clickField).setType(opti);
            }
            bindField(clickField);
        }
    }

    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String dateString = DateUtils.formatDateTime(getContext(),
                c.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        valueEdit.setText(dateString);
    }

    public final void setChangeListener(EditorItemCallback listener) {
        changeListener = listener;
    }

    public final void setRemoveListener(EditorItemListener listener) {
        removeListener = listener;
    }

    /**
     * Only afterTextChanged needs work; this callback and onTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Kinds outside 1 to 6 skip every setup step and only replace the stored item.
     */
    public final void bindField(ContactItem field) {
        this.field = field;

        switch (field.getKind()) {
        case 1:
            PhoneDataItem phoneField = (PhoneDataItem) field;
            originalText = phoneField.getValue();
            valueEdit.setHint(StringRes.phone);
            valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            setLabelRes(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneField.getPhoneType()));
            break;
        case 2:
            OrganizationDataItem orgField = (OrganizationDataItem) field;
            originalText = orgField.getValue();
            // Organization rows use a date input type and are made non-focusable, so a tap reaches
            // onClick and opens the date picker instead of the keyboard.
            valueEdit.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
            valueEdit.setOnClickListener(this);
            valueEdit.setFocusable(false);
            valueEdit.setHint(StringRes.organization);
            setLabel(orgField.getTypeLabel(getResources()));
            break;
        case 3:
            AddressItem addrField = (AddressItem) field;
            originalText = addrField.getValue();
            valueEdit.setHint(StringRes.address);
            setLabelRes(ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabelResource(addrField.getPostalType()));
            break;
        case 4:
            ImDataItem imField = (ImDataItem) field;
            originalText = imField.getValue();
            valueEdit.setHint(StringRes.im);
            setLabel(imField.getTypeLabel(getResources()));
            break;
        case 5:
            EmailDataItem emailField = (EmailDataItem) field;
            originalText = emailField.getValue();
            valueEdit.setHint(StringRes.email);
            valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // The email label comes from the platform helper, passing null as the custom label.
            setLabel(ContactsContract.CommonDataKinds.Email.getTypeLabel(getResources(), emailField.getEmailType(), null));
            break;
        case 6:
            NoteDataItem tempField = (NoteDataItem) field;
            originalText = tempField.getValue();
            valueEdit.setHint(StringRes.note);
            setLabelRes(StringRes.note);
            break;
        }

        // A null item value keeps the current text and makes it the baseline. Otherwise the item's
        // value replaces the text, which also fires afterTextChanged and writes the same value
        // back into the item.
        if (originalText == null) {
            originalText = valueEdit.getText().toString();
        } else {
            valueEdit.setText(originalText);
        }
    }

    /**
     * Resolves the string resource, logs it and shows it as the label.
     */
    private void setLabelRes(int stringRes) {
        Logger.debug("phone type string:" + getResources().getString(stringRes));
        setLabel(getResources().getString(stringRes));
    }

    public final void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    /**
     * Compares the current text with the text recorded at bind time; binding "123" then typing "4"
     * gives true, and deleting back to "123" gives false again.
     */
    public final boolean isChanged() {
        return !valueEdit.getText().toString().equals(originalText);
    }

    /**
     * Copies every edit into the bound item through the setter for its kind; text in a row whose
     * kind is outside 1 to 6 is not stored.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (field.getKind()) {
        case 1:
            ((PhoneDataItem) field).setValue(s.toString());
            break;
        case 2:
            ((OrganizationDataItem) field).setValue(s.toString());
            break;
        case 3:
            ((AddressItem) field).setValue(s.toString());
            break;
        case 4:
            ((ImDataItem) field).setValue(s.toString());
            break;
        case 5:
            ((EmailDataItem) field).setValue(s.toString());
            break;
        case 6:
            ((NoteDataItem) field).setValue(s.toString());
            break;
        }
    }

    public final ContactItem getField() {
        return field;
    }

    /**
     * A remove click notifies the remove listener first, then animates this view out through the
     * shared ViewRemovalHelper. The value field only has this listener in organization rows. A
     * type button click asks the change callback for a new type.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.remove_button) {
            if (removeListener != null) {
                removeListener.onEditorItemChanged(this);
            }
            ViewRemovalHelper.getInstance().animateRemove(this);
        } else if (view.getId() == IdRes.value_edit) {
            // The picker opens preset to today's date and reports back through onDateSet.
            Calendar c = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(getContext(), this,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (view.getId() == IdRes.type_button) {
            if (changeListener != null) {
                changeListener.onItemChangeRequested(this);
            }
        }
    }

    /**
     * Registers this view as text watcher on the value field and as click listener on both
     * buttons.
     */
    @Override
    protected void onFinishInflate() {
        labelView = (TextView) findViewById(IdRes.label_text);
        valueEdit = (EditText) findViewById(IdRes.value_edit);
        valueEdit.addTextChangedListener(this);
        typeButton = findViewById(IdRes.type_button);
        typeButton.setOnClickListener(this);
        removeButton = (ImageButton) findViewById(IdRes.remove_button);
        removeButton.setOnClickListener(this);
    }

}
