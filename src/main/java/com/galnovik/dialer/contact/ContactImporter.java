/*
 * Imports vCard files into the contacts provider on a background thread while a horizontal
 * progress dialog runs on the UI thread. For each file, importFiles first parses it in a counting
 * pass to find a parser version that accepts it and to get the entry count. It then parses the
 * file again to build the entries under the given account. Progress flows from the listener field
 * through ImportProgressReporter into reportProgress and publishProgress, reaching
 * onProgressUpdate; AsyncTask runs onPreExecute, which creates the dialog, before those updates
 * and before onPostExecute.
 */
package com.galnovik.dialer.contact;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.dump.VCardEntryCommitter;
import com.android.dump.VCardEntryConstructor;
import com.android.dump.VCardEntryCounter;
import com.android.dump.VCardParser;
import com.android.dump.VCardParserV21;
import com.android.dump.VCardParserV30;
import com.android.dump.VCardParserV40;
import com.android.dump.VCardSourceDetector;
import com.common.util.io.stream.StreamUtils;
import com.galnovik.dialer.StringRes;

import java.io.File;
import java.io.FileInputStream;

final class ContactImporter extends AsyncTask {
    private ProgressDialog progressDialog;
    private final Context context;
    private final Account account;
    /**
     * Shared with ImportProgressReporter, whose onError adds to it; importFiles returns its value
     * at the end, and it is the count shown in the final toast.
     */
    int importedCount;

    public ContactImporter(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    private final Integer importFiles(File files[]) {
        ContentResolver contentResolver = context.getContentResolver();
        int i = files.length;
        for (int j = 0; j < i; j++) {
            File file = files[j];
            VCardEntryCounter entryCounter = null;
            VCardSourceDetector sourceDetector = null;
            Class parserClass = null;
            Class parserClasses[] = new Class[3];
            parserClasses[0] = VCardParserV21.class;
            parserClasses[1] = VCardParserV30.class;
            parserClasses[2] = VCardParserV40.class;
            int k = parserClasses.length;
            // Try each parser in turn until one reads the whole file
            for(int l = 0; l < k; l++) {
                parserClass = parserClasses[l];
                FileInputStream inputstream = null;
                try {
                    // Each attempt opens a fresh stream, because an earlier parse may have
                    // consumed part of the previous one.
                    inputstream = new FileInputStream(file);
                    entryCounter = new VCardEntryCounter();
                    sourceDetector = new VCardSourceDetector();
                    // newInstance needs a public no-argument constructor; any exception, from
                    // creating the parser or from parsing, discards this version and moves on to
                    // the next.
                    VCardParser vcfparser = (VCardParser)parserClass.newInstance();
                    vcfparser.addInterpreter(entryCounter);
                    vcfparser.addInterpreter(sourceDetector);
                    vcfparser.parse(inputstream);
                } catch(Exception exception) {
                    parserClass = null;
                }
                finally {
                    StreamUtils.closeQuietly(inputstream);
                }
                if(parserClass != null)
                    break;
            }

            // If all three versions failed, the file is skipped without a log entry or a progress
            // update.
            if(parserClass != null) {
                int entryCount = entryCounter.getCount();
                if(progressListener != null)
                    progressListener.onComplete(file, entryCount);
                // The type estimated in the counting pass and the account decide how entries are
                // built; the progress handler gets the total found by the first pass.
                int vcardType = sourceDetector.getEstimatedType();
                VCardEntryConstructor entryConstructor = new VCardEntryConstructor(vcardType, account);
                VCardEntryCommitter committer = new VCardEntryCommitter(contentResolver);
                entryConstructor.addEntryHandler(committer);
                VCardImportProgressHandler progressHandler = new VCardImportProgressHandler(progressListener, entryCount);
                entryConstructor.addEntryHandler(progressHandler);
                FileInputStream inputstream1 = null;
                try {
                    // The second parse reopens the file and uses the parser class that succeeded;
                    // errors here are only logged, and the loop goes on to the next file.
                    inputstream1 = new FileInputStream(file);
                    VCardParser vcfparser = (VCardParser)parserClass.newInstance();
                    vcfparser.addInterpreter(entryConstructor);
                    vcfparser.parse(inputstream1);
                } catch(Exception exception1) {
                    Log.e("ContactImportExport", exception1.toString());
                } finally {
                    StreamUtils.closeQuietly(inputstream1);
                }
            }
        }

        return Integer.valueOf(importedCount);
    }

    @Override
    protected final Object doInBackground(Object files[]) {
        return importFiles((File[]) files);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer integer = (Integer) result;
        progressDialog.dismiss();
        String s = context.getString(StringRes.import_finished, new Object[] {
            integer
        });
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which shows the progress and maximum set in
        // onProgressUpdate; the dialog cannot be cancelled, so it stays until onPostExecute
        // dismisses it.
        progressDialog.setProgressStyle(1);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object values[]) {
        // Two shapes arrive: (File, total) starts a file by setting the message and maximum, and
        // (current, other) sets the progress from the first value only, ignoring the second.
        if(values[0] instanceof File) {
            File file = (File)values[0];
            String s = context.getString(StringRes.importing_file, new Object[] {
                file.getName()
            });
            progressDialog.setMessage(s);
            int i = ((Integer)values[1]).intValue();
            progressDialog.setMax(i);
        } else {
            int j = ((Integer)values[0]).intValue();
            progressDialog.setProgress(j);
        }
    }

    // Lets the progress listener publish updates from the background thread
    void reportProgress(Object... values) {
        publishProgress(values);
    }

    /**
     * Field initializers run when the importer is constructed, so the listener exists before any
     * task method runs and gets this instance.
     */
    private final VCardImportExportListener progressListener = new ImportProgressReporter(this);
}
