/*
 * Accepts files whose name ends with .vcf in any letter case, so "Contacts.VCF" passes; the
 * directory is not checked.
 */
package com.galnovik.dialer.contact;

import java.io.File;
import java.io.FilenameFilter;

final class VcfFileFilter implements FilenameFilter {


	private final ContactImportExportFragment fragment;
	
	VcfFileFilter(ContactImportExportFragment fragment){
		this.fragment = fragment;
	}

    @Override
    public boolean accept(File dir, String name) {
        name = name.toLowerCase();
        return name.endsWith(".vcf");
    }
}
