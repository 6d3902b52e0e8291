/*
 * Keeps a list of chosen vCard files in step with the checkboxes of a multi-choice dialog.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

final class VcfFileChoiceListener implements DialogInterface.OnMultiChoiceClickListener{
	private final ContactImportExportFragment fragment;
	private final List selectedFiles;
	private final File[] fileArray;
	
	VcfFileChoiceListener(ContactImportExportFragment fragment, List selectedFiles, File[] fileArray){
		this.fragment = fragment;
		this.selectedFiles = selectedFiles;
		this.fileArray = fileArray;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if(isChecked){
			// which indexes fileArray, so the array must be in the same order as the dialog's
			// items; checking a box adds its file and unchecking removes it.
			selectedFiles.add(fileArray[which]);
		}else{
			selectedFiles.remove(fileArray[which]);
		}
	}
}
