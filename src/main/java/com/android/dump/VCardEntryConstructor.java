/*
 * Serves as the parser's interpreter. onEntryStart opens a fresh entry and onProperty adds each
 * property to it. onEntryEnd then passes the finished entry to every handler, in the order the
 * handlers were added. Handlers must be added before parsing starts if they are to see every
 * entry.
 */
package com.android.dump;

import android.accounts.Account;

import com.android.a.VCardEntry;
import com.android.a.VCardEntryHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one entry (com.android.a.VCardEntry) per vCard the parser reads, in the given account,
 * and hands each finished entry to its handlers; at the end of the source each handler's onEnd()
 * is called.
 */
public class VCardEntryConstructor implements VCardParser.Interpreter {
    private final int vcardType;
    private final Account account;
    private final List<VCardEntryHandler> handlers = new ArrayList<VCardEntryHandler>();
    /**
     * The entry being built. It is null outside BEGIN and END, so a property read there is
     * dropped.
     */
    private VCardEntry current;

    public VCardEntryConstructor(int vcardType, Account account) {
        this.vcardType = vcardType;
        this.account = account;
    }

    public void addEntryHandler(VCardEntryHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        for (VCardEntryHandler handler : handlers) {
            handler.onEnd();
        }
    }

    @Override
    public void onEntryStart() {
        current = new VCardEntry(vcardType, account);
    }

    @Override
    public void onEntryEnd() {
        VCardEntry entry = current;
        // Cleared before the handlers run, so a property that comes after END cannot reach an
        // entry that has already been handed over.
        current = null;
        for (VCardEntryHandler handler : handlers) {
            handler.onEntryCreated(entry);
        }
    }

    @Override
    public void onProperty(VCardParser.Property property) {
        if (current != null) {
            current.addProperty(property);
        }
    }
}
