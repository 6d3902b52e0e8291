/*
 * Contact data marker that carries a data column name; its label resource stays fixed at -1, and
 * toString prints both values.
 */
package com.galnovik.dialer.contact.model;

public final class DataColumnLabel implements ContactDataSetMarker {
    private final int labelRes = -1;
    private final String columnName;
    
    public DataColumnLabel(String str) {
        this.columnName = str;
    }
    
    @Override
    public final String toString() {
        return getClass().getSimpleName() + " mStringRes=" + this.labelRes + " mColumnName" + this.columnName;
    }
}
