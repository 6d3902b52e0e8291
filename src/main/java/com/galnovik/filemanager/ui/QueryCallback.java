/*
 * One-method callback that lets a view list the files under a url in the order given by a
 * FileQuery.
 */
package com.galnovik.filemanager.ui;

import com.galnovik.filemanager.FileQuery;

/** Lists the files of a path in the query's order; false if the current view has no such list. */
public interface QueryCallback {
    boolean loadQueryResults(String url, FileQuery query);
}
