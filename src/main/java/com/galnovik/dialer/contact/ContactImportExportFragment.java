/*
 * Shows four fixed rows whose positions decide what happens. The first row builds a multi-choice
 * dialog of the .vcf files in the external storage root. The other rows open the export screen,
 * the SIM import screen and the copy-to-SIM screen through the hosting FragmentActivity. In the
 * file dialog, VcfFileChoiceListener gets the file array and the selectedFiles list, and
 * VcfImportClickListener acts on that same list. The dialog field keeps the open dialog so cancel
 * can close it.
 */
package com.galnovik.dialer.contact;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import belvodor.app.AlertDialogBuilder;
import belvodor.app.FragmentActivity;
import belvodor.app.ListFragment;

import com.galnovik.dialer.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Import and export: importing offers the .vcf files of the storage root, and the chosen ones go
 * into an account (VcfImportClickListener, ContactImporter); exporting opens
 * ContactExportVCardFragment to choose the contacts; the SIM rows open SimMultiChoiceFragment
 * (import from the SIM) and ContactSimFragment (copy to the SIM).
 */
public class ContactImportExportFragment extends ListFragment {
    /**
     * Row positions; they must match the order of the strings given to the adapter below.
     */
    private static final int ITEM_IMPORT = 0;
    private static final int ITEM_EXPORT = 1;
    private static final int ITEM_IMPORT_SIM = 2;
    private static final int ITEM_EXPORT_SIM = 3;

    private Dialog dialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(StringRes.import_export_title);
        // The screens it opens share its bars: their items go when it shows again.
        setActionMenuVisible(false);
        setPanelMenuVisible(false);
        // The order of these strings must follow the ITEM_ constants above.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(StringRes.import_from_storage), getString(StringRes.export_to_storage),
                        getString(StringRes.import_from_sim), getString(StringRes.copy_to_sim_title)}));
        setListShown(true);
    }

    @Override
    public void onListItemClick(ListView list, int position, long id) {
        if (position == ITEM_IMPORT) {
            showImportDialog();
        } else if (position == ITEM_EXPORT) {
            ((FragmentActivity) getActivity()).showFragment(ContactExportVCardFragment.class.getName(), null, true);
        } else if (position == ITEM_IMPORT_SIM) {
            Bundle args = new Bundle();
            // The SIM screen receives -1 as its sim id and the string id of its title.
            args.putInt("extra_gemini_sim_id", -1);
            args.putInt("title_id", StringRes.import_from_sim);
            ((FragmentActivity) getActivity()).showFragment(SimMultiChoiceFragment.class.getName(), args, true);
        } else if (position == ITEM_EXPORT_SIM) {
            ((FragmentActivity) getActivity()).showFragment(ContactSimFragment.class.getName(), new Bundle(), true);
        }
    }

    /** The .vcf files of the storage root to choose from; none gives a toast. */
    private void showImportDialog() {
        // listFiles returns null when the directory cannot be read; that case and an empty match
        // both lead to the toast.
        File[] files = Environment.getExternalStorageDirectory().listFiles(new VcfFileFilter(this));
        if (files == null || files.length == 0) {
            Toast.makeText(getActivity(), StringRes.no_vcf_files, Toast.LENGTH_LONG).show();
            return;
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        // The list starts empty each time the dialog opens, matching the null checked array, which
        // leaves every item unchecked.
        List selectedFiles = new ArrayList();
        dialog = new AlertDialogBuilder(context).setTitle(StringRes.choose_vcf)
                .setMultiChoiceItems(names, null, new VcfFileChoiceListener(this, selectedFiles, files))
                .setPositiveButton(StringRes.menu_import, new VcfImportClickListener(this, selectedFiles))
                .setNegativeButton(android.R.string.cancel, new ContactImportCancelListener(this)).show();
    }

    /** Closes the open dialog. */
    final void cancel() {
        // The null check makes a second call, or a call with no open dialog, do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
