/*
 * Fills in the choice screen's hooks for export: its own adapter and click listener, the export
 * titles, and onChosen. onChosen names the target file from the export index setting and asks for
 * confirmation. ContactExportConfirmListener receives the ids and the file.
 */
package com.galnovik.dialer.contact;

import android.os.Environment;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import belvodor.app.AlertDialogBuilder;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.setting.DialerPrefs;

import java.io.File;

/**
 * Exports chosen contacts to a vCard file: the export item asks before VCardExportTask writes
 * them to contacts<N>.vcf in the storage root, where the import screen finds .vcf files.
 */
public class ContactExportVCardFragment extends ContactChoiceFragment {

    @Override
    CursorAdapter createAdapter() {
        return new ContactExportAdapter(this, context);
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        return new ContactExportItemClickListener(this);
    }

    @Override
    int getTitleRes() {
        return StringRes.export_title;
    }

    @Override
    int getActionTitleRes() {
        return StringRes.menu_export;
    }

    @Override
    void onChosen(long[] ids) {
        // The index from DialerPrefs goes into the file name: index 3 gives contacts3.vcf in the
        // external storage root.
        File file = new File(Environment.getExternalStorageDirectory(),
                "contacts" + DialerPrefs.getInstance().getVcardExportIndex() + ".vcf");
        // The message shows the count and the file name, for example 4 and contacts3.vcf. Cancel
        // has no listener, so it only closes the dialog and nothing is written.
        new AlertDialogBuilder(context).setTitle(StringRes.export_title)
                .setMessage(getString(StringRes.export_message, ids.length, file.getName()))
                .setPositiveButton(android.R.string.ok, new ContactExportConfirmListener(this, ids, file))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
