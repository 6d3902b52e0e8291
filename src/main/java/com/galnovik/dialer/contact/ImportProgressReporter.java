/*
 * Forwards import listener callbacks to ContactImporter: onComplete and onProgress publish
 * two-value progress updates, and onError adds its count to importedCount.
 */
package com.galnovik.dialer.contact;

import java.io.File;

final class ImportProgressReporter implements VCardImportExportListener {
    final ContactImporter importer;

    ImportProgressReporter(ContactImporter contactimporter) {
        super();
        importer = contactimporter;
    }

    @Override
    public final void onComplete(File file, int i) {
        // Goes through the importer's reportProgress to publishProgress, so the dialog is updated
        // on the UI thread.
        importer.reportProgress(new Object[] {
            file, Integer.valueOf(i)
        });
    }

    @Override
    public final void onError(int i) {
        ContactImporter contactimporter = importer;
        contactimporter.importedCount = contactimporter.importedCount + i;
    }

    @Override
    public final void onProgress(int i, int j) {
        importer.reportProgress(new Object[] {
            Integer.valueOf(i), Integer.valueOf(j)
        });
    }
}
